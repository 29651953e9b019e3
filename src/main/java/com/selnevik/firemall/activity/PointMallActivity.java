/*
 * Builds a points-mall screen: a goods list whose header holds a carousel pager, the red coin
 * balance and a rotating panel of win notices. Two POST requests feed it, one for the index data
 * (balance, carousels, win notices) and one for a page of goods. Both replies reach onSuccess and
 * are told apart by result.tag, which is compared with the URL constants that are also passed to
 * request.post. Pull-to-refresh resets to page one and refetches both, while load-more fetches
 * only the next goods page. A Timer cycles the win notices every three seconds on the UI thread
 * until it is replaced by the next index reply or cancelled in onDestroy.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.PointMallIndexAdapter;
import com.selnevik.firemall.adapter.PointMallPagerAdapter;
import com.selnevik.firemall.bean.PointMallIndex;
import com.selnevik.firemall.bean.PointMallIndexGoodBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.CheckLoadMoreUtil;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.LoadMoreListView;
import com.selnevik.firemall.widget.PointMallSwitcher;
import com.selnevik.firemall.widget.indicator.CirclePageIndicator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 积分商城
 */
public class PointMallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index endpoint; the same constant is passed as the request tag and matched in onSuccess.
     */
    private static final String POINT_MALL_INDEX_URL =
            "http://api.shop.example/zbds/portal/integral/api/integralhome/findallinfo";
    /**
     * Goods endpoint, paged by pageNum with ten items per page.
     */
    private static final String POINT_MALL_INDEX_GOOD_URL =
            "http://api.shop.example/zbds/portal/integral/api/integralgoods/findallgoods";

    private PointMallSwitcher mSwitcher;
    private CirclePageIndicator mIndicator;
    private TextView mTvRedCoin;
    private PtrClassicFrameLayout mPtr;
    private LoadMoreListView mListView;

    /**
     * Passed to CheckLoadMoreUtil.check to tell a refresh reply from a load-more reply; set by the
     * refresh and load-more callbacks just before they request.
     */
    private boolean isRefresh = true;
    private ViewPager mVp;
    /**
     * Page sent with the next goods request; reset to 1 on refresh and replaced by the value check
     * returns after each goods reply.
     */
    private int pageNum = 1;
    private PointMallIndexAdapter mAdapter;
    /**
     * Goods shared with the adapter; filled through CheckLoadMoreUtil.check and indexed by the
     * item click listener.
     */
    private List<PointMallIndexGoodBean.DataBean> mData = new ArrayList<>();
    private CheckLoadMoreUtil mCheckLoadMoreUtil;
    /**
     * Balance from the last index reply, passed on to the goods detail screen as "MONEY".
     */
    private String mRedCoin;
    private Timer mTimer;
    private PointMallPagerAdapter mPagerAdapter;
    /**
     * Last carousel list received; jump() indexes it by the pager's current item.
     */
    private List<PointMallIndex.DataBean.CarouselsBean>
            mCarousels;
    /**
     * Raw screen position where the current touch on the pager went down, used for tap detection
     * and the drag angle.
     */
    private int mStartX;
    private int mStartY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodlist);

        initTitle();
        mListView = (LoadMoreListView) findViewById(R.id.lv_list);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        mListView.setDividerHeight(Dip2PxUtils.dip2px(this,3));

        View header = View.inflate(this, R.layout.header_point_mall, null);
        initSwitcher(header);

        mVp = (ViewPager) header.findViewById(R.id.vp);
        // Every branch returns false, so the pager still handles the event itself; the listener
        // only toggles pull-to-refresh so that carousel swipes are not taken as pulls.
        mVp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Refresh is switched off as soon as a finger lands on the carousel.
                        mPtr.setEnabled(false);
                        mStartX = (int) event.getRawX();
                        mStartY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // a tap without horizontal or vertical swipe opens the current carousel item
                        if (Math.abs(event.getRawX() - mStartX) < 10 && Math.abs(event.getRawY() - mStartY) < 10) {
                            jump();
                        }

                        // Re-enabled on every lift, whether the gesture was a tap or a swipe.
                        mPtr.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int curX = (int) event.getRawX();
                        int curY = (int) event.getRawY();

                        // only a mostly vertical downward drag (steeper than 60 degrees) may trigger pull-to-refresh
                        float disY = curY - mStartY;
                        // Worked example: tan(60°) is about 1.732, so 20 px down and 10 across
                        // gives 2.0 and enables refresh, while 20 down and 15 across gives 1.33
                        // and keeps it off; a purely vertical drag divides by zero, giving
                        // Infinity, which enables refresh.
                        if (disY > 0) {
                            // Upward drags and downward drags of 5 px or less leave the refresh
                            // state as it is.
                            if (disY > 5) {
                                float disX = Math.abs(mStartX - curX);
                                float tan = disY / disX;
                                if (tan > Math.tan(Math.PI / 3)) {
                                    mPtr.setEnabled(true);
                                    return false;
                                }
                                mPtr.setEnabled(false);
                                break;
                            }
                        }
                        break;
                    // Re-enables refresh when the gesture is cancelled, so that it is not left
                    // switched off.
                    case MotionEvent.ACTION_CANCEL:
                        mPtr.setEnabled(true);
                        break;
                    default:
                }
                return false;
            }
        });
        header.findViewById(R.id.ll_redcoin).setOnClickListener(this);
        header.findViewById(R.id.ll_convert_record).setOnClickListener(this);
        mIndicator = (CirclePageIndicator) header.findViewById(R.id.indicator);
        mTvRedCoin = (TextView) header.findViewById(R.id.tv_red_coin);
        // The header becomes the row above the goods and scrolls with them.
        mListView.addHeaderView(header);
        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests only the next goods page, not the index data.
                isRefresh = false;
                getGoodData();
            }
        });
        // The pager listener above reads mPtr only when a touch arrives, which is after this
        // assignment.
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list reports that it can.
                return mListView.checkRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts paging and reloads both the index and the first goods page.
                isRefresh = true;
                pageNum = 1;
                initNetAndData();
            }
        });

        // The updateAdapter hook creates the adapter on the first result and afterwards only
        // notifies it, so mData stays the one list the adapter sees.
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(stateView, mListView) {
            @Override
            public void updateAdapter() {
                if(mAdapter == null){
                    mAdapter = new PointMallIndexAdapter(mData);
                    mAdapter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object tag = v.getTag();
                            // The clicked view's Integer tag selects the entry in mData; without
                            // such a tag the index falls back to 1.
                            int position = 1;
                            if(tag != null && tag instanceof Integer){
                                position = (int) tag;
                            }
                            PointMallIndexGoodBean.DataBean dataBean = mData.get(position);

                            // Opens the goods detail screen with the goods id and the current
                            // balance.
                            startActivity(new Intent(PointMallActivity.this, PointGoodDetailActivity.class)
                                    .putExtra("id", dataBean.id)
                                    .putExtra("MONEY", mRedCoin));
                        }
                    });
                    mListView.setAdapter(mAdapter);
                }else{
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                // The reload button shows the loading state, then refetches both requests.
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                initNetAndData();
            }
        });
        // First load on open.
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        initNetAndData();
    }

    /**
     * Opens the carousel item currently shown: type 1 opens a web page at jumpUrl and type 2 opens
     * goods detail; other types, and a null list, do nothing.
     */
    private void jump() {
        if(mCarousels != null) {
            PointMallIndex.DataBean.CarouselsBean carouselsBean = mCarousels.get(mVp.getCurrentItem());
            switch (carouselsBean.type) {
                case 1:
                    startActivity(new Intent(PointMallActivity.this, H5ShowActivity.class)
                            .putExtra("url", carouselsBean.jumpUrl));
                    break;
                case 2:
                    startActivity(new Intent(PointMallActivity.this, PointGoodDetailActivity.class)
                            .putExtra("id", carouselsBean.goodsId));
                    break;
            }
        }
    }

    private void initSwitcher(View header) {
        mSwitcher = (PointMallSwitcher) header.findViewById(R.id.swt);
        // The factory creates each view the switcher rotates between, inflated from the item
        // layout.
        mSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                View view = View.inflate(PointMallActivity.this, R.layout.item_point_mall_switcher, null);
                // -1 is MATCH_PARENT, so each item fills the switcher in both directions.
                view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                return view;
            }
        });
        mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in));
        mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out));

        mSwitcher.setOnClickListener(this);
    }

    private void initTitle() {
        // INVISIBLE hides the search box but keeps its layout space.
        findViewById(R.id.search_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title_center)).setText("积分商城");

    }

    private void initNetAndData() {
        // The index request has no body; the goods request follows at once, and the two replies
        // arrive in onSuccess separately.
        request.post(POINT_MALL_INDEX_URL, POINT_MALL_INDEX_URL, null);

        getGoodData();
    }

    private void getGoodData() {
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        // Page size is sent as the string "10".
        requestBean.numPerPage = "10";

        request.post(POINT_MALL_INDEX_GOOD_URL, POINT_MALL_INDEX_GOOD_URL, requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        // Either reply ends the refresh animation and shows the content state before it is parsed.
        mPtr.refreshComplete();
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);

        switch (result.tag){
            case POINT_MALL_INDEX_URL:
                PointMallIndex pointMallIndex = Json_U.fromJson(result.result, PointMallIndex.class);
                // Only status 1 is applied; any other status leaves the header as it was.
                if(pointMallIndex.status == 1){
                    PointMallIndex.DataBean data = pointMallIndex.data;
                    if(data != null){
                        mRedCoin = data.redCoin;
                        mTvRedCoin.setText(mRedCoin);

                        // Both branches install the new carousel list in a new adapter; the first
                        // time the indicator is also bound to the pager, later it is only redrawn.
                        if(mPagerAdapter == null){
                            mCarousels = data.carousels;
                            mPagerAdapter = new PointMallPagerAdapter(mCarousels);
                            mVp.setAdapter(mPagerAdapter);
                            mIndicator.setViewPager(mVp);
                        }else{
                            mCarousels = data.carousels;
                            mPagerAdapter = new PointMallPagerAdapter(mCarousels);
                            mVp.setAdapter(mPagerAdapter);
                            mIndicator.invalidate();
                        }

                        // With no win notices, a timer already running keeps cycling its old list.
                        if(data.winInfos != null && data.winInfos.size() > 0) {
                            if(mTimer != null){
                                // The previous timer is cancelled so that only one task drives the
                                // switcher.
                                mTimer.cancel();
                            }
                            mTimer = new Timer();
                            mSwitchTask = new SwitchTask(data.winInfos);
                            // First switch runs at once, then every 3000 ms.
                            mTimer.schedule(mSwitchTask,0, 3000);
                        }
                    }
                }
                break;
            case POINT_MALL_INDEX_GOOD_URL:
                PointMallIndexGoodBean pointMallIndexGoodBean = Json_U.fromJson(result.result, PointMallIndexGoodBean.class);
                List<PointMallIndexGoodBean.DataBean> data = pointMallIndexGoodBean.data;
                // check merges the page into mData according to isRefresh and returns the page
                // number for the next request.
                pageNum = mCheckLoadMoreUtil.check(pointMallIndexGoodBean, data, mData, isRefresh);
                break;

        }
    }

    @Override
    public void onError() {
        // A failed request stops the refresh animation and shows the error state, whose reload
        // button refetches.
        mPtr.refreshComplete();
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the task from posting updates to the switcher after the screen is gone.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_redcoin:
                startActivity(new Intent(this, RedCoinActivity.class));
                break;
            case R.id.ll_convert_record:
                startActivity(new Intent(this, PointConvertRecordActivity.class));
                break;
        }
    }

    /**
     * Runs on the Timer's thread and posts each switch to the UI thread; index grows on every tick
     * and wraps by modulo, so three notices show 0, 1, 2, 0, ….
     */
    private class SwitchTask extends TimerTask{
        private List<PointMallIndex.DataBean.WinInfosBean> mInfos;
        private int index;

        public SwitchTask(List<PointMallIndex.DataBean.WinInfosBean> winInfos) {
            mInfos = winInfos;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // index is read and advanced only inside the UI-thread runnable.
                    PointMallIndex.DataBean.WinInfosBean winInfosBean = mInfos.get(index % mInfos.size());
                    index ++;
                    mSwitcher.showData(winInfosBean);
                }
            });
        }
    }
    /**
     * Holds the task most recently scheduled on mTimer.
     */
    private SwitchTask mSwitchTask;
}
