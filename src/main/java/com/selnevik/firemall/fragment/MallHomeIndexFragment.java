/*
 * Builds the mall home tab: a pull-to-refresh list of recommended goods with a header above it.
 * The header holds an endlessly cycling carousel with dot indicators, a set of featured images and
 * a horizontal row of store tiles. initNetAndData posts the recommendation page and a URL table,
 * and onSuccess routes each reply by its tag. During a refresh, the list reply triggers the
 * home-page request, and that reply fills the header and clears isRefresh. Paging state (pageNum,
 * isRefresh, mTotalListData) is shared by pull-to-refresh, onLoadMore and CheckLoadMoreUtil. The
 * carousel auto-advances through a self-reposting Handler that the touch listener and lifecycle
 * callbacks stop and restart.
 */
package com.selnevik.firemall.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.activity.GoodListActivity;
import com.selnevik.firemall.activity.H5ShowActivity;
import com.selnevik.firemall.activity.SearchActivity;
import com.selnevik.firemall.adapter.NewestRecommendAdapter;
import com.selnevik.firemall.bean.AllUrlBean;
import com.selnevik.firemall.bean.GoodBean;
import com.selnevik.firemall.bean.HomeMallBean;
import com.selnevik.firemall.bean.NewestRecommendBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.AddCartUtils;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.CheckLoadMoreUtil;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.GlideUtil;
import com.selnevik.firemall.utils.Json_U;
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
 * Acts as its own listener: onClick serves the title-bar search icon, onTouch serves the carousel
 * pager, and onLoadMore serves the list's load-more callback.
 */
public class MallHomeIndexFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, LoadMoreListView.LoadMoreListener {


    private LinearLayout mIndicatorContainer;
    private TopPageAdapter mTopAdapter;
    private ViewPager mTopVp;
    /**
     * Carousel entries from the last successful home reply, replaced as a whole on each reply; the
     * pager adapter, jump and the lifecycle checks all read this field.
     */
    private List<HomeMallBean.DataBean.MallCarouselsBean> mallCarousels = new ArrayList<>();
    private HomeMallBean homeMall;
    private View iv3;
    private ViewGroup mLayoutTop;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, shared by the store-row listener and the
     * carousel listener, so each gesture's math uses whichever view last received a down event.
     */
    private int mStartX;
    private int mStartY;
    private PtrClassicFrameLayout ptr_freash;
    private CheckLoadMoreUtil mCheckLoadMoreUtil;
    private LoadMoreListView homepagelistview;
    private View headView;

    private AddCartUtils mCartDialog;
    /**
     * Page size sent with each recommendation request, converted to a string as numPerPage.
     */
    private static final int PAGE_COUNT = 10;
    private CirclePageIndicator mIndicator;


    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.frag_mall_home_index, null);
    }

    @Override
    protected void initView() {
        // Created once here so handleBoutiques reuses the same cart dialog for every list row.
        mCartDialog = new AddCartUtils(context);
        inittitle();
        initListView();
        initHeadView();
        initTopMenu();

        // The state view shows loading until onSuccess or onError switches it; the reload button
        // puts it back to loading and re-posts both initial requests.
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                initNetAndData();
            }
        });
    }


    //标题栏
    private void inittitle() {
        // Hides the left icon, sets the fixed title and turns the right-hand share slot into a
        // search button, which onClick routes by its id.
        ImageView iv_left = (ImageView) fragmentView.findViewById(R.id.iv_left);
        iv_left.setVisibility(View.GONE);

        ((TextView) fragmentView.findViewById(R.id.tv_title_center)).setText("示例商城");


        ImageView iv_search = (ImageView) fragmentView.findViewById(R.id.iv_share);
        iv_search.setOnClickListener(this);
        iv_search.setVisibility(View.VISIBLE);
        iv_search.setImageResource(R.drawable.ic_zoom_white);
    }

    /**
     * Handed to NewestRecommendAdapter; each message carries a list position boxed in obj, so obj
     * must be a non-null Integer or unboxing fails. Both what values end in the same cart logic.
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

    private void handleBoutiques(int what, int position) {
        // position indexes mTotalListData directly, the same list the adapter shows, so it must be
        // a data index and not a ListView row that counts the header.
        GoodBean boutiquesBean = mTotalListData.get(position);
        homepagelistview.findViewWithTag("img" + what + position);
        int isSpec = boutiquesBean.mallGoods.isSpec;
        String id = boutiquesBean.id;
        int inventory = boutiquesBean.inventory;
        String pic_url = boutiquesBean.examplePic;
        int goodType = boutiquesBean.mallGoods.goodsType;
        // Goods without specs check stock first: inventory 0 shows a toast and no dialog. With
        // specs, the dialog opens with the isSpec value whatever the inventory. goodType is passed
        // as a string, e.g. 3 becomes "3".
        if (isSpec == 0) {
            if (inventory == 0) {
                ToastUtils.showToast("库存不足");
            } else {
                mCartDialog.showCart(id, 0, null, pic_url, goodType + "");
            }
        } else {
            mCartDialog.showCart(id, isSpec, null, pic_url, goodType + "");
        }
    }


    private void initListView() {
        homepagelistview = (LoadMoreListView) fragmentView.findViewById(R.id.homepagelistview);

        homepagelistview.setOnLoadMoreListener(this);
        // Added as a list header, so ListView row numbers run one ahead of indexes into
        // mTotalListData.
        headView = LayoutInflater.from(context).inflate(R.layout.mall_home_header, null, false);
        homepagelistview.addHeaderView(headView);

        //下拉刷新

        ptr_freash = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_refresh);
        // 2.设置刷新时间相关联的Object
        ptr_freash.setLastUpdateTimeRelateObject(this);
        // 3.设置PtrHandler
        ptr_freash.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list reports it can refresh, so dragging
                // mid-list scrolls instead of refreshing.
                return homepagelistview.checkRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets to page 1 and marks a refresh; parseListData then re-requests the
                // home header and passes the flag on to check.
                isRefresh = true;
                pageNum = 1;
                initNetAndData();
            }
        });

        // updateAdapter builds the adapter lazily on the first call and only notifies it
        // afterwards, because the adapter was built on the same mTotalListData list that later
        // replies update.
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(stateView, homepagelistview) {
            @Override
            public void updateAdapter() {

                if (mAdapter == null) {
                    mAdapter = new NewestRecommendAdapter(context, mTotalListData, mHandler);
                    homepagelistview.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

    }

    private void initTopMenu() {
        HorizontalScrollView scroll_view = (HorizontalScrollView) fragmentView.findViewById(R.id.scroll_view);
        mLayoutTop = (ViewGroup) headView.findViewById(R.id.layout_top);

        // Arbitrates between horizontal swiping of the store row and vertical pull-to-refresh;
        // returning false leaves the scroll view's own scrolling intact.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On touch down both the refresh layout and the list are disabled, so a
                        // sideways swipe is not taken over by them.
                        ptr_freash.setEnabled(false);
                        homepagelistview.setEnabled(false);
                        mStartX = (int) event.getRawX();
                        mStartY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_CANCEL:

                        // Cancel and up re-enable both, so the next gesture starts from a normal
                        // state.
                        ptr_freash.setEnabled(true);
                        homepagelistview.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        ptr_freash.setEnabled(true);
                        homepagelistview.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:

                        int curX = (int) event.getRawX();
                        int curY = (int) event.getRawY();
                        // Only a downward move of more than 5 px is judged, and vertical travel
                        // beating horizontal hands control back. For example, down 30 and sideways
                        // 10 re-enables; down 10 and sideways 30 keeps both off. Upward moves
                        // leave the earlier state unchanged.
                        float disY = curY - mStartY;
                        if (disY > 0 && disY > 5) {
                            float disX = Math.abs(mStartX - curX);
                            if (disY > disX) {
                                ptr_freash.setEnabled(true);
                                homepagelistview.setEnabled(true);
                            } else {
                                ptr_freash.setEnabled(false);
                                homepagelistview.setEnabled(false);
                            }
                        }

                        break;
                }

                return false;
            }
        });
    }

    private void initHeadView() {
        mIndicatorContainer = (LinearLayout) headView.findViewById(R.id.ll_indcator);
        mTopVp = (ViewPager) headView.findViewById(R.id.vp);
        // Pager height is 40 percent of the screen width, e.g. 1080 px wide gives 432 px.
        mTopVp.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenWidth(context) * 0.4)));
        mTopVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The children are the dots from initIndicatorContainer, one per carousel entry.
                // The huge pager position is folded with modulo, e.g. page 3001 with 3 dots lights
                // dot 1 and clears the others.
                for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
                    View childView = mIndicatorContainer.getChildAt(i);
                    position = position % mIndicatorContainer.getChildCount();
                    if (i == position) {
                        childView.setBackgroundResource(R.drawable.shape_indicator_mall);
                    } else {
                        childView.setBackgroundResource(R.drawable.shape_indicator_back);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mIndicator = (CirclePageIndicator) headView.findViewById(R.id.indicator);
    }

    @Override
    protected void initNetAndData() {
        // Both requests go out together; the home header is fetched later from parseListData, not
        // here.
        getNewstRecommend();
        getAllUrl();
    }


    private void getAllUrl() {

        // onSuccess matches result.tag against this exact URL string, so the case label there has
        // to change with it.
        request.post("http://api.shop.example/zbds/portal/api/financeproject/findurls",
                "http://api.shop.example/zbds/portal/api/financeproject/findurls", null);
    }


    /**
     * Starts true so the first list reply also fetches the home header; parseTopData clears it
     * after a usable home reply, and onLoadMore forces it false.
     */
    private boolean isRefresh = true;
    /**
     * Next page to request: reset to 1 on a pull and replaced by the value CheckLoadMoreUtil.check
     * returns after each list reply.
     */
    private int pageNum = 1;

    private void getNewstRecommend() {//10条

        RequestBean requestBean = new RequestBean();
        // pageNum is sent as a number but numPerPage as a string, e.g. "10".
        requestBean.pageNum = pageNum;
        requestBean.numPerPage = PAGE_COUNT + "";
        request.post("http://api.shop.example/zbds/portal/api/mall/goodsspec/allnewreco",
                "http://api.shop.example/zbds/portal/api/mall/goodsspec/allnewreco", requestBean);
    }


    @Override
    protected void onSuccess(Result result) {
        // Every successful reply ends the refresh animation and shows content before its body is
        // parsed, whichever request it answers.
        ptr_freash.refreshComplete();
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);


        switch (result.tag) {
            case "http://api.shop.example/zbds/portal/api/mall/homepage/home":

                parseTopData(result);

                break;
            case "http://api.shop.example/zbds/portal/api/mall/goodsspec/allnewreco":

                parseListData(result.result);
                break;
            case "http://api.shop.example/zbds/portal/api/financeproject/findurls":
                // Stored in a static field of ConstantValues, so the parsed URL table outlives
                // this fragment.
                ConstantValues.sAllUrlBean = Json_U.fromJson(result.result, AllUrlBean.class);
                break;
        }
    }

    private void parseListData(String result) {
        // The home request is chained after the list reply only while refreshing, so load-more
        // pages do not reload the header.
        if (isRefresh) {
            request.post("http://api.shop.example/zbds/portal/api/mall/homepage/home",
                    "http://api.shop.example/zbds/portal/api/mall/homepage/home", null);
        }

        NewestRecommendBean newestRecommendBean = Json_U.fromJson(result, NewestRecommendBean.class);
        List<GoodBean> data = newestRecommendBean.data;
        // check receives the new page, the total list and the refresh flag, and its return value
        // becomes the next pageNum.
        pageNum = mCheckLoadMoreUtil.check(newestRecommendBean, data, mTotalListData, isRefresh);
    }

    private void parseTopData(Result result) {
        homeMall = Json_U.fromJson(result.result, HomeMallBean.class);

        HomeMallBean.DataBean data = homeMall.getData();

        // Only status 1 with non-null data rebuilds the header. Otherwise the old header and
        // isRefresh stay as they were, so the next list reply requests home again.
        if (homeMall.getStatus() == 1) {
            if (data != null) {
                mallCarousels = data.getMallCarousels();//maybe empty
                if (isRefresh) {
                    isRefresh = false;
                }
                // initTopImg reads homeMall, which was assigned above, so parsing must come first.
                initTopVp();
                initTopImg();
                initTopHorizontal(data.mallStoreBoutiques);

            }
        }
    }

    private void initTopHorizontal(List<HomeMallBean.MallStoreBoutiques> mallStoreBoutiques) {
        // A null or empty list leaves the old tiles in place; otherwise the row is cleared and
        // rebuilt.
        if (mallStoreBoutiques != null && mallStoreBoutiques.size() > 0) {
            mLayoutTop.removeAllViews();
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeMallBean.MallStoreBoutiques data = (HomeMallBean.MallStoreBoutiques) v.getTag();
                    startActivity(new Intent(context, GoodListActivity.class).putExtra("cat_id", data.id).putExtra("title",data.storeName));
                }
            };
            // Each tile is half the screen wide, so two show at once and the rest scroll; margins
            // is 5 dp converted to pixels.
            int itemWidth = ScreenUtils.getScreenWidth(context) / 2;
            int margins = Dip2PxUtils.dip2px(context, 5);
            for (int i = 0; i < mallStoreBoutiques.size(); i++) {
                HomeMallBean.MallStoreBoutiques data = mallStoreBoutiques.get(i);
                final ImageView view = new ImageView(context);
                // Loaded as a bitmap into a SimpleTarget, whose callback sets the image on the
                // captured final view once it arrives.
                Glide.with(context).load(data.mainPicUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        view.setImageBitmap(resource);
                    }
                });
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // For example, with margins of 10 px the first tile gets 10 px left and 5 px right
                // padding, and every later tile gets 5 px left and 10 px right.
                if (i == 0) {
                    view.setPadding(margins, 0, margins / 2, 0);
                } else {
                    view.setPadding(margins / 2, 0, margins, 0);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(layoutParams);
                view.setOnClickListener(onClickListener);
                // The bean rides on the view tag, so the one shared click listener can open the
                // store's goods list with its id and name.
                view.setTag(data);
                mLayoutTop.addView(view);
            }
        }
    }

    private void initTopImg() {
        HomeMallBean.DataBean data = homeMall.getData();
        if (data != null) {
            // The first entry with type 1 fills iv_top_1 and is removed from this list, which
            // belongs to homeMall, so the second loop sees only the rest.
            final List<HomeMallBean.GoodsFirstList> goodsFirstList = data.goodsFirstList;

            // 删除大图的
            for (int i = 0; i < goodsFirstList.size(); i++) {
                final HomeMallBean.GoodsFirstList bean = goodsFirstList.get(i);
                if (bean.type == 1) {
                    final ImageView iv1 = (ImageView) headView.findViewById(R.id.iv_top_1);
                    GlideUtil.getInstance().display(iv1, bean.imgUrl);
                    iv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, GoodDetailActivity.class).putExtra("id", bean.specId + "").putExtra("goodId", bean.goodsId + ""));
                        }
                    });
                    goodsFirstList.remove(i);
                    break;
                }
            }
            // Of the remaining entries, index 0 goes to iv_top_2 and every later one to iv_top_3,
            // so the last one wins. For example, types [0,1,0,0] put entry 1 in iv_top_1, entry 0
            // in iv_top_2 and entry 3 in iv_top_3.
            for (int i = 0; i < goodsFirstList.size(); i++) {
                final HomeMallBean.GoodsFirstList bean = goodsFirstList.get(i);
                if (i == 0) {
                    View view1 = headView.findViewById(R.id.iv_top_2);

                    BitmapHelper.getBitmapUtils().display(view1, bean.imgUrl);
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, GoodDetailActivity.class).putExtra("id", bean.specId + "").putExtra("goodId", bean.goodsId + ""));
                        }
                    });
                } else {
                    iv3 = headView.findViewById(R.id.iv_top_3);

                    BitmapHelper.getBitmapUtils().display(iv3, bean.imgUrl);
                    iv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context, GoodDetailActivity.class).putExtra("id", bean.specId + "").putExtra("goodId", bean.goodsId + ""));
                        }
                    });
                }
            }
        }
    }

    /**
     * 计算ListView的实际高度。
     */
    public static int getTotalHeightofListView(ListView mListView) {
        // Builds a fresh view for every adapter item, measures it with no size limit and sums the
        // heights, logging the running total per item.
        ListAdapter mAdapter = mListView.getAdapter();

        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {

            View mView = mAdapter.getView(i, null, mListView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                            .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));

        }

        // Dividers are counted one fewer than items, e.g. 3 items of 100 px with a 2 px divider
        // give 304.
        totalHeight = totalHeight
                + (mListView.getDividerHeight() * (mAdapter.getCount() - 1));

        return totalHeight;
    }

    private void initTopVp() {
        if (mallCarousels != null && mallCarousels.size() > 0) {
            mTopAdapter = new TopPageAdapter(mallCarousels);
            mTopVp.setAdapter(mTopAdapter);
            // The adapter reports Integer.MAX_VALUE pages and maps positions by modulo, so
            // starting at size*1000 leaves room to swipe backwards. With 3 entries it starts at
            // page 3000, which shows entry 0.
            mTopVp.setCurrentItem(mallCarousels.size() * 1000);
            initIndicatorContainer(mallCarousels.size());
            // Stopping first clears any pending tick, so a repeated home reply does not start a
            // second chain.
            stopScroll();
            startScroll();
            mTopVp.setOnTouchListener(this);
        }
    }

    public void startScroll() {
        // Posts one tick; each tick reposts itself, so this starts a loop that only
        // removeCallbacksAndMessages ends.
        handler.sendEmptyMessageDelayed(0, 2500);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Advances one page with animation every 2500 ms; reading the current item on each
            // tick keeps manual swipes in the sequence.
            int currentItem = mTopVp.getCurrentItem();
            mTopVp.setCurrentItem(++currentItem, true);
            handler.sendEmptyMessageDelayed(0, 2500);
        }
    };

    private void initIndicatorContainer(int positionCount) {
        // Creates one 8 dp dot per carousel entry with a 5 dp left margin, highlighting the first
        // dot to match the initial page.
        mIndicatorContainer.removeAllViews();
        for (int i = 0; i < positionCount; i++) {
            View view = new View(context);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.shape_indicator_mall);
            } else {
                view.setBackgroundResource(R.drawable.shape_indicator_back);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Dip2PxUtils.dip2px(context, 8), Dip2PxUtils.dip2px(context, 8));
            layoutParams.setMargins(Dip2PxUtils.dip2px(context, 5), 0, 0, 0);
            view.setLayoutParams(layoutParams);
            mIndicatorContainer.addView(view);
        }
    }

    @Override
    protected void onError() {
        // Shows the error state, whose reload button re-runs initNetAndData, and ends any running
        // pull animation.
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
        ptr_freash.refreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left1:

                EventBus.getDefault().post(true);
                break;

            case R.id.iv_share:
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ptr_freash.setEnabled(false);
                stopScroll();
                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
                ptr_freash.setEnabled(true);
                startScroll();
                break;
            case MotionEvent.ACTION_UP:
                // Movement under 10 px on both axes counts as a tap and opens the current slide.
                if (Math.abs(event.getRawX() - mStartX) < 10 && Math.abs(event.getRawY() - mStartY) < 10) {
                    jump();
                }
                ptr_freash.setEnabled(true);
                startScroll();
                break;
            case MotionEvent.ACTION_MOVE:

                int curX = (int) event.getRawX();
                int curY = (int) event.getRawY();
                float disY = curY - mStartY;
                // A downward move over 5 px steeper than 60 degrees (ratio above about 1.732)
                // re-enables pull-to-refresh. For example, down 20 and sideways 10 gives 2.0 and
                // enables it. With no sideways move, the float division gives Infinity, which also
                // enables it.
                if (disY > 0 && disY > 5) {
                    float disX = Math.abs(mStartX - curX);
                    float tan = (disY / disX);
                    if (tan > Math.tan(Math.PI / 3)) {
                        ptr_freash.setEnabled(true);
                    } else {
                        ptr_freash.setEnabled(false);

                    }
                }

                break;
        }

        return false;
    }

    private void jump() {
        // Maps the pager position back to an entry by modulo. Hot entries open the goods detail
        // with their spec and goods ids; others open the jump URL in the web screen, but only when
        // it is non-empty.
        if (mallCarousels != null && mallCarousels.size() > 0) {
            int currentItem = mTopVp.getCurrentItem();
            currentItem = currentItem % mallCarousels.size();
            HomeMallBean.DataBean.MallCarouselsBean mallCarouselsBean = mallCarousels.get(currentItem);
            String jumpUrl = mallCarouselsBean.getJumpUrl();
            if (mallCarouselsBean.isHot == 1) {// 1. hot 0 h5

                String isSpec = mallCarouselsBean.isSpec;
                String goodsId = mallCarouselsBean.goodsId;
                String goodSpecId = mallCarouselsBean.goodSpecId;

                startActivity(new Intent(context, GoodDetailActivity.class).putExtra("id", goodSpecId).putExtra("goodId", goodsId));
            } else {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    startActivity(new Intent(context, H5ShowActivity.class).putExtra("url", jumpUrl));

                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts auto-scroll only once carousel data and the adapter exist; clearing first keeps
        // a single tick chain.
        if (mallCarousels != null && mallCarousels.size() > 0 && mTopVp.getAdapter() != null) {
            handler.removeCallbacksAndMessages(null);
            startScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears pending ticks so the carousel loop does not keep running while the fragment is
        // stopped.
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
        // Becoming visible restarts the loop under the same conditions as onStart, and becoming
        // hidden clears it like onStop.
        if (isVisibleToUser) {
            if (mallCarousels != null && mallCarousels.size() > 0 && mTopVp.getAdapter() != null) {
                handler.removeCallbacksAndMessages(null);
                startScroll();
            }
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Backing list shared by the adapter, handleBoutiques and CheckLoadMoreUtil.check.
     */
    private List<GoodBean> mTotalListData = new ArrayList<>();
    private NewestRecommendAdapter mAdapter;

    @Override
    public void onLoadMore() {
        // Requests the pageNum left by the last check and clears isRefresh, so the reply skips the
        // home request.
        isRefresh = false;
        getNewstRecommend();
    }

    class TopPageAdapter extends PagerAdapter {
        private List<HomeMallBean.DataBean.MallCarouselsBean> mData;

        public TopPageAdapter(List<HomeMallBean.DataBean.MallCarouselsBean> mallCarousels) {
            mData = mallCarousels;
        }

        @Override
        public int getCount() {
            // Makes paging effectively endless; instantiateItem folds every position with modulo
            // of mData's size.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A new ImageView is built for each page and removed in destroyItem, stretched with
            // FIT_XY to fill the pager.
            ImageView img = new ImageView(context);

            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            //使用Glide控件加载网络图片
            GlideUtil.getInstance().display(img, mData.get(position % mData.size()).getPicUrl());
            //将图添加到容器中
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
