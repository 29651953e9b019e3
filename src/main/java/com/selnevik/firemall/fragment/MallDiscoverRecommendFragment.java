/*
 * Shows the discover recommend feed as a ListView with a search header, inside a pull-to-refresh
 * frame, with no paging. Each refresh posts to the recommend endpoint with the DISCOVER_RECOMMEND
 * tag. The reply is flattened store by store into DisCoverListBean rows in list_temp, then copied
 * into list and bound to a new adapter. isRefreshing blocks a second pull while one is in flight.
 * Success, failure and error each clear it and end the refresh animation.
 */
package com.selnevik.firemall.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.SearchActivity;
import com.selnevik.firemall.adapter.DisCoverAdapter;
import com.selnevik.firemall.bean.DisCoverListBean;
import com.selnevik.firemall.bean.DisCoverRecommendBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Json_U;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-推荐
 */
public class MallDiscoverRecommendFragment extends BaseFragment{
    private ListView listview;
    private View progress_reading;
    private PtrClassicFrameLayout ptr_freash;
    private boolean isRefreshing = false;
    private View mHeader;
    private static final String DISCOVER_RECOMMEND ="discover_recommend";
    private List<DisCoverListBean> list = new ArrayList<>();
    /**
     * A staging list, so list is replaced only when a reply holds at least one entry.
     */
    private List<DisCoverListBean> list_temp = new ArrayList<>();

    @Override
    protected View getFragmentView() {
        return View.inflate(context, R.layout.fragment_discover_recommend, null);
    }

    @Override
    protected void initView() {
        progress_reading = fragmentView.findViewById(R.id.progress_reading);
        listview = (ListView) fragmentView.findViewById(R.id.listview);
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
                // && binds tighter than ||, so pulling works when the list is at its very top or
                // has no children at all.
                return listview.getChildCount() > 0 && listview.getFirstVisiblePosition() == 0 && listview.getChildAt(0).getTop() >= 0 || listview.getChildCount() == 0;
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull that starts while another is pending sends no second request.
                if (!isRefreshing){
                    isRefreshing = true;
                    initNetAndData();
                }
            }
        });
    }

    @Override
    protected void initNetAndData() {
        // Sets no page fields here; the whole recommend set comes back in one reply.
        request.post(DISCOVER_RECOMMEND, "http://api.mall.example/zbds//portal/api/mall/discover/recommend", requestbean);
    }

    @Override
    protected void onSuccess(Result result) {
        switch (result.tag) {
            case DISCOVER_RECOMMEND:
                parseDiscoverRecommendList(result.result);
                break;
        }
        // Runs for every successful reply, even one that parsed to null, so the spinner and flag
        // never stay stuck.
        progress_reading.setVisibility(View.GONE);
        isRefreshing = false;
        ptr_freash.refreshComplete();
    }

    private void parseDiscoverRecommendList(String result) {
        DisCoverRecommendBean disCoverRecommendBean = Json_U.fromJson(result, DisCoverRecommendBean.class);
        if (disCoverRecommendBean!=null){
            List<DisCoverRecommendBean.DataEntity> data = disCoverRecommendBean.data;
            // Cleared on every parsed reply, so rows from an earlier refresh never leak into the
            // new set.
            list_temp.clear();
            // An empty or missing data list leaves list and the current adapter as they were.
            if (data!=null&&data.size()>0){
                for (int i = 0; i < data.size(); i++) {
                    DisCoverRecommendBean.DataEntity dataEntity = data.get(i);
                    // Entries without a store are skipped entirely, even if they carry an activity
                    // or promotions.
                    if (dataEntity.mallStore!=null){
                        String storeId = dataEntity.mallStore.id;
                        String storeName = dataEntity.mallStore.name;
                        String storeInfo = dataEntity.mallStore.info;
                        String storeLogoUrl = dataEntity.mallStore.logoImg;
                        if (dataEntity.mallStoreActivity!=null){
                            DisCoverListBean disCoverListBean = new DisCoverListBean();
                            disCoverListBean.type = 0;
                            disCoverListBean.storeId = storeId;
                            disCoverListBean.storeName = storeName;
                            disCoverListBean.storeInfo = storeInfo;
                            disCoverListBean.storeLogoUrl = storeLogoUrl;
                            // Activity rows take their time from startTime, while promotion rows
                            // below use createTime.
                            disCoverListBean.time = dataEntity.mallStoreActivity.startTime;
                            disCoverListBean.activeId = dataEntity.mallStoreActivity.id;
                            disCoverListBean.activePicUrl = dataEntity.mallStoreActivity.activityImg;
                            disCoverListBean.activeUrl = dataEntity.mallStoreActivity.url;
                            list_temp.add(disCoverListBean);
                        }
                        //mallStorePromotions
                        if(dataEntity.mallStorePromotions!=null&&dataEntity.mallStorePromotions.size()>0){
                            for (int x = 0; x < dataEntity.mallStorePromotions.size(); x++) {
                                DisCoverRecommendBean.MallStorePromotionsEntity mallStorePromotionsEntity = dataEntity.mallStorePromotions.get(x);
                                DisCoverListBean disCoverListBean = new DisCoverListBean();
                                String type = mallStorePromotionsEntity.type;
                                // Promotion type "0" maps to row type 1, and any other value, null
                                // included, maps to 2.
                                if ("0".equals(type)){
                                    disCoverListBean.type=1;
                                }else {
                                    disCoverListBean.type=2;
                                }
                                disCoverListBean.typeName = mallStorePromotionsEntity.typeName;
                                disCoverListBean.typeColor = mallStorePromotionsEntity.color;
                                disCoverListBean.storeId = storeId;
                                disCoverListBean.storeName = storeName;
                                disCoverListBean.storeInfo = storeInfo;
                                disCoverListBean.storeLogoUrl = storeLogoUrl;
                                disCoverListBean.time=mallStorePromotionsEntity.createTime;
                                disCoverListBean.list_goods=mallStorePromotionsEntity.mallGoodsSpecs;
                                list_temp.add(disCoverListBean);
                            }
                        }
                    }
                }
                list.clear();
                list.addAll(list_temp);
                // A new adapter is created on every successful non-empty reply and replaces the
                // previous one.
                listview.setAdapter(new DisCoverAdapter(context,list));
            }

        }
    }


    @Override
    protected void onFailed() {
        // The rows already shown stay on screen after a failed request.
        progress_reading.setVisibility(View.GONE);
        isRefreshing = false;
        ptr_freash.refreshComplete();
    }

    @Override
    protected void onError() {
        progress_reading.setVisibility(View.GONE);
        isRefreshing = false;
        ptr_freash.refreshComplete();
    }
}
