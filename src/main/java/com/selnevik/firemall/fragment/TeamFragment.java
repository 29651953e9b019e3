/*
 * Shows a paged list of team members together with a member count, fetched ten rows per request.
 * Pull-to-refresh resets to page 1, while load-more asks for the page number that
 * CheckLoadMoreUtil.check last returned. Both paths go through initNetAndData, and the shared
 * isRefresh flag tells onSuccess which kind of request answered. ContentViewGroup wraps the list
 * to switch between the success and error views, and its reload button repeats the request.
 */
package com.selnevik.firemall.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.TeamAdapter;
import com.selnevik.firemall.bean.MyTeamIndexBean;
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
 * Description:我的团队页
 */
public class TeamFragment extends BaseFragment implements View.OnClickListener {


    private PtrClassicFrameLayout mPtr;
    private LoadMoreListView mListView;
    private TeamAdapter mAdapter;
    private ContentViewGroup innerstateView;
    private TextView mTvTeamMembers;
    /**
     * Set before each request and read in onSuccess. True means the answer is a first page from a
     * pull, false means a load-more page.
     */
    private boolean isRefresh = true;
    /**
     * Page sent with the next request. It is reset to 1 on pull-to-refresh and otherwise replaced
     * by the value check returns after each success.
     */
    private int pageNum = 1;

    private CheckLoadMoreUtil mCheckLoadMoreUtil;

    /**
     * Handed to TeamAdapter itself, so rows that check puts in this list appear after
     * notifyDataSetChanged without building a new adapter.
     */
    private List<MyTeamIndexBean.DataBean.ListBean> mTotalData = new ArrayList<>();



    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_team, null);
    }

    @Override
    public boolean getTitleEnable() {
        return false;
    }

    @Override
    protected void initView() {

        // Must run first, because it creates mListView and innerstateView, which the listeners and
        // CheckLoadMoreUtil below capture.
        initContentListView();
        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum is left as the last success set it, so this request asks for the page
                // after the one already shown.
                isRefresh = false;
                initNetAndData();
            }
        });
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        mListView.setDividerHeight(Dip2PxUtils.dip2px(context,1));
        mListView.setFooterDividersEnabled(false);


        mPtr = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_refresh);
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

        // The adapter is created lazily on the first successful page and reused afterwards.
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(innerstateView, mListView) {
            @Override
            public void updateAdapter() {
                if (mAdapter == null) {
                    mAdapter = new TeamAdapter(context,mTotalData);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        mTvTeamMembers = (TextView) fragmentView.findViewById(R.id.tv_team_members);

    }

    private void initContentListView() {
        FrameLayout layoutContent = (FrameLayout) fragmentView.findViewById(R.id.layout_content);
        mListView = new LoadMoreListView(context);

        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        mListView.setDividerHeight(Dip2PxUtils.dip2px(context,1));
        mListView.setFooterDividersEnabled(false);

        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The list is supplied as the custom content view, so the success and error states swap
        // around it inside layout_content.
        innerstateView = new ContentViewGroup(context) {
            @Override
            protected View getCusContentView() {
                return mListView;
            }
        };
        layoutContent.addView(innerstateView);
        innerstateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                // Reload keeps the current pageNum and isRefresh, so it repeats whichever request
                // failed.
                initNetAndData();
            }
        });

    }


    @Override
    protected void initNetAndData() {
        RequestBean mRequestBean = new RequestBean();
        mRequestBean.pageNum = pageNum;
        // Page size is sent as a string, ten rows per page.
        mRequestBean.numPerPage = "10";
        request.post("http://api.mall.example/zbds/portal/api/financememberproject/findmyteam",
                "http://api.mall.example/zbds/portal/api/financememberproject/findmyteam", mRequestBean);

    }


    @Override
    protected void onSuccess(Result result) {
        // Stops the pull indicator before parsing, so it ends even when status isn't 1.
        mPtr.refreshComplete();
        innerstateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        MyTeamIndexBean mMyTeamIndexBean = Json_U.fromJson(result.result, MyTeamIndexBean.class);
        // Any other status leaves the list and member count unchanged, although the view already
        // shows the success state.
        if (mMyTeamIndexBean.status == 1) {
            MyTeamIndexBean.DataBean data = mMyTeamIndexBean.data;
            mTvTeamMembers.setText(data.memNum);
            List<MyTeamIndexBean.DataBean.ListBean> list = data.list;
            // The returned value becomes the page requested by the next load-more.
            pageNum = mCheckLoadMoreUtil.check(mMyTeamIndexBean, list, mTotalData, isRefresh);

        }

    }


    @Override
    protected void onError() {
        // Errors also end the pull indicator, and the error view's reload button then repeats the
        // request.
        mPtr.refreshComplete();
        innerstateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }


    @Override
    public void onClick(View v) {
        // No view ID is handled here, so every click falls through to default.
        switch (v.getId()) {

            default:
                break;
        }

    }


}
