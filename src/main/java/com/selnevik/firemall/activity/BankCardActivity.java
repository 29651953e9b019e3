/*
 * Lists the user's bank cards with pull-to-refresh. Each load posts findmybanks for page pageNum
 * with up to 100 entries. onSuccess either sets a new adapter over the whole result or, when no
 * cards come back, shows an add-card footer. Tapping a card opens WithDrawAvtivity with its id
 * unless JUST_SHOW is set. The footer opens BankCardEditActivity, and a result code of 7 from a
 * child screen triggers a refresh.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.BankCardAdapter;
import com.selnevik.firemall.bean.BankCardListBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class BankCardActivity extends BaseActivity implements View.OnClickListener {

    private boolean isRefresh = true;
    private int pageNum = 1;
    private List<BankCardListBean.DataBean> mTotal = new ArrayList<>();
    private ListView mListView;
    private PtrClassicFrameLayout mPtr;
    private View footer;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
     * destroying an older screen does not clear a newer one.
     */
    private static BankCardActivity instance;

    public static BankCardActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.layout_normal_listview);
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNet();
            }
        });
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_center)).setText("银行卡");

        mListView = (ListView) findViewById(R.id.lv_list);
        // With JUST_SHOW true, rows get no click listener at all.
        if (!getIntent().getBooleanExtra("JUST_SHOW", false))
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The guard stops rows past the card list, such as the footer, from indexing
                    // mTotal.
                    if (position < mTotal.size()) {
                        BankCardListBean.DataBean dataBean = mTotal.get(position);
                        startActivityForResult(new Intent(BankCardActivity.this, WithDrawAvtivity.class).putExtra("id", dataBean.id), 0);
                    }
                }
            });

        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // A pull is allowed only when the list is empty or scrolled to its very top,
                // meaning item 0 is first visible and its top is not above the list.
                return mListView.getChildCount() > 0 && (mListView.getFirstVisiblePosition() == 0
                        && mListView.getChildAt(0).getTop() >= 0)
                        || mListView.getChildCount() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull always restarts from page 1 as a refresh.
                isRefresh = true;
                pageNum = 1;
                initNet();
            }
        });

        footer = View.inflate(this, R.layout.footer_bankcard, null);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(BankCardActivity.this, BankCardEditActivity.class), 0);
            }
        });
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        initNet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7 is the code BankCardEditActivity sets after saving a card. The footer is removed first
        // so that a non-empty reply does not keep the add row. The 100 ms delay runs the work
        // after this callback returns.
        if (resultCode == 7) {
            mPtr.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.removeFooterView(footer);
                    mPtr.autoRefresh();
                }
            }, 100);
        }
    }

    private void initNet() {
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        requestBean.numPerPage = "100";
        request.post("http://api.shop.example/zbds/portal/api/financememberbank/findmybanks",
                "http://api.shop.example/zbds/portal/api/financememberbank/findmybanks", requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        // Stops the pull-to-refresh indicator whether the load came from a pull or from onCreate.
        mPtr.refreshComplete();
        BankCardListBean bankCardListBean = Json_U.fromJson(result.result, BankCardListBean.class);
        List<BankCardListBean.DataBean> data = bankCardListBean.data;
        // On a refresh with no cards, the footer is added once, since the count check avoids a
        // duplicate, and an empty adapter is set. Otherwise mTotal is replaced by the reply rather
        // than appended to.
        if (isRefresh && (data == null || data.size() == 0)) {
            if (mListView.getFooterViewsCount() == 0)
                mListView.addFooterView(footer);
            mListView.setAdapter(new BankCardAdapter(this, new ArrayList<BankCardListBean.DataBean>()));
        } else {
            mTotal.clear();
            mTotal.addAll(data);
            mListView.setAdapter(new BankCardAdapter(this, mTotal));
        }

    }

    @Override
    public void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
        // The indicator is also stopped on failure so the pull can be retried.
        mPtr.refreshComplete();
    }

    @Override
    protected void onDestroy() {
        if (instance == this)
            instance = null;
        super.onDestroy();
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
