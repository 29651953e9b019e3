/*
 * Shows the user's red coin total and a paged list of coin entries from one endpoint. The list is
 * built in code and wrapped in a ContentViewGroup that switches between loading, content and
 * error. Pull-to-refresh resets to page one, while load-more requests the page number left by the
 * last reply. Each reply updates the total and hands the entries to CheckLoadMoreUtil, which
 * merges them into mTotal and returns the next page.
 */
package com.selnevik.firemall.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.RedCoinListAdapter;
import com.selnevik.firemall.bean.RedCoinListBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.CheckLoadMoreUtil;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红火币
 */
public class RedCoinActivity extends BaseActivity implements View.OnClickListener {

    private static final String GETRCDS_MARK_URL =
            "http://api.shop.example/zbds/portal/api/studentcoin/findmycoin";

    private PtrClassicFrameLayout mPtr;
    private LoadMoreListView mListView;
    /**
     * Wrapper that owns the list and shows its loading, content and error states; all state
     * changes on this screen go through it.
     */
    private ContentViewGroup innerstateView;
    private TextView mTvAllCoin;

    /**
     * Passed to check to tell a refresh reply from a load-more reply.
     */
    private boolean isRefresh = true;
    /**
     * Page for the next request; reset to 1 on refresh, otherwise the value check returned after
     * the last reply.
     */
    private int pageNum = 1;
    private RedCoinListAdapter mAdapter;
    /**
     * Entries accumulated across pages and shared with the adapter.
     */
    private List<RedCoinListBean.DataBean.DetailListBean> mTotal = new ArrayList<>();
    private CheckLoadMoreUtil mCheckLoadMoreUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_coin);

        ((TextView) findViewById(R.id.tv_title_center)).setText("我的红火币");
        findViewById(R.id.iv_left).setOnClickListener(this);

        // Must run first, since it creates mListView and innerstateView, which the code below
        // uses.
        initContentListView();
        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests pageNum as the last reply left it.
                isRefresh = false;
                initNetAndData();
            }
        });
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mListView.checkRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageNum = 1;
                initNetAndData();
            }
        });

        // The hook creates the adapter over mTotal on the first result and afterwards only
        // notifies it.
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(innerstateView, mListView) {
            @Override
            public void updateAdapter() {
                if(mAdapter == null){
                    mAdapter = new RedCoinListAdapter(RedCoinActivity.this, mTotal);
                    mListView.setAdapter(mAdapter);
                }else{
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        mTvAllCoin = (TextView) findViewById(R.id.tv_all_coin);
        // Shows loading before the first request is sent.
        innerstateView.setCurrentState(ContentViewGroup.ResultState.LOADING);

        initNetAndData();
    }

    private void initContentListView() {
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.layout_content);
        mListView = new LoadMoreListView(this);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        mListView.setDividerHeight(Dip2PxUtils.dip2px(this, 1));
        mListView.setFooterDividersEnabled(false);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The anonymous subclass supplies the list as the content shown in the success state.
        innerstateView = new ContentViewGroup(this) {
            @Override
            protected View getCusContentView() {
                return mListView;
            }
        };
        contentLayout.addView(innerstateView);
        innerstateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNetAndData();
            }
        });
        innerstateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                // Reload shows the loading state, then refetches the current page.
                innerstateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                initNetAndData();
            }
        });
    }


    /**
     * Posts the current page with ten entries per page; the URL also serves as the tag.
     */
    private void initNetAndData() {
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        requestBean.numPerPage = "10";

        request.post(GETRCDS_MARK_URL, GETRCDS_MARK_URL, requestBean);
    }


    @Override
    public void onSuccess(Result result) {
        // The content state and the end of refresh come before parsing.
        innerstateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        mPtr.refreshComplete();
        RedCoinListBean redCoinListBean = Json_U.fromJson(result.result, RedCoinListBean.class);
        RedCoinListBean.DataBean data = redCoinListBean.data;
        // When data is null, the total, the list and pageNum stay unchanged.
        if(data != null) {
            mTvAllCoin.setText(data.coin);

            pageNum = mCheckLoadMoreUtil.check(redCoinListBean, data.detailList, mTotal, isRefresh);
        }

    }

    @Override
    public void onError() {
        // A failed request shows the error state and stops the refresh animation.
        innerstateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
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
