/*
 * Shows the open-shop home page: a list whose header holds a banner pager, both filled from one
 * POST request. onSuccess parses the response and, when status is 1, keeps the data in mData and
 * builds the list and banner adapters from it. Pull-to-refresh sends the same request again. The
 * banner's touch listener turns pull-to-refresh off during horizontal swipes and treats short taps
 * as clicks. jump then uses the current banner page to open the share page, scroll to the list, or
 * open a web page.
 */
package com.selnevik.firemall.fragment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.H5ShowActivity;
import com.selnevik.firemall.activity.ShareShopActivity;
import com.selnevik.firemall.adapter.OpenShopIndexAdapter;
import com.selnevik.firemall.adapter.OpenShopTopVpAdapter;
import com.selnevik.firemall.bean.OpenShopIndexBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.DeFBannerViewPager;
import com.selnevik.firemall.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class OpenShopIndexFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener{
    private LoadMoreListView mListView;
    private PtrClassicFrameLayout mPtr;
    private DeFBannerViewPager mVp;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the banner. ACTION_MOVE compares against
     * them to pick the swipe direction, ACTION_UP uses them to detect a tap, and both are reset to
     * 0 afterwards.
     */
    private float startX;
    private float startY;
    /**
     * Data from the last status-1 response. It stays null until then, and jump checks for that, so
     * taps before the first load do nothing.
     */
    private OpenShopIndexBean.DataBean mData;

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.activity_goodlist, null);
    }

    @Override
    protected void initView() {
        ((TextView) fragmentView.findViewById(R.id.tv_title_center)).setText("我要开店");
        fragmentView.findViewById(R.id.iv_left).setOnClickListener(this);
        mListView = (LoadMoreListView) fragmentView.findViewById(R.id.lv_list);
        mListView.setFooterGone();

        View header = View.inflate(context, R.layout.header_open_shop_index, null);
        mListView.addHeaderView(header);
        mVp = (DeFBannerViewPager)header. findViewById(R.id.vp);
        mVp.setOnTouchListener(this);//为viewpager设置触摸监听容器，防止listview下拉刷新引起抖动
        mPtr = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_refresh);
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return mListView.checkRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh just posts the request again; onSuccess and onError both call
                // refreshComplete to close the header.
                initNetAndData();
            }
        });
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
    }

    @Override
    protected void initNetAndData() {
        // The URL doubles as the request tag, and no body is sent.
        request.post("http://api.mall.example/zbds/portal/api/financeproject/getsechome",
                "http://api.mall.example/zbds/portal/api/financeproject/getsechome", null);
    }
    @Override
    protected void onSuccess(Result result) {
        // The refresh is closed before parsing, so the header closes even when status is not 1. In
        // that case only a toast appears, and the previous list and banner stay.
        mPtr.refreshComplete();
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        OpenShopIndexBean openShopIndexBean = Json_U.fromJson(result.result, OpenShopIndexBean.class);
        if(openShopIndexBean.status == 1){
            mData = openShopIndexBean.data;
            setList(mData.projectList);
            setVp();
        }else {
            ToastUtils.showCusToast("数据获取失败");
        }
    }

    private void setList(List<OpenShopIndexBean.DataBean.ProjectListBean> projectList) {
        // Each list row gets half of the space left under the banner. For example, a 1200 px list
        // with a 400 px banner gives (1200 - 400) * 0.5 = 400 px.
        int height = (int) ((mListView.getMeasuredHeight() - mVp.getDefHeight()) * 0.5);
        OpenShopIndexAdapter openShopIndexAdapter = new OpenShopIndexAdapter(projectList, height);
        mListView.setAdapter(openShopIndexAdapter);
    }

    private void setVp() {
        OpenShopTopVpAdapter openShopTopVpAdapter = new OpenShopTopVpAdapter(mData.navList);
        mVp.setAdapter(openShopTopVpAdapter);
    }

    @Override
    protected void onError() {
        mPtr.refreshComplete();
        // A failed request still ends the refresh and switches the state view out of LOADING.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                context.finish();
                break;
        }
    }

    /**
     * 通过该方法来让listview不刷新的时候vp可以响应点击事件，刷新的时候点击不能生效
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX();
                startY = event.getRawY();
                // Pull-to-refresh is off from the moment a finger lands on the banner, so the
                // first moves cannot start a refresh.
                mPtr.setEnabled(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = event.getRawX();
                float nowY = event.getRawY();
                // Whichever axis has travelled farther decides. Down at (100,200) and now at
                // (160,210) gives dx 60 > dy 10, so it is a swipe and refresh stays off. A mostly
                // vertical drag turns refresh back on.
                if(Math.abs(nowX - startX)>Math.abs(nowY-startY)){
                    mPtr.setEnabled(false);
                }else {
                    mPtr.setEnabled(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only travel under 10 px both horizontally and vertically counts as a tap.
                if (Math.abs(event.getRawX() - startX) < 10 && Math.abs(event.getRawY() - startY) < 10) {
                   jump();
                }
                startX = 0;
                startY = 0;
                // Refresh is turned back on after every gesture, whether or not it was a tap.
                mPtr.setEnabled(true);
                break;
        }
        // Returning false lets the ViewPager receive the same events, so paging by swipe keeps
        // working.
        return false;
    }

    private void jump() {
        if(mData != null && mData.navList.size() > 0){
            // The banner's current page index picks the navList entry.
            OpenShopIndexBean.DataBean.NavListBean navListBean = mData.navList.get(mVp.getCurrentItem());
            // isInvite 1 opens the share page with the invite count. Value 2 scrolls to the list.
            // Any other value opens the entry's url in the web page activity.
            if(navListBean.isInvite == 1){
                startActivity(new Intent(context, ShareShopActivity.class).putExtra("NUM", mData.inviteNum));
            }else if(navListBean.isInvite == 2){
                // Because a header view was added, the ListView's adapter count includes the
                // header. A count above 1 means at least one project row exists, and position 1 is
                // the first row below the header.
                if(mListView.getAdapter() != null && mListView.getAdapter().getCount() > 1){
                    mListView.setSelection(1);
                }
            }else {
                startActivity(new Intent(context, H5ShowActivity.class).putExtra("url",navListBean.url));
            }
        }
    }
}
