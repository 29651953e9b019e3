/*
 * Shows the paged discounted-goods list from a single endpoint, with a top image added as a list
 * header the first time a response carries one. The first load and pull-to-refresh request page 1
 * with isRefresh set, while scrolling to the end requests the page last returned by
 * mCheckLoadMoreUtil and appends it. Parsed pages go through mCheckLoadMoreUtil, which merges them
 * into mTotalList and returns the next page number.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.NewestRecommendAdapter;
import com.selnevik.firemall.bean.GoodBean;
import com.selnevik.firemall.bean.GoodSailBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.CheckLoadMoreUtil;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品折扣 具体列表
 */
public class GoodSailActivity extends BaseActivity implements View.OnClickListener {

    private PtrClassicFrameLayout mPtr;
    private NewestRecommendAdapter mAdapter;
    /**
     * True when the next response should replace mTotalList, false when it should be appended.
     */
    private boolean isRefresh = true;
    /**
     * Next page to request; reset to 1 on refresh, otherwise taken from mCheckLoadMoreUtil.check.
     */
    private int pageNum = 1;
    private final int PAGE_COUNT = 10;
    private LoadMoreListView mListView;
    private CheckLoadMoreUtil mCheckLoadMoreUtil;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ((Integer) msg.obj).intValue();
        }
    };
    private List<GoodBean> mTotalList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodlist);
        initTitle();
        mListView = (LoadMoreListView) findViewById(R.id.lv_list);
        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Keeps the current pageNum so the request continues from the last loaded page.
                isRefresh = false;
                initNetAndData();
            }
        });
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list reports it can refresh.
                return mListView.checkRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always starts again from page 1 and replaces the list.
                isRefresh = true;
                pageNum = 1;
                initNetAndData();
            }
        });
        // The first update creates the adapter over mTotalList; later ones only notify it that the
        // list changed.
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(stateView, mListView) {
            @Override
            public void updateAdapter() {
                if (mAdapter == null) {
                    mAdapter = new NewestRecommendAdapter(GoodSailActivity.this, mTotalList, mHandler);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        // Unlike GoodListActivity, no reload listener is registered here.
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        initNetAndData();
    }

    private void initNetAndData() {
        String putAwayUrl = "http://api.mall.example/zbds/portal/api/mall/goodsspec/newdiscount";
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        requestBean.numPerPage = PAGE_COUNT + "";
        // The URL doubles as the request tag that onSuccess switches on.
        request.post(putAwayUrl, putAwayUrl, requestBean);
    }

    private void initTitle() {
        View search_layout = findViewById(R.id.search_layout);
        search_layout.setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_center)).setText("精品折扣");
    }


    @Override
    public void onSuccess(Result result) {
        // Success state is set and the pull header closed before parsing the response.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        mPtr.refreshComplete();
        switch (result.tag) {
            case "http://api.mall.example/zbds/portal/api/mall/goodsspec/newdiscount":
                parsePutAway(result.result);
                break;
        }
    }

    /**
     * 解析折扣商品列表, 首次有图片时加入顶部图片
     */
    private void parsePutAway(String result) {
        GoodSailBean newestRecommendBean = Json_U.fromJson(result, GoodSailBean.class);
        // A null bean or null data ends parsing early, leaving mTotalList and pageNum as they
        // were.
        if (newestRecommendBean == null || newestRecommendBean.data == null) {
            return;
        }
        List<GoodBean> data = newestRecommendBean.data.specList;
        String imgurl = newestRecommendBean.data.imgurl;
        // A header count of 0 means the top image has not been added yet, so it is added once; a
        // response without imgurl adds nothing and a later one may still add it.
        if (mListView.getHeaderViewsCount() == 0 && imgurl != null) {
            View header_top_iv = View.inflate(this, R.layout.item_goodsail_top_img, null);
            ViewGroup viewGroup = (ViewGroup) header_top_iv;
            // The image is loaded into the first child of the inflated layout.
            BitmapHelper.getBitmapUtils().display(viewGroup.getChildAt(0), imgurl);
            mListView.addHeaderView(header_top_iv);
        }
        // Merges or replaces mTotalList according to isRefresh and stores the returned next page.
        pageNum = mCheckLoadMoreUtil.check(newestRecommendBean, data, mTotalList, isRefresh);
    }


    @Override
    public void onError() {
        // Any failure keeps the content state rather than showing the error view, even with an
        // empty list.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        mPtr.refreshComplete();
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
