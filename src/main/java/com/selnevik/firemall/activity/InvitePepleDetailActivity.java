/*
 * Shows a paged list of the people the current user has invited, with pull-to-refresh and
 * load-more. Both gestures go through initNetAndData, which posts the current pageNum with a page
 * size of 10. onSuccess hands the parsed page to CheckLoadMoreUtil, and its return value becomes
 * the next pageNum. isRefresh is the shared flag telling that helper whether a response answers a
 * refresh or a load-more, and mTotalList is the one list the adapter shows.
 */
package com.selnevik.firemall.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.InviteDetailAdapter;
import com.selnevik.firemall.bean.MyManagerBean;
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
 * 已邀人列表
 */
public class InvitePepleDetailActivity extends BaseActivity implements View.OnClickListener {
    private LoadMoreListView mListView;
    /**
     * True for the first load and for pull-to-refresh, false for load-more; each gesture sets it
     * before its request.
     */
    private boolean isRefresh = true;
    private CheckLoadMoreUtil mCheckLoadMoreUtil;
    private InviteDetailAdapter mAdapter;
    private int pageNum = 1;
    private PtrClassicFrameLayout mPtr;
    /**
     * Never reassigned, so the adapter built on this list sees every change once it is notified.
     */
    private List<MyManagerBean.DataBean> mTotalList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodlist);

        String num = getIntent().getStringExtra("NUM");
        ((TextView) findViewById(R.id.tv_title_center)).setText("已邀店长(" + num + ")");
        findViewById(R.id.iv_left).setOnClickListener(this);

        mListView = ((LoadMoreListView) findViewById(R.id.lv_list));
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        mListView.setDividerHeight(Dip2PxUtils.dip2px(this, 1));
        mListView.setFooterDividersEnabled(false);
        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum is left as the last value returned by check, so load-more asks for
                // whatever page that call chose.
                isRefresh = false;
                initNetAndData();
            }
        });

        mPtr = ((PtrClassicFrameLayout) findViewById(R.id.ptr_refresh));
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list's own checkRefresh agrees.
                return mListView.checkRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // Going back to page 1 makes the refreshed data start from the first page again.
                pageNum = 1;
                initNetAndData();
            }
        });

        mCheckLoadMoreUtil = new CheckLoadMoreUtil(stateView, mListView) {
            @Override
            public void updateAdapter() {
                // The adapter is built on the first result and reused after that, so later pages
                // only need a notify.
                if (mAdapter == null) {
                    mAdapter = new InviteDetailAdapter(InvitePepleDetailActivity.this, mTotalList);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        initNetAndData();
    }

    private void initNetAndData() {
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        requestBean.numPerPage = "10";
        request.post("http://api.mall.example/zbds/portal/api/financememberproject/findmyinvite", "http://api.mall.example/zbds/portal/api/financememberproject/findmyinvite", requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        // Called on every response, so a running pull-to-refresh stops as soon as data arrives.
        mPtr.refreshComplete();

        MyManagerBean bean = Json_U.fromJson(result.result, MyManagerBean.class);
        // check gets the whole bean, its data list, the shared total list and isRefresh, and
        // returns the page number for the next request.
        pageNum = mCheckLoadMoreUtil.check(bean, bean.data, mTotalList, isRefresh);
    }

    @Override
    public void onError() {
        // The error state replaces the list, and the refresh header is closed just as on success.
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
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
