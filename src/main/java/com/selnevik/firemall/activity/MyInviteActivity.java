/*
 * Lists the members the user has invited, with a header showing their count, in a list that
 * supports pull-to-refresh and load-more. The first load, a pull refresh and the reload button
 * reset to page 1 with isRefresh true, while load-more sets isRefresh false and keeps the current
 * pageNum. Every path calls initNetAndData, which posts one page request. onSuccess parses the
 * reply, shows the count, and lets CheckLoadMoreUtil merge the page into mTotalList and return the
 * next page number. The list sits inside a ContentViewGroup built in code that switches between
 * loading, success and error views.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.MyInviteAdapter;
import com.selnevik.firemall.bean.MyInviteBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.CheckLoadMoreUtil;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.LoadMoreListView;
import com.selnevik.firemall.widget.scrollablelayout.ScrollableHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MyInviteActivity extends BaseActivity implements View.OnClickListener, ScrollableHelper.ScrollableContainer {
    private ContentViewGroup innerstateView;
    private LoadMoreListView mListView;
    private BaseAdapter mAdapter;
    private CheckLoadMoreUtil mCheckLoadMoreUtil;
    private PtrClassicFrameLayout mPtr;
    private TextView mTvAmount;

    /**
     * These two fields are shared by the three request paths and onSuccess: the refresh paths set
     * true and 1, and load-more sends whatever number CheckLoadMoreUtil last returned.
     */
    private boolean isRefresh = true;
    private int pageNum = 1;
    /**
     * This page size goes to CheckLoadMoreUtil, and the same 15 is sent as the numPerPage string
     * in initNetAndData, so the two must change together.
     */
    private final int PAGE_COUNT = 15;
    /**
     * The adapter is built on this same list, so whatever CheckLoadMoreUtil adds to it appears
     * after notifyDataSetChanged.
     */
    private List mTotalList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite);

        initTitle();
        initContentListView();

        // The header is added before any adapter is set, since updateAdapter only attaches one
        // after the first response.
        View header = View.inflate(this, R.layout.item_my_invite, null);
        mListView.addHeaderView(header);
        // It is looked up through the activity instead of the header, which works because the
        // list, and so the header, is already in the view tree from initContentListView.
        mTvAmount = (TextView) findViewById(R.id.tv_amount);

        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                initNetAndData();
            }
        });
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return mListView.checkRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                isRefresh = true;
                pageNum = 1;
                initNetAndData();
            }
        });
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(innerstateView, mListView, PAGE_COUNT) {
            @Override
            public void updateAdapter() {
                // The first response creates and attaches the adapter; every later one only
                // notifies it.
                if (mAdapter == null) {
                    mAdapter = new MyInviteAdapter(mTotalList);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        innerstateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                pageNum = 1;
                isRefresh = true;
                innerstateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                initNetAndData();
            }
        });
        // The first request starts in LOADING, so the list stays hidden until a reply or an error
        // arrives.
        innerstateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        initNetAndData();
    }


    private void initContentListView() {
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.layout_content);
        mListView = new LoadMoreListView(this);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The anonymous subclass returns the list as its content, so the state switching shows or
        // hides the list itself.
        innerstateView = new ContentViewGroup(this) {
            @Override
            protected View getCusContentView() {
                return mListView;
            }
        };
        contentLayout.addView(innerstateView);
    }

    private void initNetAndData() {
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        requestBean.numPerPage = "15";
        // The same URL is both the address and the tag that onSuccess switches on.
        request.post("http://api.mall.example/zbds/portal/system/student/getmyregister", "http://api.mall.example/zbds/portal/system/student/getmyregister", requestBean);
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvTitle.setText("我的邀请");
    }

    @Override
    public void onSuccess(Result result) {
        // Success and refreshComplete are set before parsing, so a reply with null data first
        // switches to SUCESS and then to ERROR.
        innerstateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        mPtr.refreshComplete();
        switch (result.tag) {
            case "http://api.mall.example/zbds/portal/system/student/getmyregister":
                MyInviteBean myInviteBean = Json_U.fromJson(result.result, MyInviteBean.class);
                MyInviteBean.DataBean data = myInviteBean.data;
                if (data != null) {
                    mTvAmount.setText(data.myNum);
                    // The util gets the bean, this page's list, the running total and isRefresh,
                    // and its return value becomes pageNum for the next load-more.
                    pageNum = mCheckLoadMoreUtil.check(myInviteBean, data.myList, mTotalList, isRefresh);
                } else {
                    innerstateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
                }
                break;
        }

    }

    @Override
    public void onError() {
        // The error view's reload button restarts from page 1, and refreshComplete stops any pull
        // indicator that is still running.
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

    @Override
    public View getScrollableView() {
        return mListView;
    }
}
