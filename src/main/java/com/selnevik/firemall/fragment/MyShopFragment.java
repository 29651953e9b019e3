/*
 * Shows the user's shops as an expandable list under a banner pager, or a "go open a shop" page
 * when the server reports none. initView wires reload, the pull-to-refresh frame and the banner
 * header, then sends the request. parseMyShops routes the reply by status to the no-shop page, the
 * list and banner, or onError. The state view serves both as the real error page and as the
 * no-shop page, and isShowGoOpenShop records which one is set up so onError can restore the
 * default look and reload action. Banner touches are sorted into taps, sideways swipes and
 * pull-downs by switching the refresh frame on and off.
 */
package com.selnevik.firemall.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.H5ShowActivity;
import com.selnevik.firemall.activity.ShareShopActivity;
import com.selnevik.firemall.adapter.MyOpenShopAdapter;
import com.selnevik.firemall.adapter.MyShopsTopVpAdapter;
import com.selnevik.firemall.bean.MyOpenshopsBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ScreenUtils;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.DeFBannerViewPager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MyShopFragment extends BaseFragment {


    /**
     * Set only by a status-1 reply with data. jump reads its banner list and invite count.
     */
    private MyOpenshopsBean.DataBean mData;
    private ViewPager mVpTop;

    private ExpandableListView mListView;
    private MyShopsTopVpAdapter mTopAdapter;
    private MyOpenShopAdapter mAdapter;
    /**
     * Groups shown in the list. onActivityResult edits items inside it in place, then notifies the
     * adapter.
     */
    private List<MyOpenshopsBean.DataBean.MyProjectsBean> mTotal;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. They are used to tell a tap from a drag and
     * to measure the drag angle.
     */
    private int mStartX;
    private int mStartY;
    private PtrClassicFrameLayout mPtr;
    /**
     * Listener handed in through setExtra. Both open-shop actions do nothing while it is null.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * True while the state view is dressed as the no-shop page, so onError knows to undo that
     * first.
     */
    private boolean isShowGoOpenShop;

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_my_openshop, null);
    }

    @Override
    protected void initView() {
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                initNetAndData();
            }
        });
        ((TextView) fragmentView.findViewById(R.id.tv_title_center)).setText("我的店铺");
        fragmentView.findViewById(R.id.iv_left).setVisibility(View.INVISIBLE);
        mListView = (ExpandableListView) fragmentView.findViewById(R.id.lv_list);


        // The banner becomes a list header here, before parseMyShops sets any adapter.
        initHeader();
        //给listview加个下拉刷新
        mPtr = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_refresh);
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Refresh is allowed when the list is empty, or when its first row is visible and
                // not scrolled above the top edge.
                return (mListView.getChildCount() > 0
                        && (mListView.getFirstVisiblePosition() == 0)
                        && (mListView.getChildAt(0).getTop() >= 0)) || mListView.getChildCount() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Pull-refresh refetches without switching the state view to loading.
                initNetAndData();
            }
        });
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        initNetAndData();
    }


    private void initHeader() {
        mVpTop = new DeFBannerViewPager(context);
        //计算item的大小
        mVpTop.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(context) / 2));
        mListView.addHeaderView(mVpTop);

        // onTouch always returns false, so the pager still receives every event and can swipe.
        mVpTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Pull-to-refresh is off while a finger is on the banner, so sideways
                        // swipes cannot start it.
                        mPtr.setEnabled(false);
                        mStartX = (int) event.getRawX();
                        mStartY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 10 px of the press, sideways and vertically, counts as
                        // a tap and opens the current banner.
                        if (Math.abs(event.getRawX() - mStartX) < 10 && Math.abs(event.getRawY() - mStartY) < 10) {
                            jump();
                        }
                        mPtr.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int curX = (int) event.getRawX();
                        int curY = (int) event.getRawY();
                        float disY = curY - mStartY;
                        // Only downward moves of more than 5 px are judged. tan(π/3) is about
                        // 1.73, meaning more than 60° from horizontal. For example, 20 px down and
                        // 10 px sideways gives 2, which re-enables refresh, while 10 down and 10
                        // sideways gives 1, which keeps it off. With no sideways movement the
                        // float division gives Infinity, which enables refresh.
                        if (disY > 0 && disY > 5) {
                            float disX = Math.abs(mStartX - curX);
                            float tan = disY / disX;
                            if (tan > Math.tan(Math.PI / 3)) {//如果准备下拉了，就不允许viewpager滑动了
                                mPtr.setEnabled(true);
                            } else {
                                mPtr.setEnabled(false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture never reaches ACTION_UP, so refresh is re-enabled
                        // here.
                        mPtr.setEnabled(true);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Acts on the banner at the pager's current page. isInvite 1 opens sharing with the invite
     * count, 2 calls the host listener, and any other value opens the entry's url in the web
     * screen.
     */
    private void jump() {
        List<MyOpenshopsBean.DataBean.EventNavListBean> eventNavList = mData.eventNavList;
        if (eventNavList != null && eventNavList.size() > 0) {
            // The pager page doubles as the list index, because setTop builds the banner adapter
            // from this same list.
            MyOpenshopsBean.DataBean.EventNavListBean eventNavListBean = eventNavList.get(mVpTop.getCurrentItem());
            if (eventNavListBean.isInvite == 1) {//分享
                Intent intent = new Intent(MyApplication.getContext(), ShareShopActivity.class)
                        .putExtra("NUM", mData.inviteNum);
                // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getContext().startActivity(intent);
            } else if (eventNavListBean.isInvite == 2) {//去开店
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(null);
                }
            } else {
                startActivity(new Intent(context, H5ShowActivity.class).putExtra("url", eventNavListBean.url));
            }
        }
    }

    /**
     * 没有店铺状态显示去开店
     */
    private void showGoOpenShop() {
        // Set first so that onError knows the state view has been restyled.
        isShowGoOpenShop = true;
        // The error state is reused as the empty-shop page. The reload listener set in initView is
        // replaced until onError restores it, so the button opens a shop instead of refetching.
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
        stateView.setErrorImageRes(R.drawable.ic_no_shop);
        // The error button is resized, padded, relabelled and recoloured in place. onError undoes
        // this only through resetErrorView.
        Button erroButton = stateView.getErroButton();
        erroButton.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        erroButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        erroButton.setPadding(Dip2PxUtils.dip2px(context, 30), Dip2PxUtils.dip2px(context, 10), Dip2PxUtils.dip2px(context, 30), Dip2PxUtils.dip2px(context, 10));
        erroButton.setText("立即去开店");
        erroButton.setBackgroundResource(R.drawable.button_login2);
        erroButton.setTextColor(android.graphics.Color.WHITE);
        stateView.setErrorDes("还没有店铺");
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(null);
                }
            }
        });
    }

    @Override
    public void setExtra(Object object) {
        if (object != null) {
            mOnClickListener = (View.OnClickListener) object;
        }
    }

    @Override
    protected void initNetAndData() {
        // onSuccess matches result.tag against this same string.
        request.post("http://api.shop.example/zbds/portal/api/financememberproject/findmylist", "http://api.shop.example/zbds/portal/api/financememberproject/findmylist", null);
    }

    @Override
    protected void onSuccess(Result result) {
        switch (result.tag) {
            case "http://api.shop.example/zbds/portal/api/financememberproject/findmylist":
                parseMyShops(result.result);
                break;
            default:
                break;

        }
    }

    private void parseMyShops(String result) {
        MyOpenshopsBean myOpenshopsBean = Json_U.fromJson(result, MyOpenshopsBean.class);
        // Status 101 shows the open-shop page and status 1 fills the list. Other statuses show
        // the error page.
        if (myOpenshopsBean.status == 101) {
            mPtr.refreshComplete();
            showGoOpenShop();
        } else if (myOpenshopsBean.status == 1) {

            // A status-1 reply clears the shared purchase flag, so onHiddenChanged stops
            // refetching until the flag is true again.
            ConstantValues.OPENSHOP_BUY_SUCCES = false;
            mData = myOpenshopsBean.data;
            // A reply with null data or a null project list is treated as an error.
            if (mData != null && mData.myProjects != null) {
                mTotal = mData.myProjects;
                stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
                mPtr.refreshComplete();
                // A new adapter is created on every success and given this fragment as well.
                mAdapter = new MyOpenShopAdapter(context, mTotal, this);
                mListView.setAdapter(mAdapter);
                setTop();
            } else {
                onError();
            }


        } else {
            onError();
        }
    }

    private void setTop() {
        // Without a banner list the banner keeps its previous adapter.
        if (mData.eventNavList != null) {
            mTopAdapter = new MyShopsTopVpAdapter(mData.eventNavList, mData.inviteNum);
            mVpTop.setAdapter(mTopAdapter);
        }
    }

    /**
     * 对服务器获取到的数据进行处理，重新组织数据
     *
     * @param myProjects
     */
    private void handleData(final List<MyOpenshopsBean.DataBean.MyProjectsBean> myProjects) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                List<Object> total = new ArrayList<>();
                for (int i = 0; i < myProjects.size(); i++) {

                    MyOpenshopsBean.DataBean.MyProjectsBean myProjectsBean = myProjects.get(i);
                    //用于记住标题
                    MyOpenshopsBean.DataBean.MyProjectsBean tempMyProjectsBean = new MyOpenshopsBean.DataBean.MyProjectsBean();
                    tempMyProjectsBean.type = myProjectsBean.type;
                    tempMyProjectsBean.name = myProjectsBean.name;
                    tempMyProjectsBean.proNum = myProjectsBean.proNum;
                    total.add(tempMyProjectsBean);
                    total.addAll(myProjectsBean.myProjectsList);
                }
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            }
        }).start();


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A refetch happens only when the fragment is shown and the shared purchase flag is set.
        // In that case it clears the no-shop styling with resetErrorView and shows loading before
        // the request.
        if (!hidden && ConstantValues.OPENSHOP_BUY_SUCCES) {
            stateView.resetErrorView();
            stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
            stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
            initNetAndData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // POSITION is the child index and GROUP_POSITION the group index, and -1 means no item.
        // For example, GROUP_POSITION 1, POSITION 0 and NAME "x" rename
        // mTotal.get(1).myProjectsList.get(0) to "x".
        if (mTotal != null && data != null) {
            int position = data.getIntExtra("POSITION", -1);
            int groupPosition = data.getIntExtra("GROUP_POSITION", -1);
            if (position != -1) {
                MyOpenshopsBean.DataBean.MyProjectsBean groupBean = mTotal.get(groupPosition);
                MyOpenshopsBean.DataBean.MyProjectsBean.MyProjectsListBean bean = groupBean.myProjectsList.get(position);
                String url = data.getStringExtra("url");
                String name = data.getStringExtra("NAME");
                if (url != null) {
                    bean.projectUrl = url;
                }
                if (name != null) {
                    bean.projectName = name;
                }
                // The adapter is notified only when the url, the name or both were returned.
                if (url != null || name != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onError() {
        mPtr.refreshComplete();
        // The no-shop look and its open-shop reload action are removed first, so that this error
        // page shows the default look and refetches on reload.
        if (isShowGoOpenShop) {
            isShowGoOpenShop = false;
            stateView.resetErrorView();
            stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
                @Override
                public void onReloadClick() {
                    stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                    initNetAndData();
                }
            });
        }
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }


}
