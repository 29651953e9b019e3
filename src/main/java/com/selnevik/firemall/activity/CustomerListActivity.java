/*
 * Shows a paged list of after-sales goods with pull-to-refresh and load-more. Each request copies
 * pageNum and a page size of 10 into the shared requestBean and posts it under one tag. onSuccess
 * or onError then clears the in-flight flags, merges the page into list and switches load-more on
 * or off. A refresh that arrives while a load-more is running is held in pendingRefresh and runs
 * once that response returns. Row taps come back from the adapter through handler and open the
 * detail screen, and a Bus_UpdateCustomerList event starts a refresh.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.CustomerListAdapter;
import com.selnevik.firemall.bean.Bus_UpdateCustomerList;
import com.selnevik.firemall.bean.CustomerListBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.eventbus.EventBus;
import com.selnevik.firemall.utils.eventbus.Subscribe;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.LoadMoreListViewMall;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class CustomerListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True from a load-more request until its response or error; it blocks a second load-more and
     * defers any refresh.
     */
    private boolean isLoading = false;

    /**
     * Page sent with the next request: 1 on refresh, plainPageNum + 1 on load-more.
     */
    private int pageNum = 1;
    private String numPerPage = "10";
    private int lastPageSize = 0;//最近一页返回的条数
    private static final String REQUEST_CUSTOMER_LIST = "request_customer_list";
    private PtrClassicFrameLayout ptr_freash;
    private LoadMoreListViewMall listView;
    /**
     * True while page 1 is being fetched; parsing uses it to replace the list rather than append
     * to it.
     */
    private boolean isRefreshing = false;
    // 加载更多时收到的刷新请求，待其返回后再执行
    private boolean pendingRefresh;
    /**
     * Page number the server reported in the last parsed response; if it reports 2, the next
     * load-more asks for page 3.
     */
    private int plainPageNum;
    private List<CustomerListBean.DataEntity> list = new ArrayList<>();
    private CustomerListAdapter customerListAdapter;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        // Registered here and unregistered in onDestroy, so bus events reach onEventMainThread
        // only while the activity exists.
        EventBus.getDefault().register(this);
        initTitle();
        initView();
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        initNetAndData();
    }

    private void initNetAndData() {
        // The fields are copied just before each post, so whatever pageNum holds at call time is
        // the page fetched.
        requestBean.pageNum = pageNum;
        requestBean.numPerPage = numPerPage;
        request.post(REQUEST_CUSTOMER_LIST,
                "https://api.mall.example/zbds//portal/api/mall/mallaftersales/findAftersalesgoods", requestBean);
    }

    private void initView() {
        emptyView = findViewById(R.id.empty_order);
        listView = (LoadMoreListViewMall) findViewById(R.id.listview);
        listView.setOnLoadMoreListener(new LoadMoreListViewMall.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (!isLoading) {
                    isLoading = true;
                    pageNum = plainPageNum + 1;
                    initNetAndData();
                }
            }
        });
        ptr_freash = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        ptr_freash.setLastUpdateTimeRelateObject(this);
        ptr_freash.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull is allowed when the list is empty, or when its first row is showing and has
                // not scrolled above the list edge; && binds tighter than ||, so these are the two
                // alternatives.
                return listView.getChildCount() > 0 && listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0 || listView.getChildCount() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList();
            }
        });
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                // Retry from the error view repeats the request with the current pageNum.
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                initNetAndData();
            }
        });


    }

    private void refreshList() {
        // A refresh asked for during a load-more waits for it.
        if (isLoading) {
            pendingRefresh = true;
        } else if (!isRefreshing) {
            pageNum = 1;
            isRefreshing = true;
            initNetAndData();
        }
    }

    /**
     * Called only after onSuccess or onError has cleared isLoading, so the deferred refreshList
     * passes its check and actually posts.
     */
    private void runPendingRefresh() {
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshList();
        }
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("售后");
    }

    @Override
    public void onSuccess(Result result) {
        switch (result.tag) {
            case REQUEST_CUSTOMER_LIST:
                parseCustomerList(result.result);
                break;
        }
        // Every response ends the pull animation and both in-flight flags before any deferred
        // refresh runs.
        ptr_freash.refreshComplete();
        isLoading = false;
        isRefreshing = false;
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        runPendingRefresh();
    }

    private void parseCustomerList(String result) {
        CustomerListBean customerListBean = Json_U.fromJson(result, CustomerListBean.class);
        // A response that does not parse changes nothing; otherwise the server page number is kept
        // even when status is not 1.
        if (customerListBean != null) {
            if (customerListBean.page != null) {
                plainPageNum = customerListBean.page.plainPageNum;
            }
            if (customerListBean.status == 1) {
                List<CustomerListBean.DataEntity> data = customerListBean.data;
                // A null data list counts as an empty page of size 0.
                lastPageSize = data != null ? data.size() : 0;
                if (data != null && data.size() > 0) {
                    // The first non-empty page after a refresh replaces the old rows; later pages
                    // are appended.
                    if (isRefreshing) {
                        list.clear();
                        isRefreshing = false;
                    }
                    list.addAll(data);
                    updateAdapter();
                    initList1();
                } else {
                    // An empty page turns load-more off and shows the empty view only if no rows
                    // have been collected at all.
                    initList2();
                }
            } else {
                // With a status other than 1, lastPageSize keeps its previous value and load-more
                // is set from that.
                initList1();
            }
        }
    }

    private void initList2() {
        listView.setLoading(false);
        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initList1() {
        // Load-more stays on only while the last page held numPerPage (10) items. With 7 it turns
        // off.
        if (lastPageSize < Integer.valueOf(numPerPage)) {
            listView.setLoading(false);
        } else {
            listView.setLoading(true);
        }
    }

    private void updateAdapter() {
        if (customerListAdapter == null) {
            // The adapter is built once over this same list instance, so later changes to list
            // only need notifyDataSetChanged.
            customerListAdapter = new CustomerListAdapter(handler, this, list);
            listView.setAdapter(customerListAdapter);
        } else {
            customerListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError() {
        ptr_freash.refreshComplete();
        isLoading = false;
        isRefreshing = false;
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
        // On error, load-more follows the size of the last page that was parsed.
        initList1();
        runPendingRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private int position = -1;
    /**
     * The adapter posts CUSTOMER_DETAIL with the tapped row index in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CustomerListAdapter.CUSTOMER_DETAIL:
                    position = (Integer) msg.obj;
                    handleListDetail();
                    break;
            }
        }
    };

    private void handleListDetail() {
        // position indexes list, which backs the adapter; a row without mallOrderGoods opens
        // nothing.
        CustomerListBean.DataEntity dataEntity = list.get(position);
        if (dataEntity.mallOrderGoods != null) {
            String orderGoodsId = dataEntity.mallOrderGoods.id;
            Intent intent = new Intent(this, CustomerDetailActivity.class).putExtra("orderGoodsId", orderGoodsId);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(Bus_UpdateCustomerList bus_updateCustomerList) {
        if (ptr_freash != null) {
            // autoRefresh starts the pull-to-refresh without a gesture, which leads to
            // onRefreshBegin and so to refreshList, so a refresh during load-more is queued here
            // too.
            ptr_freash.autoRefresh();
        }
    }
}
