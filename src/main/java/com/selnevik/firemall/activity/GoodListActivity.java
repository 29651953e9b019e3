/*
 * Shows a paged list of newly shelved goods, for all goods or for one category whose id arrives as
 * the "cat_id" extra, with a WebView as the list header. The first load, pull-to-refresh and the
 * reload button reset to page 1 with isRefresh set, while scrolling to the end clears isRefresh
 * and keeps the current page; every path calls initNetAndData. Responses arrive in onSuccess, are
 * parsed by parsePutAway and handed to mCheckLoadMoreUtil, whose return value becomes the next
 * page number. mHandler is passed to the adapter and turns messages carrying a row position into
 * the add-to-cart dialog.
 */
package com.selnevik.firemall.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.NewestRecommendSingleAdapter;
import com.selnevik.firemall.bean.GoodBean;
import com.selnevik.firemall.bean.GoodCategoryBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.AddCartUtils;
import com.selnevik.firemall.utils.CheckLoadMoreUtil;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 上新, 新品推荐 具体列表
 *
 */
public class GoodListActivity extends BaseActivity implements View.OnClickListener {

    private PtrClassicFrameLayout mPtr;
    private NewestRecommendSingleAdapter mAdapter;
    /**
     * Tells the load-more checker whether the incoming page replaces mTotalList (true) or is
     * appended to it (false).
     */
    private boolean isRefresh = true;
    /**
     * Page sent with the next request: reset to 1 on refresh or reload, otherwise the value
     * returned by mCheckLoadMoreUtil.check.
     */
    private int pageNum = 1;
    private final int PAGE_COUNT = 10;
    private WebView mWebView;
    private LoadMoreListView mListView;
    private CheckLoadMoreUtil mCheckLoadMoreUtil;
    /**
     * 加入购物车dialog
     */
    private AddCartUtils mCartDialog;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be an Integer row position into mTotalList; msg.what picks the image
            // slot, and any what other than 0 or 1 is ignored.
            int position = (int) msg.obj;
            switch (msg.what) {
                case 0:
                    handleBoutiques(0, position);
                    break;
                case 1:
                    handleBoutiques(1, position);
                    break;
            }
        }
    };
    private List<GoodBean> mTotalList = new ArrayList<>();
    /**
     * 目录id, 没有传递时为 null
     */
    private String mCatId;

    /**
     * Opens the add-to-cart dialog for the goods at position, anchored to the view tagged "img" +
     * slot + position, so slot 1 at position 4 looks up "img14". Goods without specs (isSpec 0)
     * and with zero inventory only show the "库存不足" toast; goods with specs always open the dialog,
     * whatever their inventory.
     */
    private void handleBoutiques(int i, int position) {
        GoodBean data = mTotalList.get(position);
        View view = mListView.findViewWithTag("img" + i + position);
        int isSpec = data.mallGoods.isSpec;
        String id = data.id;
        int inventory = data.inventory;
        String pic_url = data.examplePic;
        int goodType = data.mallGoods.goodsType;
        if (isSpec == 0) {
            if (inventory == 0) {
                ToastUtils.showToast("库存不足");
            } else {
                // Spec flag 0 is passed for goods without specs; the goods type is sent as a
                // string.
                mCartDialog.showCart(id, 0, view, pic_url, goodType+"");
            }
        } else {
            mCartDialog.showCart(id, isSpec, view, pic_url, goodType+"");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodlist);
        initTitle();
        mListView = (LoadMoreListView) findViewById(R.id.lv_list);
        // Divider uses the theme divider colour and is 1dp high, converted to pixels for this
        // screen.
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.divider_color));
        mListView.setDivider(colorDrawable);
        mListView.setDividerHeight(Dip2PxUtils.dip2px(GoodListActivity.this, 1));
        // Adds the WebView header before any adapter is set, which older ListView versions require
        // for addHeaderView.
        initWebView();
        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more keeps pageNum as last returned by the checker, so the request fetches
                // the following page and the result is appended.
                isRefresh = false;
                initNetAndData();
            }
        });
        mCartDialog = new AddCartUtils(this);

        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the list itself reports it can refresh.
                return mListView.checkRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageNum = 1;
                initNetAndData();
            }
        });
        // The adapter is created once, on the first update, around mTotalList; later updates only
        // notify it, because the rows are read from that same list.
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(stateView, mListView) {
            @Override
            public void updateAdapter() {
                if (mAdapter == null) {
                    mAdapter = new NewestRecommendSingleAdapter(GoodListActivity.this, mTotalList, mHandler);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        // Null when the caller passes no category, which selects the all-goods endpoint in
        // initNetAndData.
        mCatId = getIntent().getStringExtra("cat_id");
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                // Shows the loading state again and restarts from page 1, like a pull-to-refresh.
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                isRefresh = true;
                pageNum = 1;
                initNetAndData();
            }
        });
        initNetAndData();
    }

    /**
     * Builds the header WebView with width matching the list and height wrapping its content; its
     * page is set later from each parsed response.
     */
    private void initWebView() {
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside the same header view instead of leaving the app; returning
                // true marks the URL as handled here.
                view.loadUrl(url);
                return true;
            }
        });
        // JavaScript on, with wide viewport, overview mode and single-column layout so the page is
        // scaled to the list width.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mListView.addHeaderView(mWebView);
    }

    // 新品推荐, 推荐列表
    private void initNetAndData() {
        // The URL is sent both as address and as request tag, and onSuccess matches result.tag
        // against the same strings to route the response.
        String url = "http://api.mall.example/zbds/portal/api/mall/goodsspec/newshelves";
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        requestBean.numPerPage = PAGE_COUNT + "";

        if (mCatId == null) {
            request.post(url, url, requestBean);
        } else {
            // With a category id, the category endpoint is used and the id is added to the request
            // body.
            url = "http://api.mall.example/zbds/portal/api/mall/goodsspec/findnewseries";
            requestBean.categoryId = mCatId;
            request.post(url, url, requestBean);
        }

    }

    private void initTitle() {
        View search_layout = findViewById(R.id.search_layout);
        // INVISIBLE hides the search box but keeps its space in the title bar.
        search_layout.setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_left).setOnClickListener(this);
        // Without a "title" extra the title keeps whatever text the layout gives it.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            ((TextView) findViewById(R.id.tv_title_center)).setText(title);
        }
    }


    @Override
    public void onSuccess(Result result) {
        // Success is shown first; parsePutAway may switch to the error state if the response
        // carries no data.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        mPtr.refreshComplete();
        switch (result.tag) {
            case "http://api.mall.example/zbds/portal/api/mall/goodsspec/newshelves":
            case "http://api.mall.example/zbds/portal/api/mall/goodsspec/findnewseries":
                parsePutAway(result.result);
                break;
        }
    }

    /**
     * Both endpoints share one response shape, so they share this parser.
     */
    private void parsePutAway(String result) {
        GoodCategoryBean newestRecommendBean = Json_U.fromJson(result, GoodCategoryBean.class);
        GoodCategoryBean.Data data1 = newestRecommendBean.data;
        if (data1 != null) {
            List<GoodBean> data = data1.specList;
            // The checker merges or replaces mTotalList according to isRefresh and returns the
            // page number to request next.
            pageNum = mCheckLoadMoreUtil.check(newestRecommendBean, data, mTotalList, isRefresh);
            // The header page is reloaded from showUrl on every parsed page, load-more pages
            // included.
            mWebView.loadUrl(data1.showUrl);
        } else {
            stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
        }
    }

    @Override
    public void onError() {
        // The error view only replaces the screen while nothing has loaded; once items exist they
        // stay visible after a failed request.
        stateView.setCurrentState(mTotalList.isEmpty() ? ContentViewGroup.ResultState.ERROR : ContentViewGroup.ResultState.SUCESS);
        mPtr.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
