/*
 * Shows a paged, pull-to-refresh list of OpenShopRecordBean records, requested ten at a time.
 * Pull-to-refresh sets isRefresh and resets pageNum to 1, while reaching the list end clears
 * isRefresh and keeps pageNum; both paths call initNetAndData. onSuccess parses the response and
 * hands it, with mTotalList and isRefresh, to CheckLoadMoreUtil, whose return value becomes the
 * next pageNum. Its updateAdapter override creates or refreshes the adapter over mTotalList. A
 * header inflated from the record item layout, with its texts recolored, sits above the rows.
 */
package com.selnevik.firemall.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.OpenShopRecordAdapter;
import com.selnevik.firemall.bean.OpenShopRecordBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.CheckLoadMoreUtil;
import com.selnevik.firemall.utils.Dip2PxUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class OpenShopRecordActivity extends BaseActivity implements  View.OnClickListener{


    private LoadMoreListView mListView;
    private PtrClassicFrameLayout mPtr;
    /**
     * True means the next response comes from the first load or a pull-to-refresh; false means it
     * is a load-more page. check reads it in onSuccess.
     */
    private boolean isRefresh = true;
    private CheckLoadMoreUtil mCheckLoadMoreUtil;
    /**
     * The same list instance is given to the adapter and to every check call, so it must be kept
     * rather than reassigned, or the adapter would no longer show new data.
     */
    private List<OpenShopRecordBean.DataBean> mTotalList = new ArrayList<OpenShopRecordBean.DataBean>();
    /**
     * Page to request. It starts at 1, is reset to 1 on refresh, and is otherwise set from check's
     * return value.
     */
    private int pageNum = 1;
    private OpenShopRecordAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodlist);
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title_center)).setText("投资记录");

        mListView = (LoadMoreListView) findViewById(R.id.lv_list);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        mListView.setDividerHeight(Dip2PxUtils.dip2px(OpenShopRecordActivity.this, 1));
        mListView.setFooterDividersEnabled(false);
        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends the pageNum last returned by check, unchanged.
                isRefresh = false;
                initNetAndData();
            }
        });
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // A pull starts a refresh only when the list's checkRefresh returns true.
                return mListView.checkRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                isRefresh = true;
                pageNum = 1;
                initNetAndData();
            }
        });
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(stateView, mListView) {
            @Override
            public void updateAdapter() {
                // The adapter is built lazily on the first update. Later updates only notify it,
                // because it already wraps mTotalList.
                if (mAdapter == null) {
                    mAdapter = new OpenShopRecordAdapter(OpenShopRecordActivity.this,mTotalList);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        ViewGroup header = (ViewGroup) View.inflate(this,R.layout.item_openshop_record,null);
        // Every top-level child of the inflated row is cast to TextView, so that layout must hold
        // only TextViews at its top level.
        for (int i = 0; i < header.getChildCount(); i++) {
            TextView textView = (TextView) header.getChildAt(i);
            textView.setTextColor(getResources().getColor(R.color.shop_main_color));

        }
        mListView.addHeaderView(header);
        // The loading state stays until onSuccess or onError replaces it.
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        initNetAndData();
    }

    private void initNetAndData() {
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        requestBean.numPerPage = "10";
        // The URL is also passed as the first argument, which onSuccess never checks, since this
        // screen makes only one kind of request.
        request.post("http://api.shop.example/zbds/portal/api/financememberproject/findlist",
                "http://api.shop.example/zbds/portal/api/financememberproject/findlist",requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        // refreshComplete runs on both success and error so the pull indicator never stays open.
        mPtr.refreshComplete();
        OpenShopRecordBean openShopRecordBean = Json_U.fromJson(result.result,OpenShopRecordBean.class);
        pageNum = mCheckLoadMoreUtil.check(openShopRecordBean, openShopRecordBean.data, mTotalList, isRefresh);
    }

    @Override
    public void onError() {
        mPtr.refreshComplete();
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

        }
    }
}
