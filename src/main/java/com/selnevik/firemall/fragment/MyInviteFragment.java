/*
 * Lists the people the current user invited, page by page, with pull-to-refresh and load-more.
 * isRefresh and pageNum together shape each request: refresh and reload reset to page 1 with
 * isRefresh true, and load-more keeps pageNum and clears isRefresh. onSuccess gives each page to
 * CheckLoadMoreUtil.check, along with the shared total list and the flag, and stores its return
 * value as the next pageNum. updateAdapter creates the adapter on its first call and only notifies
 * it afterwards. The refresh frame and the amount label are looked up in the host activity, not in
 * this fragment's layout.
 */
package com.selnevik.firemall.fragment;

import android.view.View;
import android.widget.BaseAdapter;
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

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MyInviteFragment extends BaseFragment {
    private LoadMoreListView mListView;
    private BaseAdapter mAdapter;
    /**
     * True for the first load, a pull-refresh and a reload, and false for load-more. It is passed
     * to check with each reply.
     */
    private boolean isRefresh = true;
    /**
     * Page to request next, starting at 1. It is reset on refresh or reload and replaced by
     * check's return after a reply with data.
     */
    private int pageNum = 1;
    private final int PAGE_COUNT = 10;
    /**
     * A single list kept for the fragment's lifetime and shared with the adapter, so
     * notifyDataSetChanged shows whatever check leaves in it.
     */
    private List mTotalList = new ArrayList<>();
    private PtrClassicFrameLayout mPtr;
    private TextView mTvAmount;
    private CheckLoadMoreUtil mCheckLoadMoreUtil;

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_my_invite, null);
    }

    @Override
    public boolean getTitleEnable() {
        return false;
    }

    @Override
    public View getScrollableView() {
        // This is null until initView has run.
        return mListView;
    }

    @Override
    protected void initView() {
        mListView = (LoadMoreListView) fragmentView.findViewById(R.id.lv_list);
        // context.findViewById searches the activity, so its layout must contain tv_amount and
        // ptr_refresh.
        mTvAmount = (TextView) context.findViewById(R.id.tv_amount);
        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps pageNum, so the request asks for the page that check last
                // returned.
                isRefresh = false;
                initNetAndData();
            }
        });
        mPtr = (PtrClassicFrameLayout) context.findViewById(R.id.ptr_refresh);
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
        // updateAdapter builds the adapter over mTotalList once and sets it on the list, and later
        // calls only notify it.
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(stateView, mListView) {
            @Override
            public void updateAdapter() {
                if (mAdapter == null) {
                    mAdapter = new MyInviteAdapter(mTotalList);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }


        };

        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                pageNum = 1;
                isRefresh = true;
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                initNetAndData();
            }
        });
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        // Here the first request is sent directly from initView.
        initNetAndData();
    }


    @Override
    protected void initNetAndData() {
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        // The page size is sent as the string "10".
        requestBean.numPerPage = "" + PAGE_COUNT;
        request.post("http://api.shop.example/zbds/portal/system/student/getmyregister", "http://api.shop.example/zbds/portal/system/student/getmyregister", requestBean);
    }

    @Override
    protected void onSuccess(Result result) {
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        // Ending the refresh before parsing stops the pull animation for every reply, including
        // one with null data.
        mPtr.refreshComplete();
        switch (result.tag) {
            case "http://api.shop.example/zbds/portal/system/student/getmyregister":
                MyInviteBean myInviteBean = Json_U.fromJson(result.result, MyInviteBean.class);
                MyInviteBean.DataBean data = myInviteBean.data;
                // With null data, pageNum and the list are unchanged.
                if (data != null) {
                    mTvAmount.setText(data.myNum);
                    pageNum = mCheckLoadMoreUtil.check(myInviteBean, data.myList, mTotalList, isRefresh);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
        // pageNum and isRefresh stay as they were, so a later load-more asks for the same page
        // again.
        mPtr.refreshComplete();
    }

}
