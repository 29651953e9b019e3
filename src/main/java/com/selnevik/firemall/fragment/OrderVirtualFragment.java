/*
 * Shows a paged list of virtual-code orders fetched from the URL passed in the "url" argument,
 * with pull-to-refresh and load-more. A pull, an adapter message or a flagged resume calls
 * handlerUpdateList, and load-more picks the next page; both then go through initNetAndData. The
 * reply arrives in onSuccess, onFailed or onError, which clear the busy flags and run any refresh
 * that was held back during a load-more. parseOrderVirtualList flattens each order into rows in
 * the shared list the adapter displays, and the adapter's LOOK_QR_COUPON message uses a row index
 * into that same list to show a coupon's QR image.
 */
package com.selnevik.firemall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.OrderVirtualAdapter;
import com.selnevik.firemall.bean.OrderVirtualBottomBean;
import com.selnevik.firemall.bean.OrderVirtualCouponBean;
import com.selnevik.firemall.bean.OrderVirtualListBean;
import com.selnevik.firemall.bean.OrderVirtualTopBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.widget.LoadMoreListViewMall;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

// “虚拟凭证码”
public class OrderVirtualFragment extends BaseFragment {

    /**
     * Hidden after the first response of any outcome, and nothing here shows it again.
     */
    private View progress_reading;

    private PtrClassicFrameLayout ptr_freash;
    private LoadMoreListViewMall listView;
    private View emptyView;
    private OrderVirtualAdapter orderVirtualAdapter;
    // 当前页
    private int currentPage = 1;
    // 每页多少条数据
    private String numPerPage = "10";
    // 是否正在刷新
    private boolean isRefreshing;
    // 是否正在加载更多
    private boolean isLoadingMore;
    // 加载更多时收到的刷新请求，待其返回后再执行
    private boolean pendingRefresh;
    /**
     * Decides whether load-more stays enabled; it is 0 when a page's data is empty or null.
     */
    private int lastPageSize = 0;//最近一页返回的订单数
    // 用于封装数据
    private List<Object> list = new ArrayList<>();
    /**
     * Page number reported by the server's page object. It keeps its previous value, 0 at the
     * start, when a reply has no page.
     */
    private int plainPageNum;
    private String requestUrl;
    private static final String ORDER_VIRTUAL_LIST  = "order_virtual_list";
    private View rl_show_qr;
    private ImageView iv_qr;
    /**
     * Lets onResume skip the update check on its first call.
     */
    private boolean isFirst = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without a "url" argument, requestUrl stays null and is still passed to request.post.
            requestUrl = arguments.getString("url");
        }
    }

    @Override
    public boolean getTitleEnable() {
        return false;
    }

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_order_virtual, null);
    }

    @Override
    protected void initView() {
        emptyView = fragmentView.findViewById(R.id.empty_order);
        progress_reading = fragmentView.findViewById(R.id.progress_reading);
        rl_show_qr = fragmentView.findViewById(R.id.scroll_show_qr);
        rl_show_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the QR overlay hides it again; handleLookQrCoupon is what shows it.
                rl_show_qr.setVisibility(View.GONE);
            }
        });

        iv_qr = (ImageView) fragmentView.findViewById(R.id.iv_qr);
        listView = (LoadMoreListViewMall) fragmentView.findViewById(R.id.listview);
        listView.setOnLoadMoreListener(new LoadMoreListViewMall.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Keeps a second scroll callback from posting the same page while one is already
                // loading.
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    // The next page comes from the server-reported page, not from currentPage; for
                    // example, plainPageNum 3 requests page 4.
                    currentPage = plainPageNum + 1;
                    initNetAndData();
                }

            }
        });
        ptr_freash = (PtrClassicFrameLayout)fragmentView.findViewById(R.id.ptr_refresh);
        ptr_freash.setLastUpdateTimeRelateObject(this);
        ptr_freash.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // && binds tighter than ||, so a pull is allowed when the first row is visible
                // with its top at or below the list top, or when the list has no children.
                return listView.getChildCount() > 0 && listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0 || listView.getChildCount() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Also reached through autoRefresh in onResume and the adapter's UPDATE_LIST
                // message.
                handlerUpdateList();
            }
        });
    }

    private void handlerUpdateList() {
        // This guard stops repeated pulls or handler messages from sending duplicate page-1
        // requests while one is in flight. A refresh asked for during a load-more waits for it.
        if (isLoadingMore) {
            pendingRefresh = true;
            return;
        }
        if (!isRefreshing) {
            // Page 1 with isRefreshing set makes the parser clear the old rows before adding the
            // new ones.
            currentPage =  1;
            isRefreshing = true;
            initNetAndData();
        }
    }

    // 初始化网络并获取数据
    @Override
    protected void initNetAndData() {
        // The ORDER_VIRTUAL_LIST tag is what onSuccess switches on to route this reply.
        requestbean.pageNum = currentPage;
        requestbean.numPerPage = numPerPage;
        request.post(ORDER_VIRTUAL_LIST,requestUrl,requestbean);
    }

    @Override
    protected void onSuccess(Result result) {
        switch (result.tag){
            case ORDER_VIRTUAL_LIST:
                // Must run before the flags below are reset, because the parser reads isRefreshing
                // to decide whether to clear the list.
                parseOrderVirtualList(result.result);
                break;
        }

        progress_reading.setVisibility(View.GONE);
        ptr_freash.refreshComplete();
        isRefreshing = false;
        isLoadingMore = false;
        // Runs after both flags are false, so the deferred refresh is not blocked again by
        // isLoadingMore.
        runPendingRefresh();
    }

    private void runPendingRefresh() {
        if (pendingRefresh) {
            pendingRefresh = false;
            handlerUpdateList();
        }
    }

    // 解析所有的订单
    private void parseOrderVirtualList(String result) {
        OrderVirtualListBean orderVirtualListBean = Json_U.fromJson(result, OrderVirtualListBean.class);

        // A reply that fails to parse leaves the rows, page number and load-more state unchanged.
        if(orderVirtualListBean == null) return;

        if(orderVirtualListBean.page != null){
            plainPageNum = orderVirtualListBean.page.plainPageNum;
        }

        if (orderVirtualListBean.status == 1) {
            List<OrderVirtualListBean.DataEntity> data = orderVirtualListBean.data;
            lastPageSize = data != null ? data.size() : 0;
            if (data != null && data.size() > 0) {
                listView.setLoading(true);
                emptyView.setVisibility(View.GONE);

                // Old rows are dropped only when a reply has status 1; a refresh with any other
                // status keeps them.
                if (isRefreshing) {
                    list.clear();
                }

                // 解析订单
                for (int i = 0; i < data.size(); i++) {
                    OrderVirtualListBean.DataEntity dataEntity = data.get(i);
                    OrderVirtualTopBean orderVirtualTopBean = new OrderVirtualTopBean();
                    OrderVirtualBottomBean orderVirtualBottomBean = new OrderVirtualBottomBean();

                    String orderAmount = dataEntity.orderAmount;
                    String numTotal = dataEntity.numTotal;
                    String orderId = dataEntity.id;
                    String orderStatus = dataEntity.orderStatus;

                    orderVirtualTopBean.orderStatus = orderStatus;
                    orderVirtualTopBean.orderId = orderId;

                    if(dataEntity.mallStore != null) {
                        orderVirtualTopBean.storeId = dataEntity.mallStore.id;
                        orderVirtualTopBean.storeName = dataEntity.mallStore.name;
                        orderVirtualTopBean.storeType = dataEntity.mallStore.type;
                    }

                    if (dataEntity.orderGoodsList != null && dataEntity.orderGoodsList.size() > 0) {
                        // Only the first goods entry fills the top row and the comment status; any
                        // further entries are not read.
                        OrderVirtualListBean.OrderGoodsListEntity orderGoodsListEntity = dataEntity.orderGoodsList.get(0);
                        orderVirtualBottomBean.commentStatus = orderGoodsListEntity.commentStatus;
                        if(orderGoodsListEntity.mallGoods != null){
                            orderVirtualTopBean.goodsName = orderGoodsListEntity.mallGoods.name;
                        }
                        if (orderGoodsListEntity.mallGoodsSpec != null) {
                            orderVirtualTopBean.specId = orderGoodsListEntity.mallGoodsSpec.id;
                            orderVirtualTopBean.picUrl = orderGoodsListEntity.mallGoodsSpec.examplePic;
                            orderVirtualTopBean.marketPrice = orderGoodsListEntity.mallGoodsSpec.marketPrice;
                        }
                        orderVirtualTopBean.quantity =  orderGoodsListEntity.goodsNum;
                        orderVirtualTopBean.platformPrice = orderGoodsListEntity.price;
                    }

                    if (dataEntity.mallGoodsFictitiousCodes != null && dataEntity.mallGoodsFictitiousCodes.size() > 0) {
                        // Tells the adapter that coupon rows follow this header.
                        orderVirtualTopBean.isShowVirtualCoupon = true;
                        list.add(orderVirtualTopBean);

                        for (int k = 0; k < dataEntity.mallGoodsFictitiousCodes.size(); k++) {
                            OrderVirtualListBean.MallGoodsFictitiousCodesEntity mallGoodsFictitiousCodesEntity = dataEntity.
                                    mallGoodsFictitiousCodes.get(k);
                            OrderVirtualCouponBean orderVirtualCouponBean = new OrderVirtualCouponBean();
                            orderVirtualCouponBean.couponCode = mallGoodsFictitiousCodesEntity.code;
                            orderVirtualCouponBean.couponEndTime = mallGoodsFictitiousCodesEntity.overdueTime;
                            orderVirtualCouponBean.couponStatus = mallGoodsFictitiousCodesEntity.status;
                            orderVirtualCouponBean.couponUrl = mallGoodsFictitiousCodesEntity.codeUrl;

                            list.add(orderVirtualCouponBean);
                        }

                    } else {
                        orderVirtualTopBean.isShowVirtualCoupon = false;
                        list.add(orderVirtualTopBean);
                    }

                    orderVirtualBottomBean.orderStatus = orderStatus;
                    orderVirtualBottomBean.orderId = orderId;
                    orderVirtualBottomBean.quantity = numTotal;
                    orderVirtualBottomBean.totalPrice = orderAmount;
                    list.add(orderVirtualBottomBean);
                }

                // Overrides the setLoading(true) above, based on how many orders this page
                // returned.
                initList1();
            } else {
                if (isRefreshing) {
                    list.clear();
                }
                // An empty page from load-more keeps the existing rows and hides the empty view;
                // the view shows only when no rows remain.
                initList2();
            }
            updateAdapter();

        } else {
            // For a status other than 1, lastPageSize still holds the previous page's count, so
            // load-more keeps its earlier state.
            initList1();
        }
    }

    private void updateAdapter() {

        if (orderVirtualAdapter == null) {
            // The adapter gets the handler so its rows can post UPDATE_LIST and LOOK_QR_COUPON
            // back to this fragment.
            orderVirtualAdapter = new OrderVirtualAdapter(handler,context,list);
            listView.setAdapter(orderVirtualAdapter);
        } else {
            orderVirtualAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFailed() {
        progress_reading.setVisibility(View.GONE);
        ptr_freash.refreshComplete();
        isRefreshing = false;
        isLoadingMore = false;
        // lastPageSize is untouched on failure, so load-more stays as it was after the last good
        // page.
        initList1();
        runPendingRefresh();
    }

    @Override
    protected void onError() {
        progress_reading.setVisibility(View.GONE);
        ptr_freash.refreshComplete();
        isRefreshing = false;
        isLoadingMore = false;
        initList1();
        runPendingRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isFirst) {
            // The flag is read only after the first resume and is reset on every resume, so a flag
            // set while the fragment was away triggers one refresh.
            Boolean ifUpdateOrderList = SPUtil.getBoolean(context, "ifUpdateOrderList", false);
            if (ifUpdateOrderList) {
                if (ptr_freash != null) {
                    // This refresh starts through the pull handler, so it passes the same guards
                    // in handlerUpdateList.
                    ptr_freash.autoRefresh();
                }
            }
        }
        SPUtil.putBoolean(context,"ifUpdateOrderList",false);
        isFirst = false;
    }

    private void initList1() {
        // Compares the orders of the last page with the page size.
        if (lastPageSize < Integer.valueOf(numPerPage)) {
            // For example, 7 orders with page size "10" gives 7 < 10, so load-more is switched
            // off. A page of exactly 10 keeps it on, so paging stops only after a later short or
            // empty page.
            listView.setLoading(false);
        } else {
            listView.setLoading(true);
        }
    }

    private void initList2() {

        // Both branches pass false, so an empty page always ends paging.
        if (list.size() < Integer.valueOf(numPerPage)) {
            listView.setLoading(false);
        } else {
            listView.setLoading(false);
        }

        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Index into list of the coupon row whose QR was asked for.
     */
    private int position = -1;
    private Handler handler = new Handler(){
      @Override
      public void handleMessage(Message msg){
          switch (msg.what) {
              case OrderVirtualAdapter.UPDATE_LIST:
                  handlerUpdateList();
                  break;
              case OrderVirtualAdapter.LOOK_QR_COUPON:
                  // msg.obj is unboxed to an int index into list.
                  position = (int) msg.obj;
                  handleLookQrCoupon();
                  break;
              default:
                  break;
          }
      }
    };

    private void handleLookQrCoupon() {
        // Expects the index to point at an OrderVirtualCouponBean row.
        OrderVirtualCouponBean orderVirtualCouponBean = (OrderVirtualCouponBean) list.get(position);
        String couponUrl = orderVirtualCouponBean.couponUrl;

        // A null couponUrl shows a toast instead of the QR overlay.
        if (couponUrl != null) {
            rl_show_qr.setVisibility(View.VISIBLE);
            BitmapHelper.getBitmapUtils().display(iv_qr, couponUrl);
        } else {
            ToastUtils.showToast("二维码不存在,请尽快联系我们");
        }
    }
}
