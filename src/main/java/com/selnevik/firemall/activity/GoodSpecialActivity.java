/*
 * Shows a paged list of topics fetched from one category endpoint; tapping a topic opens
 * GoodListActivity filtered by that topic's id and titled with its name. The first load and
 * pull-to-refresh reset to page 1 and replace the list, while scrolling to the end appends the
 * page last returned by mCheckLoadMoreUtil. Parsed topics go through mCheckLoadMoreUtil, which
 * updates mTotalList and returns the next page number.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.GoodSpecialAdapter;
import com.selnevik.firemall.bean.GoodSpecialBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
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
 * 专题精选 具体列表
 */
public class GoodSpecialActivity extends BaseActivity implements View.OnClickListener {

    private PtrClassicFrameLayout mPtr;
    private GoodSpecialAdapter mAdapter;
    /**
     * True when the next response replaces mTotalList, false when it is appended.
     */
    private boolean isRefresh = true;
    /**
     * Next page to request; reset to 1 on refresh, otherwise returned by the load-more checker.
     */
    private int pageNum = 1;
    private final int PAGE_COUNT = 10;
    private LoadMoreListView mListView;
    private CheckLoadMoreUtil mCheckLoadMoreUtil;
    private List<GoodSpecialBean.DataBean> mTotalList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodlist);
        initTitle();
        mListView = (LoadMoreListView) findViewById(R.id.lv_list);
        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Keeps pageNum so the following page is fetched and appended.
                isRefresh = false;
                initNetAndData();
            }
        });
        mPtr = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mListView.checkRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts at page 1 and replaces the list.
                isRefresh = true;
                pageNum = 1;
                initNetAndData();
            }
        });
        // The adapter is built once over mTotalList; later updates only notify it.
        mCheckLoadMoreUtil = new CheckLoadMoreUtil(stateView, mListView) {
            @Override
            public void updateAdapter() {
                if (mAdapter == null) {
                    mAdapter = new GoodSpecialAdapter(GoodSpecialActivity.this, mTotalList);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header is added to this list, so position indexes mTotalList directly; rows
                // past its end, such as a footer, are ignored.
                if (position < mTotalList.size()) {
                    long cat_id = mTotalList.get(position).id;
                    String title = mTotalList.get(position).name;
                    // The id is passed as a string under "cat_id" and the name under "title", the
                    // two extras GoodListActivity reads.
                    startActivity(new Intent(GoodSpecialActivity.this, GoodListActivity.class)
                            .putExtra("cat_id", cat_id + "")
                            .putExtra("title", title));
                }
            }
        });
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        initNetAndData();
    }

    private void initNetAndData() {
        String putAwayUrl = "http://api.mall.example/zbds/portal/api/mall/goodscategory/findByParentId";
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        requestBean.numPerPage = PAGE_COUNT + "";
        // The URL is also the tag onSuccess matches to route the response.
        request.post(putAwayUrl, putAwayUrl, requestBean);
    }

    private void initTitle() {
        View search_layout = findViewById(R.id.search_layout);
        search_layout.setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_center)).setText("专题精选");
    }


    @Override
    public void onSuccess(Result result) {
        // Success state is set and the pull header closed before the response is parsed.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        mPtr.refreshComplete();
        switch (result.tag) {
            case "http://api.mall.example/zbds/portal/api/mall/goodscategory/findByParentId":
                parsePutAway(result.result);
                break;
        }
    }

    /**
     * 解析专题列表
     */
    private void parsePutAway(String result) {
        GoodSpecialBean newestRecommendBean = Json_U.fromJson(result, GoodSpecialBean.class);
        // The topic list is the top-level data field here, not nested as in the goods responses.
        List<GoodSpecialBean.DataBean> data = newestRecommendBean.data;
        pageNum = mCheckLoadMoreUtil.check(newestRecommendBean, data, mTotalList, isRefresh);
    }


    @Override
    public void onError() {
        // Failures keep the content state, so an empty list shows no error view.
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
