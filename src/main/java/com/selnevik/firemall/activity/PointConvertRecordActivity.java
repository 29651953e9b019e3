/*
 * Shows the user's points-exchange records as a paged list, with pull-to-refresh and load-more.
 * Pull-to-refresh resets to page one and the load-more listener fetches the next page; both set
 * isRefresh and call initNetAndData, which posts the current pageNum with a page size of 10. The
 * base class delivers the reply to onSuccess or onError. onSuccess parses the reply and hands it
 * to CheckLoadMoreUtil, whose return value becomes the next pageNum and whose updateAdapter
 * callback builds the adapter on its first call and only notifies it afterwards. Tapping a row
 * opens the order detail screen for that record's id.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.ConvertRecordAdapter;
import com.selnevik.firemall.bean.ConvertRecordBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.CheckLoadMoreUtil;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换记录列表
 */
public class PointConvertRecordActivity extends BaseActivity implements View.OnClickListener {

    private LoadMoreListView mListView;
    private PtrClassicFrameLayout mPtr;
    /**
     * Passed to check on every reply so it can tell a refresh from a next-page load; it starts
     * true, so the first load in onCreate counts as a refresh.
     */
    private boolean           isRefresh = true;
    /**
     * Page sent in the next request; it is set to 1 on refresh and otherwise takes whatever check
     * returned for the last reply.
     */
    private int               pageNum   = 1;
    private ConvertRecordAdapter mAdapter;
    /**
     * This one list instance backs the adapter and is also passed to check with each reply.
     */
    private List<ConvertRecordBean.DataBean> mTotalList = new ArrayList<>();
    private CheckLoadMoreUtil mCheckLoadMoreUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodlist);
        initTitle();
        mListView = (LoadMoreListView) findViewById(R.id.lv_list);
        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum is not changed here; load-more relies on the value check returned for
                // the previous reply.
                isRefresh = false;
                initNetAndData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift adapter positions, so with one header, position 3 maps to
                // mTotalList index 2; the bound check ignores taps on positions past the end of
                // the data.
                int realPosition = position - mListView.getHeaderViewsCount();
                if (realPosition < mTotalList.size()) {
                    ConvertRecordBean.DataBean bean = mTotalList.get(realPosition);
                    startActivity(new Intent(PointConvertRecordActivity.this,
                        CovertionOrderDetailActivity.class).putExtra("id", bean.id));
                }
            }
        });
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the list's checkRefresh allows it.
                return mListView.checkRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageNum = 1;
                initNetAndData();
            }
        });
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(stateView, mListView) {
            @Override
            public void updateAdapter() {
                // The adapter is created lazily over mTotalList on the first call; after that, the
                // list is only notified of changes.
                if (mAdapter == null) {
                    mAdapter = new ConvertRecordAdapter(mTotalList);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                // Retry keeps the current pageNum and isRefresh, so it repeats whichever request
                // failed.
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                initNetAndData();
            }
        });
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        initNetAndData();
    }

    private void initNetAndData() {
        // requestBean comes from the base class and is overwritten before each post.
        requestBean.pageNum = pageNum;
        requestBean.numPerPage = "10";
        // The URL is also passed as the request tag.
        request.post("http://api.mall.example/zbds/portal/integral/api/integralorder/findlist",
            "http://api.mall.example/zbds/portal/integral/api/integralorder/findlist", requestBean);
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_center)).setText("兑换记录");
    }

    @Override
    public void onSuccess(Result result) {
        // The refresh header is closed on every reply, including load-more replies.
        mPtr.refreshComplete();
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        ConvertRecordBean bean = Json_U.fromJson(result.result, ConvertRecordBean.class);
        // The returned value is stored as the page number for the next load-more.
        pageNum = mCheckLoadMoreUtil.check(bean, bean.data, mTotalList, isRefresh);
    }

    @Override
    public void onError() {
        mPtr.refreshComplete();
        // A failed load-more also switches the whole screen to the error state.
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left: {
                finish();
            } break;
        }
    }

}
