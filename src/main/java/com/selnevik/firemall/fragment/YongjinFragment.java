/*
 * Shows the user's commission total and a paged commission list that can be filtered by commission
 * type and by year and month. One RequestBean holds the filters and is reused by every request, so
 * the type, year and month stay in force across refresh and load-more until a popup changes them.
 * Each filter change resets pageNum to 1 and isRefresh to true. onSuccess turns an empty first
 * page into an open-shop prompt built from the error view, and otherwise passes the data to
 * CheckLoadMoreUtil.check. onError restores the normal error view and the reload action that the
 * prompt replaced.
 */
package com.selnevik.firemall.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.OpenShopActivity;
import com.selnevik.firemall.adapter.YongjinAdapter;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.YongjinListBean;
import com.selnevik.firemall.listener.OnConfrimListener;
import com.selnevik.firemall.utils.CheckLoadMoreUtil;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.view.PopUpTime;
import com.selnevik.firemall.view.PopUpYongjinType;
import com.selnevik.firemall.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的佣金页
 */
public class YongjinFragment extends BaseFragment implements View.OnClickListener {

    private PtrClassicFrameLayout mPtr;
    private LoadMoreListView mListView;
    private YongjinAdapter mAdapter;
    private ContentViewGroup innerstateView;
    private boolean isRefresh = true;
    private int pageNum = 1;

    private CheckLoadMoreUtil mCheckLoadMoreUtil;

    /**
     * Handed to YongjinAdapter itself, so rows that check puts here appear on
     * notifyDataSetChanged.
     */
    private List<YongjinListBean.DataBean> mTotal = new ArrayList<>();
    private PopUpYongjinType mPopupYongjin;
    private TextView mTvYongjinType;
    private PopUpTime mPopupTime;
    /**
     * Created at the end of initView. getYongjinData writes into it, so no request may start
     * before initView has run.
     */
    private RequestBean mRequestBean;
    private TextView mTvTime;

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_yongjin, null);
    }

    @Override
    public boolean getTitleEnable() {
        return false;
    }

    @Override
    protected void initView() {

        // Reads the total from the hosting activity's intent extra YONGJIN and shows it exactly as
        // passed.
        String yongjin = context.getIntent().getStringExtra("YONGJIN");
        TextView tv_yongjin = (TextView) fragmentView.findViewById(R.id.tv_money_yongjin);
        tv_yongjin.setText(yongjin);


        initContentListView();
        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more calls getYongjinData directly, so no loading state is shown and
                // pageNum stays at the value the last check returned.
                isRefresh = false;
                getYongjinData();
            }
        });
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        mListView.setDividerHeight(Dip2PxUtils.dip2px(context, 1));
        mListView.setFooterDividersEnabled(false);
        // The header is added before the adapter, which updateAdapter sets later. Older ListView
        // versions reject headers added after setAdapter.
        mListView.addHeaderView(View.inflate(context, R.layout.header_yongjin, null));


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
                // Pull restarts at page 1 and keeps the current filters held in mRequestBean.
                pageNum = 1;
                getYongjinData();
            }
        });

        // Captures innerstateView and mListView, so initContentListView above must already have
        // run.
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(innerstateView, mListView) {
            @Override
            public void updateAdapter() {
                if (mAdapter == null) {
                    mAdapter = new YongjinAdapter(context, mTotal);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        mPopupYongjin = new PopUpYongjinType(context);
        mPopupTime = new PopUpTime(context);


        fragmentView.findViewById(R.id.layout_all_yongjin).setOnClickListener(this);
        fragmentView.findViewById(R.id.layout_time).setOnClickListener(this);

        mTvYongjinType = (TextView) fragmentView.findViewById(R.id.tv_yongjin_type);
        mTvTime = (TextView) fragmentView.findViewById(R.id.tv_time);
        // The label shows getCurTime, while the first request uses getSelecYear and
        // getSelectMounth from the same popup.
        mTvTime.setText(mPopupTime.getCurTime());


        //请求数据
        mRequestBean = new RequestBean();
        mRequestBean.createYear = mPopupTime.getSelecYear();
        mRequestBean.createMonth = mPopupTime.getSelectMounth();

    }

    private void initContentListView() {
        FrameLayout layoutContent = (FrameLayout) fragmentView.findViewById(R.id.layout_content);
        mListView = new LoadMoreListView(context);

        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        mListView.setDividerHeight(Dip2PxUtils.dip2px(context, 1));
        mListView.setFooterDividersEnabled(false);

        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
                // This is the normal reload action, which shows the loading state. showGoOpenShop
                // replaces it and onError puts it back.
                initNetAndData();
            }
        });

    }

    /**
     * Uses the error state as an empty-list prompt. It replaces the reload listener, so the button
     * opens OpenShopActivity with POSITION 1 until onError sets reloading back.
     */
    private void showGoOpenShop() {
        innerstateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
        innerstateView.setErrorImageRes(R.drawable.ic_no_shop);
        Button erroButton = innerstateView.getErroButton();
        // Resizes the shared error button to wrap its text, with 30dp by 10dp padding. onError
        // calls resetErrorView before showing a real error.
        erroButton.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        erroButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        erroButton.setPadding(Dip2PxUtils.dip2px(context, 30), Dip2PxUtils.dip2px(context, 10), Dip2PxUtils.dip2px(context, 30), Dip2PxUtils.dip2px(context, 10));
        erroButton.setText("立即去分享店铺");
        erroButton.setBackgroundResource(R.drawable.button_login2);
        erroButton.setTextColor(Color.WHITE);
        innerstateView.setErrorDes("您还没有佣金，立即分享店铺赚取佣金");
        innerstateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                startActivity(new Intent(context, OpenShopActivity.class).putExtra("POSITION",1));
            }
        });
    }


    @Override
    protected void initNetAndData() {
        // Only this entry point shows the loading view. Refresh, load-more and filter changes call
        // getYongjinData directly.
        innerstateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        getYongjinData();
    }

    private void getYongjinData() {
        // Only the paging fields change here, while type, createYear and createMonth keep whatever
        // the popups last set.
        mRequestBean.pageNum = pageNum;
        mRequestBean.numPerPage = "10";
        request.post("http://api.mall.example/zbds/portal/api/zbds/profitdetail/findlist",
                "http://api.mall.example/zbds/portal/api/zbds/profitdetail/findlist", mRequestBean);
    }

    @Override
    protected void onSuccess(Result result) {
        mPtr.refreshComplete();
        // Success is set first, and showGoOpenShop may switch it straight to the error view.
        innerstateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        YongjinListBean yongjinListBean = Json_U.fromJson(result.result, YongjinListBean.class);
        // Only an empty first page shows the prompt. An empty load-more page goes to check like
        // any other page.
        if (isRefresh && yongjinListBean.data.size() == 0) {
            showGoOpenShop();
        } else {
            // The returned value is the page requested by the next load-more.
            pageNum = mCheckLoadMoreUtil.check(yongjinListBean, yongjinListBean.data, mTotal, isRefresh);
        }
    }


    @Override
    protected void onError() {
        mPtr.refreshComplete();
        // Resets the error view and its reload action before showing it. A real failure after the
        // open-shop prompt then offers a retry instead of opening OpenShopActivity.
        innerstateView.resetErrorView();
        innerstateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNetAndData();
            }
        });
        innerstateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm listener is replaced on every tap, after the popup is shown.
            case R.id.layout_all_yongjin://佣金点击
                mPopupYongjin.show(fragmentView.findViewById(R.id.layout_all_yongjin));
                mPopupYongjin.setOnConfirmListener(new OnConfrimListener() {
                    @Override
                    public void onConfrim(String type, String s1) {
                        // A null type is labelled as all commissions.
                        if (type != null) {
                            // Types 1 to 4 each get their own label. Any other non-null value
                            // leaves the previous label in place.
                            switch (type) {
                                case "1":
                                    mTvYongjinType.setText("订单佣金");
                                    break;
                                case "2":
                                    mTvYongjinType.setText("邀请奖励");
                                    break;
                                case "3":
                                    mTvYongjinType.setText("团队返佣");
                                    break;
                                case "4":
                                    mTvYongjinType.setText("分享返佣");
                                    break;

                            }
                        } else {
                            mTvYongjinType.setText("全部佣金");
                        }

                        // The raw type, including null, goes into the request, and the list
                        // restarts at page 1 as a refresh.
                        mRequestBean.type = type;
                        pageNum = 1;
                        isRefresh = true;
                        getYongjinData();
                    }
                });
                break;

            case R.id.layout_time://时间段Popup
                // The listener is set before the popup is shown. A chosen year Y and month M show
                // as Y年M月.
                mPopupTime.setOnConfirmListener(new OnConfrimListener() {
                    @Override
                    public void onConfrim(String year, String mounth) {
                        mTvTime.setText(year + "年" + mounth + "月");

                        // Stored as the popup returns them. The reused request bean keeps them for
                        // later refreshes and pages.
                        mRequestBean.createYear = year;
                        mRequestBean.createMonth = mounth;
                        pageNum = 1;
                        isRefresh = true;
                        getYongjinData();

                    }
                });
                mPopupTime.show(fragmentView.findViewById(R.id.layout_time));
                break;
            default:
                break;
        }

    }


}
