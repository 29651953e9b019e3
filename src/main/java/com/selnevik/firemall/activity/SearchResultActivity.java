/*
 * Shows product or store search results for a keyword, a store, a category or a store category,
 * with sort, sales and filter controls above a results fragment. onCreate fills one shared
 * SearchRequestBean from the intent extras. The sort and filter popups and the title search box
 * then change fields on that bean. Every search() call copies the current filters into the bean
 * and swaps in a new SearchResultContentFragment built from it. The first search runs from inside
 * initView, when initSortView checks the default sort button.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.SearchRequestBean;
import com.selnevik.firemall.fragment.SearchResultContentFragment;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.dialog.PopWindowUtils;

/**
 * 搜索 结果
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keyword from the intent. The title box edits a local copy, so this field keeps the original
     * text.
     */
    private String searchContent;
    /**
     * A value of 1 switches the whole screen from goods search to store search by name.
     */
    private int type;
    private int fromWhere;//0 搜索  1店铺  2分类  3店铺分类

    /**
     * Two tabs sit in the bar: sort (ll_sort with its text and arrow) and filter (ll_select).
     * tv_sellcount is the sales tab between them.
     */
    private View ll_sort, ll_select;
    private TextView tv_sort, tv_sellcount, tv_select;
    private ImageView iv_sort, iv_select, iv_change_item;
    private PopWindowUtils popWindowUtils;

    /**
     * Layout mode for the results, toggled between 0 and 1 by iv_change_item and passed to each
     * new fragment.
     */
    private int showMode = 1;
    private SearchResultContentFragment searchResultContentFragment;
    private EditText et_high_price;
    private EditText et_low_price;
    /**
     * Filter flags hold "1" when their checkbox is ticked and null otherwise. They reach the
     * request only on the next search().
     */
    private String freeShipping;
    private String havingGoods;
    private CheckBox cb3;
    private CheckBox cb1;
    private String identification;
    private String minPrice;
    private String maxPrice;
    private View selectView;
    private View sortView;
    /**
     * Tells the popup dismiss listener which tab to restore: 1 is the sort popup, 3 is the filter
     * popup.
     */
    private int currentShowingItem = 1;
    /**
     * Last tab pressed (1 sort, 2 sales). It decides whether pressing sort opens the popup or just
     * re-runs the saved sort.
     */
    private int preCheckItem = 1;
    /**
     * Sort code from the last radio choice. It is reapplied when the user comes back to the sort
     * tab from the sales tab.
     */
    private String checkRb = "4";
    private SearchRequestBean searchRequestBean;
    private String requestUrl;
    private String storeCateId;
    private String categoryId;
    private String storeId;
    private String sortText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        popWindowUtils = new PopWindowUtils();
        // One PopWindowUtils shows both popups, so on dismiss currentShowingItem picks which tab's
        // highlight to undo.
        popWindowUtils.setOnDissmissListener(new PopWindowUtils.OnDissmissListener() {
            @Override
            public void onDissmiss() {
                switch (currentShowingItem) {
                    case 1:
                        iv_sort.setImageResource(R.drawable.iv_arrow_white_down);
                        break;
                    case 3:
                        ll_select.setBackgroundResource(R.color.white);
                        tv_select.setTextColor(getResources().getColor(R.color.shop_main_color2));
                        iv_select.setImageResource(R.drawable.iv_select_unchecked);
                        break;
                }
            }
        });
        searchRequestBean = new SearchRequestBean();
        searchContent = getIntent().getStringExtra("searchContent");
        type = getIntent().getIntExtra("type", 0);
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        // fromWhere chooses the endpoint and the bean field that scopes the search. Cases 0 and 1
        // keep the keyword as goodsName, while 2 and 3 clear it and use the category or
        // store-category id. Any other value leaves requestUrl null.
        switch (fromWhere) {
            case 0:
                requestUrl = "http://api.mall.example/zbds//portal/api/mall/goodsspec/findListByFirst";
                searchRequestBean.goodsName = searchContent;
                break;
            case 1:
                storeId = getIntent().getStringExtra("storeId");
                searchRequestBean.storeId = storeId;
                requestUrl = "http://api.mall.example/zbds//portal/api/mall/goodsspec/findListByScreen";
                searchRequestBean.goodsName = searchContent;
                break;
            case 2:
                categoryId = getIntent().getStringExtra("categoryId");
                searchRequestBean.categoryId = categoryId;
                requestUrl = "http://api.mall.example/zbds//portal/api/mall/goodsspec/findListByCategory";
                searchRequestBean.goodsName = "";
                break;
            case 3:
                storeCateId = getIntent().getStringExtra("storeCateId");
                searchRequestBean.storeCateId = storeCateId;
                requestUrl = "http://api.mall.example/zbds//portal/api/mall/goodsspec/findByStoreCategoryId";
                searchRequestBean.goodsName = "";
                break;
        }
        searchRequestBean.requestUrl = requestUrl;
        searchRequestBean.type = type;
        // For store search the tab bar is hidden, and the keyword moves from goodsName into
        // mallStore.name under the store endpoint. This overrides whatever the fromWhere switch
        // set.
        if (type == 1) {
            findViewById(R.id.tabview).setVisibility(View.GONE);
            SearchRequestBean.MallStoreEntity mallStore = new SearchRequestBean().new MallStoreEntity();
            mallStore.name = searchContent;
            searchRequestBean.mallStore = mallStore;
            searchRequestBean.goodsName = "";
            searchRequestBean.requestUrl = "http://api.mall.example/zbds//portal/api/mall/store/searchstore";
        }
        // initTitle must run before initView. Its listener is attached here, but the price fields
        // it reads through search() only exist after initView.
        initTitle();
        initView();
    }


    /**
     * initSelectView has to come before initSortView. Checking the default radio button in
     * initSortView already calls search(), which reads the price EditTexts found in
     * initSelectView.
     */
    private void initView() {
        ll_sort = findViewById(R.id.ll_sort);
        ll_sort.setOnClickListener(this);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        iv_sort = (ImageView) findViewById(R.id.iv_sort);
        tv_sellcount = (TextView) findViewById(R.id.tv_sellcount);
        tv_sellcount.setOnClickListener(this);
        ll_select = findViewById(R.id.ll_select);
        ll_select.setOnClickListener(this);
        tv_select = (TextView) findViewById(R.id.tv_select);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        iv_change_item = (ImageView) findViewById(R.id.iv_change_item);
        iv_change_item.setOnClickListener(this);
        selectView = View.inflate(this, R.layout.view_searchresult_select, null);
        initSelectView(selectView);
        sortView = View.inflate(this, R.layout.view_searchresult_sort, null);
        initSortView(sortView);
    }


    private void initTitle() {
        findViewById(R.id.iv_search).setVisibility(View.VISIBLE);
        View searchLayout = findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchLayout.getLayoutParams();
        // Keeps only the existing right margin and zeroes the other three sides of the search box.
        layoutParams.setMargins(0, 0, layoutParams.rightMargin, 0);


        findViewById(R.id.tv_title_center).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_title).setVisibility(View.INVISIBLE);
        final EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setVisibility(View.VISIBLE);
        et_search.setText(searchContent);
        // Puts the cursor after the prefilled keyword.
        et_search.setSelection(searchContent.length());
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key event. Returning
                // true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//按下的如果是搜索键或回车键。
                    InputUtils.hideInput(SearchResultActivity.this, et_search);
                    String searchContent = et_search.getText().toString().trim();
                    // A new search reuses the same bean, so only the keyword slot for the current
                    // mode is overwritten. The endpoint and the other filters stay as they were.
                    if (type == 1) {
                        SearchRequestBean.MallStoreEntity mallStore = new SearchRequestBean().new MallStoreEntity();
                        mallStore.name = searchContent;
                        searchRequestBean.mallStore = mallStore;
                        searchRequestBean.goodsName = "";
                    } else {
                        searchRequestBean.goodsName = searchContent;

                    }
                    search();
                    return true;
                }
                return false;
            }

        });
        findViewById(R.id.iv_left).setOnClickListener(this);
    }

    /**
     * Left empty. This activity posts no request itself, because result loading is handed to the
     * fragment built in search().
     */
    @Override
    public void onSuccess(Result result) {

    }


    @Override
    public void onFailed() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirming the filter popup closes it and searches with the current checkbox and
            // price values.
            case R.id.tv_confirm:
                if (popWindowUtils != null) {
                    popWindowUtils.dissmiss();
                }
                search();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_sort:
                initTabCheckColor(1);
                break;
            case R.id.tv_sellcount:
                initTabCheckColor(2);
                identification = "2";
                search();
                break;
            // Flips the layout of the fragment on screen. The new mode is also carried into the
            // next fragment that search() creates.
            case R.id.iv_change_item:
                if (showMode == 0) {
                    showMode = 1;
                } else {
                    showMode = 0;
                }
                searchResultContentFragment.showSecond(showMode);
                break;
            case R.id.ll_select:
                // Highlights the filter tab while its popup is open; the dismiss listener restores
                // the normal look.
                ll_select.setBackgroundResource(R.drawable.rectangle_gradient);
                tv_select.setTextColor(getResources().getColor(R.color.white));
                iv_select.setImageResource(R.drawable.iv_select_checked);
                currentShowingItem = 3;
                handleSelect();
                break;
            // Checkbox clicks only record the flag. Nothing is sent until confirm.
            case R.id.cb1:
                boolean checked1 = cb1.isChecked();
                if (checked1) {
                    freeShipping = "1";
                } else {
                    freeShipping = null;
                }
                break;

            case R.id.cb3:
                boolean checked3 = cb3.isChecked();
                if (checked3) {
                    havingGoods = "1";
                } else {
                    havingGoods = null;
                }
                break;

            // Clears the filter inputs without searching, so the results on screen stay until
            // confirm is pressed.
            case R.id.tv_reset:
                cb1.setChecked(false);
                cb3.setChecked(false);
                freeShipping = null;
                havingGoods = null;
                et_low_price.setText("");
                et_high_price.setText("");
                break;
        }
    }

    /**
     * For i == 1, a press that arrives from the sales tab reapplies checkRb and searches. A second
     * press while sort is already active opens the sort popup instead. Example: start
     * (preCheckItem 1) → tap sort opens the popup; tap sales → search with "2"; tap sort →
     * preCheckItem is 2, so it searches with checkRb ("4" by default) and shows no popup.
     */
    private void initTabCheckColor(int i) {
        if (i == 1) {
            ll_sort.setBackgroundResource(R.drawable.rectangle_gradient);
            tv_sort.setTextColor(getResources().getColor(R.color.white));
            if (preCheckItem != i) {
                iv_sort.setImageResource(R.drawable.iv_arrow_white_down);
                identification = checkRb;
                search();
            } else {
                currentShowingItem = 1;
                iv_sort.setImageResource(R.drawable.iv_arrow_white_up);
                handleShowSort();
            }
            tv_sellcount.setBackgroundResource(R.color.white);
            tv_sellcount.setTextColor(getResources().getColor(R.color.shop_main_color));
        } else if (i == 2) {
            ll_sort.setBackgroundResource(R.color.white);
            tv_sort.setTextColor(getResources().getColor(R.color.shop_main_color));
            iv_sort.setImageResource(R.drawable.iv_arrow_white_down);
            tv_sellcount.setBackgroundResource(R.drawable.rectangle_gradient);
            tv_sellcount.setTextColor(getResources().getColor(R.color.white));
        }
        // Recorded after the branch above so that branch compares against the previous tab.
        preCheckItem = i;
    }

    /**
     * Blank price fields become null instead of "", so an empty box is sent as no price bound. The
     * bean is the same instance on every call. A new fragment replaces the old one in
     * fl_result_container each time, and it carries the bean and showMode in its arguments.
     */
    private void search() {
        minPrice = et_low_price.getText().toString().trim();
        if (TextUtils.isEmpty(minPrice)) {
            minPrice = null;
        }
        maxPrice = et_high_price.getText().toString().trim();
        if (TextUtils.isEmpty(maxPrice)) {
            maxPrice = null;
        }
        searchRequestBean.identification = identification;
        searchRequestBean.freeShipping = freeShipping;
        searchRequestBean.minPrice = minPrice;
        searchRequestBean.maxPrice = maxPrice;
        searchRequestBean.havingGoods = havingGoods;
        Bundle bundle = new Bundle();
        bundle.putInt("showMode", showMode);
        bundle.putSerializable("searchRequestBean", searchRequestBean);
        searchResultContentFragment = new SearchResultContentFragment();
        searchResultContentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_result_container, searchResultContentFragment).commit();
    }

    /**
     * A View can have only one parent, so the popup content is detached from any previous host
     * before being shown again under ll_root.
     */
    private void handleSelect() {
        ViewParent parent = selectView.getParent();
        if (parent != null) {
            ViewGroup parentView = (ViewGroup) parent;
            parentView.removeView(selectView);
        }
        popWindowUtils.showDown(findViewById(R.id.ll_root), selectView);
    }

    private void initSelectView(View selectView) {
        ViewParent parent = selectView.getParent();
        if (parent != null) {
            ViewGroup parentView = (ViewGroup) parent;
            parentView.removeView(selectView);
        }
        cb1 = (CheckBox) selectView.findViewById(R.id.cb1);
        cb3 = (CheckBox) selectView.findViewById(R.id.cb3);
        et_low_price = (EditText) selectView.findViewById(R.id.et_low_price);
        et_high_price = (EditText) selectView.findViewById(R.id.et_high_price);
        selectView.findViewById(R.id.tv_reset).setOnClickListener(this);
        selectView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        cb1.setOnClickListener(this);
        cb3.setOnClickListener(this);

    }


    private void handleShowSort() {
        ViewParent parent = sortView.getParent();
        if (parent != null) {
            ViewGroup parentView = (ViewGroup) parent;
            parentView.removeView(sortView);
        }
        popWindowUtils.showDown(findViewById(R.id.ll_root), sortView);
    }

    /**
     * Each radio choice stores its sort code in both identification and checkRb, updates the tab
     * label, closes the popup and searches at once.
     */
    private void initSortView(View sortView) {
        RadioButton rb1 = (RadioButton) sortView.findViewById(R.id.rb1);
        RadioGroup radioGroup = (RadioGroup) sortView.findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        identification = checkRb = "4";
                        sortText = "综合排序";
                        break;
                    case R.id.rb3:
                        identification = checkRb = "1";
                        sortText = "价格降序";
                        break;
                    case R.id.rb4:
                        identification = checkRb = "0";
                        sortText = "价格升序";
                        break;
                }
                if (popWindowUtils != null) {
                    tv_sort.setText(sortText);
                    iv_sort.setImageResource(R.drawable.iv_arrow_white_down);
                    popWindowUtils.dissmiss();
                }
                search();

            }
        });

        // Checking rb1 through its RadioGroup fires the listener above. This sets the default sort
        // "4" and triggers the activity's first search.
        rb1.setChecked(true);
    }

}
