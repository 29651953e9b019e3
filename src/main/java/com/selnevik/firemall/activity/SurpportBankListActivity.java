/*
 * Shows a paginated list of supported banks with their limits, under a column header row built
 * from the item layout. The first load, pull-to-refresh and load-more all call initNetAndData,
 * which posts the current pageNum with a page size of 10. Responses are routed by tag to
 * parseBankList. There, CheckLoadMoreUtil merges the items into mTotalList, updates the adapter
 * through updateAdapter, and returns the next page number. isRefresh and pageNum are shared
 * between the listeners and the response handler, so each request reads the values set by the last
 * trigger or response.
 */
package com.selnevik.firemall.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.SurpotBankAdapter;
import com.selnevik.firemall.bean.BankListBean;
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

public class SurpportBankListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Passed to CheckLoadMoreUtil.check to tell a pull-to-refresh response from a load-more
     * response. It is set before each request starts.
     */
    private boolean isRefresh = true;
    /**
     * Starts at 1 and is reset to 1 on refresh. Otherwise it is replaced by whatever check returns
     * after each parsed page.
     */
    private int pageNum = 1;
    private final int PAGE_COUNT = 10;
    private LoadMoreListView mListView;
    private PtrClassicFrameLayout mPtr;
    private CheckLoadMoreUtil mCheckLoadMoreUtil;
    private SurpotBankAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so changes check makes to it appear after
     * notifyDataSetChanged.
     */
    private List<BankListBean.DataBean> mTotalList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodlist);
        initTitle();
        mListView = (LoadMoreListView) findViewById(R.id.lv_list);
        initHeader();
        mListView.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                // pageNum is left as is here, so load-more asks for the page number stored by the
                // last successful parse.
                isRefresh = false;
                initNetAndData();
            }
        });

        mPtr= (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
        mPtr.setLastUpdateTimeRelateObject(this);
        mPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list's own checkRefresh allows it.
                return mListView.checkRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageNum = 1;
                initNetAndData();
            }
        });

        mCheckLoadMoreUtil = new CheckLoadMoreUtil(stateView,mListView) {
            @Override
            public void updateAdapter() {
                // The adapter is created on the first delivered data and only notified afterwards,
                // so setAdapter runs once.
                if (mAdapter == null) {
                    mAdapter = new SurpotBankAdapter(SurpportBankListActivity.this,mTotalList);
                    mListView.setAdapter(mAdapter);
                }else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        initNetAndData();
    }

    //初始化表头数据
    private void initHeader() {
        ViewGroup headerView = (ViewGroup) View.inflate(this,R.layout.item_surpport_bank,null);
        // Every child of the item layout is cast to TextView. Children 0 to 3 get column titles
        // (bank, single-payment, daily and monthly limits). Any further child is only recoloured.
        for (int i=0; i<headerView.getChildCount();i++){
            TextView textview = (TextView) headerView.getChildAt(i);
            textview.setTextColor(getResources().getColor(R.color.shop_main_color));
            switch (i) {
                case 0:
                    textview.setText("银行");
                    break;
                case 1:
                    textview.setText("单笔限额");
                    break;
                case 2:
                    textview.setText("单日限额");
                    break;
                case 3:
                    textview.setText("单月限额");
                    break;
            }
        }


        // The header is added before any adapter is set; updateAdapter sets the adapter only after
        // the first response.
        mListView.addHeaderView(headerView);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider_color)));
        mListView.setDividerHeight(Dip2PxUtils.dip2px(this,1.0F));
        mListView.setFooterDividersEnabled(false);
    }

    //去网络获取支持的银行列表
    private void initNetAndData() {
        RequestBean requestBean = new RequestBean();
        requestBean.pageNum = pageNum;
        // The page size is sent as a string, so numPerPage is "10".
        requestBean.numPerPage = PAGE_COUNT+"";
        String BANKLISTURL = "http://api.mall.example/zbds/portal/api/financebank/all";
        // The URL is also the request tag, which onSuccess switches on.
        request.post(BANKLISTURL,BANKLISTURL,requestBean);
    }


    private void initTitle() {
        findViewById(R.id.search_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.iv_left).setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        // A "title" extra replaces the default title. Without one, the default bank-limit title is
        // shown.
        if(title != null){
            TextView centerTitle = (TextView) findViewById(R.id.tv_title_center);
            centerTitle.setText(title);
        }else {
            TextView centerTitle = (TextView) findViewById(R.id.tv_title_center);
            centerTitle.setText("支持银行及限额");
        }
    }

    @Override
    public void onSuccess(Result result) {
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        // refreshComplete runs for every response, including load-more, so a pull-to-refresh
        // indicator never stays open.
        mPtr.refreshComplete();
        String url = result.tag;
        // Only a tag equal to the bank-list URL is parsed. Any other tag just ends the loading
        // state.
        switch (url) {
            case "http://api.mall.example/zbds/portal/api/financebank/all":
                parseBankList(result.result);
                break;
        }
    }

    //去解析网络返回的列表数据
    private void parseBankList(String data) {
        BankListBean bankCardListBean = Json_U.fromJson(data, BankListBean.class);
        List<BankListBean.DataBean> listItems = bankCardListBean.data;
        // The returned value becomes the page number for the next load-more request.
        pageNum = mCheckLoadMoreUtil.check(bankCardListBean,listItems,mTotalList, isRefresh);
    }

    @Override
    public void onError() {
        // On error, pageNum and mTotalList stay unchanged, so a retry asks for the same page
        // again.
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
