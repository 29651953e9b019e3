/*
 * Runs a mall home screen: a paged list of recommended goods under a header that holds an
 * auto-advancing image carousel, a set of section images and rows of special columns.
 * initNetAndData requests a recommendation page and a set of URLs, and onSuccess routes each
 * response by its tag string. A list response that arrives while isRefresh is set also requests
 * the header data, and parsing that data fills the carousel, sections and columns. Pull-to-refresh
 * resets pageNum to 1 and sets isRefresh, while load-more clears it, so the flag decides whether
 * the header is fetched again. A Handler loop turns the carousel every 2500 ms, and touch,
 * visibility and lifecycle callbacks stop and restart it. List rows send messages to a second
 * Handler to open the add-to-cart dialog.
 */
package com.selnevik.firemall.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.activity.GoodListActivity;
import com.selnevik.firemall.activity.H5ShowActivity;
import com.selnevik.firemall.activity.HotIssueActivity;
import com.selnevik.firemall.activity.LoginActivity;
import com.selnevik.firemall.activity.PointMallActivity;
import com.selnevik.firemall.activity.SearchActivity;
import com.selnevik.firemall.activity.SpecialActivity;
import com.selnevik.firemall.adapter.NewestRecommendSingleAdapter;
import com.selnevik.firemall.bean.AllUrlBean;
import com.selnevik.firemall.bean.GoodBean;
import com.selnevik.firemall.bean.HomeMallBean2;
import com.selnevik.firemall.bean.NewestRecommendBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.AddCartUtils;
import com.selnevik.firemall.utils.CheckLoadMoreUtil;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.GlideUtil;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ScreenUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.utils.eventbus.EventBus;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.LoadMoreListView;
import com.selnevik.firemall.widget.indicator.CirclePageIndicator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for the search icon, touch listener for the carousel, and load-more
 * listener for the goods list.
 */
public class MallHomeIndexFragment2 extends BaseFragment implements View.OnClickListener, View.OnTouchListener, LoadMoreListView.LoadMoreListener {

    private PtrClassicFrameLayout ptr_freash;
    private LoadMoreListView homepagelistview;
    private ViewGroup mLayoutTop, headView;
    private TopPageAdapter mTopAdapter;
    private ViewPager mTopVp;
    private LinearLayout mIndicatorContainer;
    private CirclePageIndicator mIndicator;
    private NewestRecommendSingleAdapter mAdapter;


    /**
     * 加入购物车dialog
     */
    private AddCartUtils mCartDialog;
    /**
     * 加载更多的工具类
     */
    private CheckLoadMoreUtil mCheckLoadMoreUtil;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the carousel, which onTouch uses to tell a
     * tap from a drag.
     */
    private int mStartY, mStartX;
    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.frag_mall_home_index, null);
    }

    @Override
    protected void initView() {

        // Created first because list rows can reach handleBoutiques, which uses this dialog, as
        // soon as the adapter is set.
        mCartDialog = new AddCartUtils(context);

        inittitle();

        // Must run before initHeadView, because it inflates headView, which initHeadView searches
        // for the pager and dot container.
        initListView();

        initHeadView();

        //开始显示加载中图标
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        //点击重新加载
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                // Repeats both requests with whatever pageNum and isRefresh currently hold.
                initNetAndData();
            }
        });
    }

    /**
     * Holder for the special columns, found in the header in initListView and rebuilt on every
     * header parse.
     */
    private ViewGroup mSpecialContainer;

    /**
     * Hides the back arrow, sets the title, and turns the share icon into a search entry that
     * onClick opens.
     */
    private void inittitle() {
        ImageView title_back = (ImageView) fragmentView.findViewById(R.id.iv_left);
        title_back.setVisibility(View.GONE);
        TextView title_center = (TextView) fragmentView.findViewById(R.id.tv_title_center);
        title_center.setText("大红火");

        ImageView iv_share = (ImageView) fragmentView.findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        iv_share.setVisibility(View.VISIBLE);
        iv_share.setImageResource(R.drawable.ic_zoom_white);

    }

    private void initListView() {
        homepagelistview = (LoadMoreListView) fragmentView.findViewById(R.id.homepagelistview);
        homepagelistview.setOnLoadMoreListener(this);

        // Header and footer are added here, before updateAdapter first sets the adapter on the
        // list.
        headView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.mall_home_header2, null);
        mSpecialContainer = (ViewGroup) headView.findViewById(R.id.special_container);

        homepagelistview.addHeaderView(headView);
        // 隐藏黑色分割线
        homepagelistview.setFooterDividersEnabled(false);

        // An empty 10dp footer leaves a gap below the last row.
        View footerView = new View(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Dip2PxUtils.dip2px(context, 10));
        footerView.setLayoutParams(layoutParams);
        homepagelistview.addFooterView(footerView);


        ptr_freash = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_refresh);
        // Ties the "last updated" time shown by the refresh header to this fragment.
        ptr_freash.setLastUpdateTimeRelateObject(this);

        ptr_freash.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // A pull starts a refresh only when the list's own checkRefresh allows it.
                return homepagelistview.checkRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh starts again at page 1, and isRefresh marks the next list response as
                // a refresh that also reloads the header.
                isRefresh = true;
                pageNum = 1;
                initNetAndData();
            }
        });

        // updateAdapter creates the adapter on the first data, sharing mTotalListData and mHandler
        // with it; later calls only notify it of changes.
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(stateView, homepagelistview) {
            @Override
            public void updateAdapter() {
                if (mAdapter == null) {
                    mAdapter = new NewestRecommendSingleAdapter(context, mTotalListData, mHandler);
                    homepagelistview.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
    }


    private void initHeadView() {
        mIndicatorContainer = (LinearLayout) headView.findViewById(R.id.ll_indcator);


        mTopVp = (ViewPager) headView.findViewById(R.id.vp);
        mTopVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager reports large virtual positions, so each one is reduced modulo the dot
                // count; with 4 dots, position 4001 gives 1 and lights the second dot. With no
                // dots the loop body never runs, so there is no division by zero.
                for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
                    View child = mIndicatorContainer.getChildAt(i);
                    position = position % mIndicatorContainer.getChildCount();
                    if (i == position) {
                        child.setBackgroundResource(R.drawable.shape_indicator_mall);
                    } else {
                        child.setBackgroundResource(R.drawable.shape_indicator_back);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mIndicator = (CirclePageIndicator) headView.findViewById(R.id.indicator);
    }

    /**
     * Starts true so the first list response also requests the header data.
     */
    private boolean isRefresh = true;
    /**
     * 网上请求的页数
     */
    private int pageNum = 1;

    @Override
    protected void initNetAndData() {
        // Two separate requests; their responses may come back in either order.
        getNewstRecommend();
        getAllUrl();

    }

    private void getAllUrl() {
        // The tag equals the URL, and onSuccess switches on that tag.
        request.post("http://api.mall.example/zbds/portal/api/financeproject/findurls",
                "http://api.mall.example/zbds/portal/api/financeproject/findurls", null);
    }

    private void getNewstRecommend() {
        // Asks for pages of 10 items; numPerPage is sent as a string.
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        requestBean.numPerPage = "10";
        request.post("http://api.mall.example/zbds/portal/api/mall/goodsspec/allnewreco",
                "http://api.mall.example/zbds/portal/api/mall/goodsspec/allnewreco", requestBean);
    }

    @Override
    protected void onSuccess(Result result) {
        // Any success, whatever the request, ends the refresh spinner and shows the content state.
        ptr_freash.refreshComplete();
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);

        switch (result.tag) {
            case "http://api.mall.example/zbds/portal/api/mall/homepage/newhome":
                parseTopData(result);

                break;
            case "http://api.mall.example/zbds/portal/api/mall/goodsspec/allnewreco":

                parseListData(result.result);
                break;
            case "http://api.mall.example/zbds/portal/api/financeproject/findurls":
                // Stored in a global static for other screens to read.
                ConstantValues.sAllUrlBean = Json_U.fromJson(result.result, AllUrlBean.class);
                break;
        }
    }

    private void parseListData(String string) {
        // The header request is chained only during a refresh, so the header loads after the list
        // and load-more pages never fetch it again.
        if (isRefresh) {
            request.post("http://api.mall.example/zbds/portal/api/mall/homepage/newhome",
                    "http://api.mall.example/zbds/portal/api/mall/homepage/newhome", null);
        }
        // Json转为集合
        NewestRecommendBean newestRecommendBean = Json_U.fromJson(string, NewestRecommendBean.class);
        List<GoodBean> list = newestRecommendBean.data;
        // check gets the parsed page, the shared list and the refresh flag; its return value
        // becomes the page number that the next request sends.
        pageNum = mCheckLoadMoreUtil.check(newestRecommendBean, list, mTotalListData, isRefresh);
    }

    private HomeMallBean2.DataBean mData;

    private void parseTopData(Result result) {
        HomeMallBean2 homeMall = Json_U.fromJson(result.result, HomeMallBean2.class);
        // Only status 1 with non-null data updates the header; otherwise the old header views
        // remain and isRefresh stays true.
        if (homeMall.status == 1) {
            this.mData = homeMall.data;
            if (mData != null) {
                // Cleared here, so a later list response does not request the header again until
                // the next pull-to-refresh.
                if (isRefresh) {
                    isRefresh = false;
                }
                initTopVp();

                initMallSection();

                initSpecialColum();
            }
        }
    }

    /**
     * 精选推荐
     */
    private void initSpecialColum() {
        // Cleared first so that repeated refreshes do not stack duplicate columns.
        mSpecialContainer.removeAllViews();

        GlideUtil instance = GlideUtil.getInstance();

        List<HomeMallBean2.DataBean.SpecialColumnsBean> specialColumns = mData.specialColumns;

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is "column_item", for example "2_0" opens the first goods of the third
                // column; indexes are read against mData at click time, so they refer to the
                // latest data.
                String index = (String) v.getTag(R.id.index);
                if (!TextUtils.isEmpty(index)) {
                    String[] split = index.split("_");
                    int big = Integer.parseInt(split[0]);
                    int small = Integer.parseInt(split[1]);
                    HomeMallBean2.DataBean.SpecialColumnsBean.MallHotGoodsDosBean mallHotGoodsDosBean = mData.specialColumns.get(big).mallHotGoodsDos.get(small);

                    startActivity(new Intent(context, GoodDetailActivity.class).putExtra("id", mallHotGoodsDosBean.goodsSpecId).putExtra("goodId",mallHotGoodsDosBean.goodsId));
                }
            }
        };

        // Item width leaves room for four 15dp gaps and fits three and a half items across; for
        // example 1080 px width and 45 px gaps give (1080 - 180) / 3.5, which is 257 px after
        // truncation.
        int screenWidth = ScreenUtils.getScreenWidth(context);

        int dip2px = Dip2PxUtils.dip2px(context, 15);
        int w = (int) ((screenWidth - dip2px * 4) / 3.5);
        if (specialColumns != null) {
            for (int i1 = 0; i1 < specialColumns.size(); i1++) {
                HomeMallBean2.DataBean.SpecialColumnsBean specialColumnsBean = specialColumns.get(i1);
                View sView = View.inflate(context, R.layout.mall_index_event, null);
                mSpecialContainer.addView(sView);

                ImageView iv_main = (ImageView) sView.findViewById(R.id.iv_main);

                // Captured per column so that each banner opens its own page.
                final String url = specialColumnsBean.h5Url;
                iv_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, SpecialActivity.class).putExtra("url", url));
                    }
                });
                instance.display(iv_main, specialColumnsBean.imgUrl);

                ViewGroup iv_layout = (ViewGroup) sView.findViewById(R.id.iv_layout);
                List<HomeMallBean2.DataBean.SpecialColumnsBean.MallHotGoodsDosBean> mallHotGoodsDos = specialColumnsBean.mallHotGoodsDos;

                for (int i2 = 0; i2 < mallHotGoodsDos.size(); i2++) {
                    HomeMallBean2.DataBean.SpecialColumnsBean.MallHotGoodsDosBean mallHotGoodsDosBean = mallHotGoodsDos.get(i2);
                    View cView = View.inflate(context, R.layout.item_good_event, null);


                    ImageView iv = (ImageView) cView.findViewById(R.id.iv_main);
                    TextView tv_good_name = (TextView) cView.findViewById(R.id.tv_good_name);
                    TextView tv_price = (TextView) cView.findViewById(R.id.tv_price);
                    // Only the last item also gets a right margin, so the row ends with the same
                    // 15dp gap it starts with.
                    if (i2 == mallHotGoodsDos.size() - 1) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(dip2px, 0, dip2px, 0);
                        cView.setLayoutParams(layoutParams);
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(dip2px, 0, 0, 0);
                        cView.setLayoutParams(layoutParams);
                    }
                    instance.display(iv, mallHotGoodsDosBean.imgUrl);

                    // Encodes both loop indexes for the shared listener above to decode.
                    cView.setTag(R.id.index, i1 + "_" + i2);
                    cView.setOnClickListener(listener);

                    tv_good_name.setText(mallHotGoodsDosBean.goodsName);
                    // Price shown with a leading yen sign.
                    tv_price.setText("￥"+mallHotGoodsDosBean.platformPrice);

                    iv_layout.addView(cView);
                }
            }
        }

    }

    /**
     * 初始化分部
     */
    private void initMallSection() {
        // Dispatches on section type: 1 opens a category list, 2 a goods detail, 3 a web page, 4
        // the points mall if logged in or the login screen otherwise, and 5 the hot issue page;
        // any other type does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.index);
                HomeMallBean2.DataBean.MallSectionsBean mallSectionsBean = MallHomeIndexFragment2.this.mData.mallSections.get(position);
                switch (mallSectionsBean.type) {
                    case 1:
                        startActivity(new Intent(context, GoodListActivity.class)
                                .putExtra("cat_id", mallSectionsBean.categoryId)
                                .putExtra("title", mallSectionsBean.categoryName));
                        break;
                    case 2:
                        //商品详情
                        startActivity(new Intent(context, GoodDetailActivity.class).putExtra("id", mallSectionsBean.goodsSpecId).putExtra("goodId", mallSectionsBean.goodsId));
                        break;
                    case 3:
                        startActivity(new Intent(context, H5ShowActivity.class).putExtra("url", mallSectionsBean.jumpUrl));
                        break;
                    case 4:

                        // The login flag comes from shared preferences and defaults to false.
                        if (SPUtil.getBoolean(context, "IS_LOGIN", false)) {
                            startActivity(new Intent(context, PointMallActivity.class));
                        } else {
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                        break;
                    case 5:
                        //跳转到热点事件页面
                        startActivity(new Intent(context, HotIssueActivity.class));
                        break;
                }
            }
        };

        // Sections map by index to the ImageView children of layout1 and then layout2, in child
        // order; the number of sections must not exceed the number of those image views.
        List<HomeMallBean2.DataBean.MallSectionsBean> mallSections = mData.mallSections;
        if (mallSections != null) {
            ViewGroup layout1 = (ViewGroup) headView.findViewById(R.id.layout1);
            ViewGroup layout2 = (ViewGroup) headView.findViewById(R.id.layout2);
            List<ImageView> imgs = new ArrayList<>();
            for (int i = 0; i < layout1.getChildCount(); i++) {
                View childAt = layout1.getChildAt(i);
                if (childAt instanceof ImageView) {
                    imgs.add((ImageView) childAt);
                }
            }
            for (int i = 0; i < layout2.getChildCount(); i++) {
                View childAt = layout2.getChildAt(i);
                if (childAt instanceof ImageView) {
                    imgs.add((ImageView) childAt);
                }
            }
            GlideUtil instance = GlideUtil.getInstance();
            for (int i11 = 0; i11 < mallSections.size(); i11++) {
                HomeMallBean2.DataBean.MallSectionsBean mallSectionsBean = mallSections.get(i11);
                ImageView imageView = imgs.get(i11);
                // The boxed index is read back and cast to int by the listener above.
                imageView.setTag(R.id.index, i11);
                imageView.setOnClickListener(listener);
                instance.display(imageView, mallSectionsBean.imgUrl);
            }

        }
    }


    /**
     * 计算ListView的总行高
     */
    public static int getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(

                    View.MeasureSpec.makeMeasureSpec(0,

                            View.MeasureSpec.UNSPECIFIED),

                    View.MeasureSpec.makeMeasureSpec(0,

                            View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
            // Logs the running total after each row.
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));
        }
        totalHeight += listView.getDividerHeight() * (mAdapter.getCount() - 1);
        return totalHeight;
    }


    private void initTopVp() {

        List<HomeMallBean2.DataBean.MallCarouselsBean> mallCarousels = mData.mallCarousels;
        // With no carousel items nothing is set up and auto-scroll is not started.
        if (mallCarousels != null && mallCarousels.size() > 0) {
            mTopAdapter = new TopPageAdapter(mallCarousels);

            mTopVp.setAdapter(mTopAdapter);
            // Starting at size * 1000 leaves room to swipe backwards; since it is a multiple of
            // size, it shows the first slide, which matches the first dot lit in
            // initIndicatorContainer.
            mTopVp.setCurrentItem(mallCarousels.size() * 1000);

            initIndicatorContainer(mallCarousels.size());

            // Pending messages are cleared before starting, so repeated refreshes never run two
            // advance loops at once.
            stopScroll();
            startScroll();
            mTopVp.setOnTouchListener(this);
        }
    }

    public void startScroll() {
        // Queues the first advance after 2500 ms; the loop continues from handleMessage.
        handler.sendEmptyMessageDelayed(0, 2500);
    }

    /**
     * Each message moves the pager one page forward with animation and posts the next message, so
     * the loop runs until removeCallbacksAndMessages(null) empties the queue. The no-argument
     * Handler is bound to the looper of the thread that creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int item = mTopVp.getCurrentItem();
            item++;
            mTopVp.setCurrentItem(item, true);

            handler.sendEmptyMessageDelayed(0, 2500);
        }
    };

    /**
     * 初始化指示器的容器
     *
     * @param size 指示器个数
     */
    private void initIndicatorContainer(int size) {
        // Builds one 8dp dot per slide with a 5dp left gap, lighting the first one; old dots are
        // removed first.
        mIndicatorContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            View child = new View(context);
            if (i == 0) {
                child.setBackgroundResource(R.drawable.shape_indicator_mall);
            } else {
                child.setBackgroundResource(R.drawable.shape_indicator_back);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Dip2PxUtils.dip2px(context, 8), Dip2PxUtils.dip2px(context, 8));

            params.setMargins(Dip2PxUtils.dip2px(context, 5), 0, 0, 0);
            child.setLayoutParams(params);

            mIndicatorContainer.addView(child);

        }
    }


    @Override
    protected void onError() {
        // Shows the error state, whose reload button repeats the requests.
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
        ptr_freash.refreshComplete();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left1:
                // Posts Boolean true on the event bus for any subscriber.
                EventBus.getDefault().post(true);
                break;
            case R.id.iv_share:
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }
    }

    /**
     * Shared list of all loaded goods that backs the adapter; CheckLoadMoreUtil fills it.
     */
    private List<GoodBean> mTotalListData = new ArrayList<>();
    /**
     * Rows send what 0 or 1 with obj holding the boxed row position; what is passed through as the
     * type.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position = (int) msg.obj;
            switch (msg.what) {
                case 0:
                    handleBoutiques(0, position);
                    break;
                case 1:
                    handleBoutiques(1, position);

                    break;
            }
        }
    };

    private void handleBoutiques(int type, int position) {
        // position indexes mTotalListData directly, so it must be a data index and not a list
        // index that counts the header.
        GoodBean goodBean = mTotalListData.get(position);
        homepagelistview.findViewWithTag("img" + type + position);

        int isAttrb = goodBean.mallGoods.isSpec;
        String goodsId = goodBean.id;
        int inventory = goodBean.inventory;
        String pic_url = goodBean.examplePic;
        int goodTpye = goodBean.mallGoods.goodsType;
        // When isSpec is 0, inventory is checked first and 0 stock shows a toast instead of the
        // dialog; any other isSpec opens the dialog without checking inventory and passes isSpec
        // through.
        if (isAttrb == 0) {
            if (inventory == 0) {
                ToastUtils.showToast("库存不足");
            } else {
                //调用购物车加
                mCartDialog.showCart(goodsId, 0, null, pic_url, goodTpye + "");
            }
        } else {
            // 有属性
            mCartDialog.showCart(goodsId, isAttrb, null, pic_url, goodTpye + "");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ptr_freash.setEnabled(false);
                stopScroll();

                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP:
                //监听抬起事件
                if (Math.abs(event.getRawX() - mStartX) < 10 && Math.abs(event.getRawY() - mStartY) < 10) {
                    jump();
                }
                ptr_freash.setEnabled(true);
                startScroll();
                break;
            case MotionEvent.ACTION_MOVE: {
                int endX = (int) event.getRawX();
                int endY = (int) event.getRawY();

                // Only downward moves of more than 5 px are judged. The vertical over horizontal
                // ratio is compared with tan 60°, about 1.732: 30 px down and 10 px across gives 3
                // and turns refresh back on, while 10 down and 20 across gives 0.5 and keeps it
                // off. Zero horizontal movement gives an infinite float ratio, which turns refresh
                // on.
                float subY = endY - mStartY;
                if (subY > 0 && subY > 5) {
                    float subX = Math.abs(mStartX - endX);
                    float tan = subY / subX;
                    if (tan > Math.tan(Math.PI / 3)) {
                        ptr_freash.setEnabled(true);
                    } else {
                        ptr_freash.setEnabled(false);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                ptr_freash.setEnabled(true);
                startScroll();
                break;
        }
        // Returning false lets the ViewPager still handle the touch, so swiping keeps working.
        return false;
    }

    private void jump() {
        // The current virtual item modulo the slide count gives the real slide; with 4 slides,
        // item 4002 opens slide 2.
        List<HomeMallBean2.DataBean.MallCarouselsBean> mallCarousels = mData.mallCarousels;
        if (mallCarousels != null && mallCarousels.size() > 0) {

            int current = mTopVp.getCurrentItem();
            int realPosition = current % mallCarousels.size();
            HomeMallBean2.DataBean.MallCarouselsBean mallCarouselsBean = mallCarousels.get(realPosition);
            String jumpUrl = mallCarouselsBean.jumpUrl;
            startActivity(new Intent(context, H5ShowActivity.class).putExtra("url", jumpUrl));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restarts auto-scroll only when the carousel is set up, clearing pending messages first
        // so only one loop runs.
        if (mData != null && mData.mallCarousels != null && mData.mallCarousels.size() > 0 && mTopVp.getAdapter() != null) {
            handler.removeCallbacksAndMessages(null);
            startScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the loop while the fragment is not started.
        handler.removeCallbacksAndMessages(null);

    }

    public void stopScroll() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible the carousel restarts under the same checks as
        // onStart; when hidden, the loop stops.
        if (isVisibleToUser) {
            if (mData != null && mData.mallCarousels != null && mData.mallCarousels.size() > 0 && mTopVp.getAdapter() != null) {
                handler.removeCallbacksAndMessages(null);
                startScroll();
            }
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more is not a refresh, so the header is not fetched again, and the request uses the
        // page number that check returned last.
        isRefresh = false;
        getNewstRecommend();
    }

    /**
     * Inner class so it can use the fragment's context to create page views.
     */
    class TopPageAdapter extends PagerAdapter {

        /**
         * This mData is the carousel list, separate from the fragment's own mData.
         */
        private List<HomeMallBean2.DataBean.MallCarouselsBean> mData;

        public TopPageAdapter(List<HomeMallBean2.DataBean.MallCarouselsBean> mallCarousels) {
            this.mData = mallCarousels;
        }

        @Override
        public int getCount() {
            // A practically endless count lets the pager loop; instantiateItem maps each position
            // to a slide by modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new full-size ImageView, added to the container and returned as its
            // key, which isViewFromObject matches by identity.
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            GlideUtil.getInstance().display(imageView, mData.get(position % mData.size()).picUrl);


            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }

}
