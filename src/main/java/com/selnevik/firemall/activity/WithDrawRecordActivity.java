/*
 * Lists the member's withdrawal records page by page, ten per request. Pull-to-refresh resets to
 * page 1 and marks the load as a refresh, while reaching the end of the list loads the next page
 * without resetting. Every reply goes to CheckLoadMoreUtil.check together with the shared mTotal
 * list and the refresh flag, and its return value becomes the next page number. Its updateAdapter
 * hook creates the adapter over mTotal once and afterwards only notifies it.
 */
package com.selnevik.firemall.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.WithDrawRecordAdapter;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.WithdrawRecordBean;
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

public class WithDrawRecordActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * True when the next reply should be treated as a refresh rather than an appended page.
     */
    private boolean isRefresh = true;
    /**
     * Page to request next. Pull-to-refresh sets it to 1; otherwise it is taken from
     * CheckLoadMoreUtil.check.
     */
    private int pageNum = 1;
    private PtrClassicFrameLayout mPtr;
    private LoadMoreListView mListView;
    /**
     * The same list instance is handed to the adapter, so changes made to it appear on
     * notifyDataSetChanged.
     */
    private List<WithdrawRecordBean.DataBean> mTotal = new ArrayList<WithdrawRecordBean.DataBean>();
    private WithDrawRecordAdapter mAdapter;
    private CheckLoadMoreUtil mCheckLoadMoreUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodlist);
        TextView center = (TextView) findViewById(R.id.tv_title_center);
        center.setText("提现记录");
        View leftIcon = findViewById(R.id.iv_left);
        leftIcon.setOnClickListener(this);
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {

            @Override
            public void onReloadClick() {
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                initNetAndData();
            }
        });
        mListView = (LoadMoreListView) findViewById(R.id.lv_list);
        mListView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.divider_color)));
        mListView.setDividerHeight(Dip2PxUtils.dip2px(this, 1));
        mListView.setFooterDividersEnabled(false);
        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                // pageNum keeps the value the last check returned, so this asks for the page after
                // it.
                isRefresh = false;
                initNetAndData();
            }
        });
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageNum = 1;
                initNetAndData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // A pull starts only when the list reports that it can refresh.
                return mListView.checkRefresh();
            }
        });
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(stateView, mListView) {

            @Override
            public void updateAdapter() {
                // The first data creates the adapter; later calls only notify it, since it already
                // holds mTotal.
                if (mAdapter == null) {
                    mAdapter = new WithDrawRecordAdapter(
                            WithDrawRecordActivity.this, mTotal);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

            }
        };
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        initNetAndData();
    }

    private void initNetAndData() {
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        // Page size is sent as a string.
        requestBean.numPerPage = "10";
        request.post("http://api.mall.example/zbds/portal/api/zbds/withdraw/findmylist",
                "http://api.mall.example/zbds/portal/api/zbds/withdraw/findmylist",
                requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        // Ends the pull indicator on both success and error, whether or not a pull started the
        // request.
        mPtr.refreshComplete();
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        WithdrawRecordBean fromJson = Json_U.fromJson(result.result,
                WithdrawRecordBean.class);
        pageNum = mCheckLoadMoreUtil.check(fromJson, fromJson.data, mTotal,
                isRefresh);
    }

    @Override
    public void onError() {
        mPtr.refreshComplete();
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            default:
                break;
        }
    }
}
