/*
 * Shows one paged order list, whose request URL comes from the fragment arguments under "url".
 * Each order in a response is flattened into consecutive rows in list: a top row for store and
 * project, one row per goods item, then a bottom row for totals, address and buttons.
 * OrderListAdapter renders these rows. Pull-to-refresh and adapter UPDATE_LIST messages both go
 * through handlerUpdateList, which restarts from page 1. Scrolling to the end requests
 * plainPageNum+1. The flags isRefreshing, isLoadingMore and pendingRefresh keep those two kinds of
 * request from overlapping, and every response path clears them.
 */
package com.selnevik.firemall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.OrderListAdapter;
import com.selnevik.firemall.bean.OrderListBean;
import com.selnevik.firemall.bean.OrderListBottomBean;
import com.selnevik.firemall.bean.OrderListGoodsBean;
import com.selnevik.firemall.bean.OrderListTopBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.widget.LoadMoreListViewMall;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的部分fragment
 */
public class OrderListFragment extends BaseFragment{

    /**
     * Tag for the order request; onSuccess only parses results that carry it.
     */
    private static final String ORDER_LIST = "order_list";
    /**
     * Page number sent with the next request: 1 for a refresh, plainPageNum+1 for load-more.
     */
    private int currentPage = 1;
    /**
     * Page size as a string for the request bean. initList1 and initList2 parse it as 10 to
     * compare with row counts.
     */
    private String numPerPage = "10";
    /**
     * Mixed rows of OrderListTopBean, OrderListGoodsBean and OrderListBottomBean. The adapter is
     * built on this same list, so it is changed in place and never replaced.
     */
    private List<Object> list = new ArrayList<>();//订单列表使用

    private String requestUrl;
    /**
     * Page number reported by the last successful response; load-more asks for the one after it.
     */
    private int plainPageNum;
    private int lastPageSize = 0;//最近一页返回的订单数
    //控件
    private LoadMoreListViewMall listView;
    private View emptyView;
    private View progress_reading;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    // 加载更多时收到的刷新请求，待其返回后再执行
    private boolean pendingRefresh;
    private OrderListAdapter orderListAdapter;
    /**
     * The adapter receives this handler and can send UPDATE_LIST to reload the whole list from
     * page 1.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case OrderListAdapter.UPDATE_LIST://通知刷新列表
                    handlerUpdateList();
                    break;
            }
        }
    };
    private PtrClassicFrameLayout ptr_freash;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if(bundle != null){
            requestUrl = bundle.getString("url");
        }
    }


    @Override
    public boolean getTitleEnable() {
        return false;
    }

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_order_list,null);
    }

    @Override
    protected void initView() {
        emptyView = fragmentView.findViewById(R.id.empty_order);
        progress_reading = fragmentView.findViewById(R.id.progress_reading);
        listView = (LoadMoreListViewMall) fragmentView.findViewById(R.id.listview);
        listView.setOnLoadMoreListener(new LoadMoreListViewMall.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(!isLoadingMore){
                    isLoadingMore = true;
                    // The next page comes from the server's reported page, not from currentPage,
                    // which a refresh sets back to 1.
                    currentPage = plainPageNum+1;//传递当前的PlainPageNum+1
                    initNetAndData();
                }
            }
        });
        //下来刷新
        ptr_freash = (PtrClassicFrameLayout) fragmentView.findViewById(R.id.ptr_refresh);
        ptr_freash.setLastUpdateTimeRelateObject(this);
        ptr_freash.setPtrHandler(new PtrHandler() {
            /**
             * 列表在顶部或为空时才允许下拉刷新
             */
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the first row is fully at the top, or when the list
                // has no children at all.
                return (listView.getChildCount() > 0 && listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0) || listView.getChildCount() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                handlerUpdateList();
            }
        });
    }

    @Override
    protected void initNetAndData() {
        // Nothing is sent when no url argument was given.
        if(requestUrl != null){
            requestbean.pageNum = currentPage;
            requestbean.numPerPage = numPerPage;
            request.post(ORDER_LIST,requestUrl,requestbean);
        }
    }

    @Override
    protected void onSuccess(Result result) {
        // Parsing runs before the flags are cleared, because parseOrderList reads isRefreshing to
        // decide whether to drop old rows.
        switch (result.tag){
            case ORDER_LIST:
                //解析数据
                parseOrderList(result.result);
                break;
        }
        isRefreshing = false;
        isLoadingMore = false;
        progress_reading.setVisibility(View.GONE);
        ptr_freash.refreshComplete();
        // The flags are cleared first, so a refresh deferred during load-more can start now.
        runPendingRefresh();
    }

    private void runPendingRefresh() {
        if(pendingRefresh){
            pendingRefresh = false;
            handlerUpdateList();
        }
    }

    private void parseOrderList(String result) {
        //判断返回的值
        OrderListBean orderListBean = Json_U.fromJson(result, OrderListBean.class);
        if(orderListBean != null){
            if(orderListBean.status == 1){
                plainPageNum = orderListBean.page.plainPageNum;
                List<OrderListBean.DataEntity> data = orderListBean.data;
                // The count for this page alone drives initList1. For example, 7 orders on a
                // 10-size page ends load-more.
                lastPageSize = data != null ? data.size() : 0;
                if(data != null && data.size() > 0){
                    // More loading is provisionally on; initList1 below settles it from
                    // lastPageSize.
                    listView.setLoading(true);
                    //按道理应该是隐藏的，不做特殊处理了
                    emptyView.setVisibility(View.GONE);

                    //可上拉加载更多
                    if(isRefreshing){//如果是刷新，清除原数据
                        // A refresh replaces the rows, while load-more appends to them.
                        list.clear();
                    }
                    for (int i = 0; i < data.size(); i++) {
                        OrderListBean.DataEntity dataEntity = data.get(i);
                        if(dataEntity != null){
                            OrderListTopBean orderListTopBean = new OrderListTopBean();
                            orderListTopBean.orderStatus = dataEntity.orderStatus;
                            OrderListBottomBean orderListBottomBean = new OrderListBottomBean();
                            orderListBottomBean.orderId = dataEntity.id;//订单id
                            orderListBottomBean.orderStatus = dataEntity.orderStatus;//订单状态
                            orderListBottomBean.name = dataEntity.purchaser;//记录采购人姓名
                            orderListBottomBean.phone = dataEntity.phone;
                            orderListBottomBean.province = dataEntity.province;
                            orderListBottomBean.city = dataEntity.city;
                            orderListBottomBean.area = dataEntity.district;
                            orderListBottomBean.address = dataEntity.address;

                            //总量和总运费
                            orderListBottomBean.totalCount = dataEntity.numTotal;
                            orderListBottomBean.totalPrice = dataEntity.orderAmount;
                            orderListBottomBean.logisticsFee = dataEntity.logisticsAmount;
                            orderListBottomBean.isFicti = dataEntity.isFicti;//0-正常订单 1-虚拟订单

                            //项目名称
                            orderListTopBean.name = dataEntity.projectName;
                            orderListTopBean.projectUrl = dataEntity.projectUrl;

                            //店铺ID
                            OrderListBean.MallStoreEntity mallStore = dataEntity.mallStore;
                            // The top row is added only when the order has a store object.
                            if(mallStore != null){
                                orderListTopBean.storeId = mallStore.id;
                                orderListTopBean.storeType = mallStore.type;
                                list.add(orderListTopBean);
                            }

                            //一个订单多个商品
                            List<OrderListBean.OrderGoodsEntity> orderGoodsList = dataEntity.orderGoodsList;
                            if(orderGoodsList != null){
                                for (int j = 0; j < orderGoodsList.size(); j++) {
                                    OrderListBean.OrderGoodsEntity orderGoodsEntity = orderGoodsList.get(j);
                                    if(orderGoodsEntity != null){
                                        String commentStatus = orderGoodsEntity.commentStatus;
                                        // A single goods item with commentStatus "0" is enough to
                                        // show the comment button on the whole order's bottom row.
                                        if("0".equals(commentStatus)){
                                            //有一个商品没有评论，那么就显示评论按钮
                                            orderListBottomBean.ifShowComment = true;
                                        }

                                        OrderListGoodsBean orderListGoodsBean = new OrderListGoodsBean();
                                        orderListGoodsBean.quantity = orderGoodsEntity.goodsNum;//商品数量
                                        orderListGoodsBean.orderId = dataEntity.id;


                                        if(orderGoodsEntity.mallGoods != null){
                                            orderListGoodsBean.name = orderGoodsEntity.mallGoods.name;
                                            orderListGoodsBean.showSeven = orderGoodsEntity.mallGoods.showSeven;
                                        }

                                        orderListGoodsBean.platformPrice = orderGoodsEntity.price;

                                        OrderListBean.MallGoodsSpecEntity mallGoodsSpec = orderGoodsEntity.mallGoodsSpec;
                                        // A goods row is added only when it has a spec object,
                                        // because price, picture and spec text come from there.
                                        if(mallGoodsSpec != null){
                                            orderListGoodsBean.marketPrice = mallGoodsSpec.marketPrice;

                                            orderListGoodsBean.picUrl = mallGoodsSpec.examplePic;

                                            List<OrderListBean.MallGoodsSpecNamesEntity> mallGoodsSpecNames = mallGoodsSpec.mallGoodsSpecNames;
                                            if(mallGoodsSpecNames != null){
                                                StringBuffer stringBuffer = new StringBuffer();
                                                for (int x = 0; x < mallGoodsSpecNames.size(); x++) {
                                                    OrderListBean.MallGoodsSpecNamesEntity mallGoodsSpecNamesEntity = mallGoodsSpecNames.get(x);
                                                    String name = mallGoodsSpecNamesEntity.name;
                                                    String value = mallGoodsSpecNamesEntity.value;
                                                    // Pairs are joined as name:value with ";" between
                                                    // them and none after the last. Specs color/red and
                                                    // size/L give "color:red;size:L".
                                                    if(x != mallGoodsSpecNames.size()-1){
                                                        stringBuffer.append(name).append(":").append(value).append(";");
                                                    }else{
                                                        stringBuffer.append(name).append(":").append(value);
                                                    }
                                                }
                                                orderListGoodsBean.specName = stringBuffer.toString();
                                            }

                                            list.add(orderListGoodsBean);
                                        }
                                    }
                                }
                            }
                            // The bottom row is always added after the order's goods rows, even
                            // when the top row was skipped.
                            list.add(orderListBottomBean);
                        }
                    }
                    initList1();
                }else{
                    //请求数据成功，但是返回的集合为空
                    if(isRefreshing){//如果是刷新，清除原数据并给与界面显示提示
                        // A refresh that returns no orders empties the list, so initList2 shows
                        // the empty view. An empty load-more page keeps the existing rows.
                        list.clear();
                    }
                    initList2();
                }

                //订单列表的适配器
                if(orderListAdapter == null){
                    // The adapter is created once on the first successful parse. Later parses only
                    // notify it, since it shares list.
                    orderListAdapter = new OrderListAdapter(handler, context, list);
                    listView.setAdapter(orderListAdapter);
                }else{
                    orderListAdapter.notifyDataSetChanged();
                }
            }else{
                // When status is not 1, the list is kept, and load-more is decided from the
                // previous lastPageSize.
                initList1();
            }
        }
    }

    /**
     * Load-more stays on only when the last page was full. With a page size of 10, 10 orders keep
     * it on and 9 turn it off.
     */
    private void initList1() {
        //返回数据判断是否需要加载更多
        if(lastPageSize < Integer.valueOf(numPerPage)){
            //不需要加载更多了
            listView.setLoading(false);
        }else{
            //需要加载更多
            listView.setLoading(true);
        }
    }

    /**
     * Load-more ends in both branches. The empty view appears only when no rows are left at all.
     */
    private void initList2() {
        //不需要加载更多了
        if(list.size() < Integer.valueOf(numPerPage)){
            listView.setLoading(false);
        }else{
            listView.setLoading(false);
        }
        //空的界面
        if(list.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFailed() {
        //服务器连接失败
        progress_reading.setVisibility(View.GONE);
        isRefreshing = false;
        isLoadingMore = false;
        ptr_freash.refreshComplete();
        // On failure the list is unchanged, and load-more follows the lastPageSize of the last
        // good page.
        initList1();
        runPendingRefresh();
    }

    @Override
    protected void onError() {
        progress_reading.setVisibility(View.GONE);
        isRefreshing = false;
        isLoadingMore = false;
        ptr_freash.refreshComplete();
        initList1();
        runPendingRefresh();
    }

    /**
     * 刷新数据
     */
    private void handlerUpdateList() {
        // A refresh already in flight is not restarted. A new refresh always starts again from
        // page 1. A refresh asked for during a load-more waits for it.
        if(isLoadingMore){
            // The refresh is queued rather than dropped; runPendingRefresh starts it once the
            // load-more response or failure arrives.
            pendingRefresh = true;
            return;
        }
        if(!isRefreshing){
            // Clearing of old rows is left to parseOrderList, so the list keeps showing until the
            // new page arrives.
            currentPage = 1;
            isRefreshing = true;
            initNetAndData();
        }
    }

    //是否第一次进入
    private boolean isFirst = true;
    /**
     * The first resume is skipped. After that, a true "ifUpdateOrderList" preference starts one
     * automatic pull-to-refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!isFirst){
            //是否需要刷新判定,如果是那么就自动刷新
            Boolean ifUpdateOrderList = SPUtil.getBoolean(context, "ifUpdateOrderList", false);
            if(ifUpdateOrderList){
                if(ptr_freash != null){
                    ptr_freash.autoRefresh();
                }
            }
        }
        // The flag is cleared on every resume, the first one included, so each request to update
        // triggers at most one refresh.
        SPUtil.putBoolean(context, "ifUpdateOrderList", false);
        isFirst = false;
    }
}
