/*
 * Shows the discover dynamic feed as a list with a search header, inside a pull-to-refresh frame
 * and with a load-more footer. Pull-to-refresh goes back to page 1, and load-more asks for the
 * page after the one the server last reported. Both go through initNetAndData, which posts to the
 * dynamic endpoint with the DISCOVER_ACTIVE tag. The isRefreshing and isLoading flags keep the two
 * requests from overlapping. Success, failure and error each clear both flags and end the refresh
 * animation. Parsed entries are flattened into DisCoverListBean rows in one list that the adapter
 * shares.
 */
package com.selnevik.firemall.fragment;

import android.content.Intent;
import android.view.View;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.SearchActivity;
import com.selnevik.firemall.adapter.DisCoverAdapter;
import com.selnevik.firemall.bean.DisCoverListBean;
import com.selnevik.firemall.bean.DiscoverActiveBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.widget.LoadMoreListViewMall;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-动态
 */
public class MallDiscoverActiveFragment extends BaseFragment {
    private PtrClassicFrameLayout ptr_freash;
    private LoadMoreListViewMall listview;
    private View progress_reading;
    /**
     * True from the start of a pull until a result arrives. parseDiscoverActive reads it to decide
     * whether to clear the list.
     */
    private boolean isRefreshing = false;
    /**
     * True while a load-more request is in flight. It blocks further load-more calls and cancels a
     * pull-to-refresh at once.
     */
    private boolean isLoading;
    private DisCoverAdapter disCoverAdapter;
    private View mHeader;
    /**
     * This is the page sent with the next request: 1 on refresh, plainPageNum + 1 on load-more.
     */
    private int pageNum = 1;
    /**
     * Kept as a String for the request bean, and parsed back to an int in initList1 to compare
     * with the page's row count.
     */
    private String numPerPage = "10";
    private int lastPageSize = 0;//最近一页返回的条数
    /**
     * The page number the server last reported in its page object. Load-more builds on this value
     * rather than on pageNum.
     */
    private int plainPageNum;
    private static final String DISCOVER_ACTIVE = "discover_active";
    /**
     * The same instance is handed to the adapter and changed in place, so notifyDataSetChanged is
     * enough to show new rows.
     */
    private List<DisCoverListBean> list = new ArrayList<>();

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_discover_active, null);
    }

    @Override
    protected void initView() {
        progress_reading = fragmentView.findViewById(R.id.progress_reading);
        listview = (LoadMoreListViewMall) fragmentView.findViewById(R.id.listview);
        mHeader = View.inflate(context, R.layout.header_mall_discover, null);
        mHeader.findViewById(R.id.rl_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                startActivity(new Intent(context, SearchActivity.class));
            }
        });
        listview.addHeaderView(mHeader);
        ptr_freash = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_refresh);
        ptr_freash.setLastUpdateTimeRelateObject(this);
        ptr_freash.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // && binds tighter than ||, so a pull is allowed when the list is scrolled fully
                // to the top (first item visible and its top not above the edge), or when the list
                // has no children.
                return listview.getChildCount() > 0 && listview.getFirstVisiblePosition() == 0 && listview.getChildAt(0).getTop() >= 0 || listview.getChildCount() == 0;
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull during load-more is ended straight away, so the two requests never run
                // together and the spinner does not hang.
                if (isLoading) {
                    ptr_freash.refreshComplete();
                } else if (!isRefreshing){
                    pageNum = 1;
                    isRefreshing = true;
                    initNetAndData();
                }
            }
        });
        listview.setOnLoadMoreListener(new LoadMoreListViewMall.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isLoading){
                    isLoading = true;
                    // Example: if the last reply reported plainPageNum 2, this requests page 3.
                    pageNum = plainPageNum + 1;
                    initNetAndData();
                }
            }
        });
    }

    @Override
    protected void initNetAndData() {
        // Paging goes through the shared requestbean from the base class, so these fields must be
        // set before each post.
        requestbean.pageNum = pageNum;
        requestbean.numPerPage = numPerPage;
        request.post(DISCOVER_ACTIVE, "http://api.mall.example/zbds//portal/api/mall/discover/dynamic", requestbean);
    }

    @Override
    protected void onSuccess(Result result) {
        switch (result.tag) {
            case DISCOVER_ACTIVE:
                parseDiscoverActive(result.result);
                break;
        }
        // The flags are reset only after parsing, because parseDiscoverActive needs isRefreshing
        // still true to clear the old rows.
        isLoading = false;
        isRefreshing = false;
        ptr_freash.refreshComplete();
        progress_reading.setVisibility(View.GONE);
    }

    private void parseDiscoverActive(String result) {
        DiscoverActiveBean discoverActiveBean = Json_U.fromJson(result, DiscoverActiveBean.class);
        if (discoverActiveBean != null) {
            int status = discoverActiveBean.status;
            if (status == 1) {//code==1成功
                plainPageNum = discoverActiveBean.page.plainPageNum;
                List<DiscoverActiveBean.DataEntity> data = discoverActiveBean.data;
                // A null data list counts as zero rows, which later turns load-more off.
                lastPageSize = data != null ? data.size() : 0;
                // On refresh the old rows are dropped; on load-more the new rows are appended.
                if (isRefreshing) {
                    list.clear();
                }
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        DiscoverActiveBean.DataEntity dataEntity = data.get(i);
                        DisCoverListBean disCoverListBean = new DisCoverListBean();
                        disCoverListBean.time = dataEntity.createTime;
                        // Example mapping: entry type "0" becomes row type 0 (activity). Any other
                        // type with promotion type "0" becomes 1, otherwise 2. So type "1" with
                        // promotion type "1" gives row type 2.
                        String type = dataEntity.type;//0为发布了最新活动；1为发布了最新活动促销
                        if ("0".equals(type)) {
                            disCoverListBean.type = 0;
                            DiscoverActiveBean.MallStoreActivityEntity mallStoreActivity = dataEntity.mallStoreActivity;
                            if (mallStoreActivity != null) {
                                disCoverListBean.activePicUrl = mallStoreActivity.activityImg;
                                disCoverListBean.activeId = mallStoreActivity.id;
                                disCoverListBean.activeUrl = mallStoreActivity.url;
                            }
                        } else {
                            DiscoverActiveBean.MallStorePromotionEntity mallStorePromotion = dataEntity.mallStorePromotion;
                            if (mallStorePromotion != null) {
                                String goodsType = mallStorePromotion.type;//0是限时促销、1是阶梯促销
                                if ("0".equals(goodsType)) {
                                    disCoverListBean.type = 1;
                                } else {
                                    disCoverListBean.type = 2;
                                }
                                disCoverListBean.typeName = mallStorePromotion.typeName;//促销标签文字
                                disCoverListBean.typeColor = mallStorePromotion.color;//促销标签color
                                disCoverListBean.list_goods = mallStorePromotion.mallGoodsSpecs;
                            }
                        }
                        DiscoverActiveBean.MallStoreEntity mallStore = dataEntity.mallStore;
                        if (mallStore != null) {
                            disCoverListBean.storeId = mallStore.id;
                            disCoverListBean.storeName = mallStore.name;
                            disCoverListBean.storeLogoUrl = mallStore.logoImg;
                            disCoverListBean.storeInfo = mallStore.info;
                        }
                        // Each entry adds exactly one row, even when its activity, promotion or
                        // store part is null.
                        list.add(disCoverListBean);
                    }

                    //更新适配器
                    updateAdapter();
                    initList1();
                } else {//没有数据了，设置没有更多数据
                    updateAdapter();
                    initList2();
                }
            } else {//失败了
                // A non-1 status keeps the rows and uses the previous lastPageSize to decide on
                // load-more. A null parse result changes nothing.
                initList1();
            }
        }
    }

    /**
     * The first call creates the adapter around list. Later calls only notify, because list is the
     * same object.
     */
    private void updateAdapter() {
        if (disCoverAdapter == null) {
            disCoverAdapter = new DisCoverAdapter(context, list);
            listview.setAdapter(disCoverAdapter);
        } else {
            disCoverAdapter.notifyDataSetChanged();
        }
    }

    private void initList1() {
        // Compares the rows of the last page with the page size. With numPerPage "10": 7 rows
        // turns load-more off, while 10 keeps it on.
        if (lastPageSize < Integer.valueOf(numPerPage)) {
            listview.setLoading(false);
        } else {
            listview.setLoading(true);
        }
    }

    /**
     * Turns load-more off whatever the page size was, and makes sure the list is visible.
     */
    private void initList2() {
        listview.setLoading(false);
        listview.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFailed() {
        progress_reading.setVisibility(View.GONE);
        isLoading = false;
        isRefreshing = false;
        ptr_freash.refreshComplete();
        initList1();
    }

    @Override
    protected void onError() {
        isLoading = false;
        isRefreshing = false;
        ptr_freash.refreshComplete();
        progress_reading.setVisibility(View.GONE);
        initList1();
    }
}
