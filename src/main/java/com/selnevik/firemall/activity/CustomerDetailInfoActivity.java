/*
 * Shows the negotiation history of an after-sales case as a list, fetched for the orderGoodsId
 * passed in the Intent. onCreate sets up the title and list, then intiNetAndData posts the
 * request, which the reload button also reruns. onSuccess routes the tagged reply to
 * parseDetailInfo, which attaches a CustomerDetailInfoAdapter to the list.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.CustomerDetailInfoAdapter;
import com.selnevik.firemall.bean.CustomerDetailInfoBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.view.ContentViewGroup;

import java.util.List;

public class CustomerDetailInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the schedule request, matched in onSuccess to pick the parser.
     */
    private static final String CUSTOMER_DETAIL_INFO = "customer_detail_info";
    private ListView listView;
    private String orderGoodsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_detail_info);
        orderGoodsId = getIntent().getStringExtra("orderGoodsId");
        initTitle();
        initView();
        intiNetAndData();
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                intiNetAndData();
            }
        });
    }

    private void intiNetAndData() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        // The id is copied onto the inherited requestBean before each post, reloads included.
        requestBean.orderGoodsId = orderGoodsId;
        request.post(CUSTOMER_DETAIL_INFO,
                "http://api.mall.example/zbds//portal/api/mall/mallaftersales/findaftersalesschedule", requestBean);
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("协商记录");
    }

    private void initView() {
        // Must run before any reply arrives, since parseDetailInfo sets the adapter on this list.
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void onSuccess(Result result) {
        //展现出来
        switch (result.tag) {
            case CUSTOMER_DETAIL_INFO:
                parseDetailInfo(result.result);
                break;
        }
        // Success is set even when the reply has no usable data, leaving the list as it was.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
    }

    private void parseDetailInfo(String result) {
        CustomerDetailInfoBean customerDetailInfoBean = Json_U.fromJson(result, CustomerDetailInfoBean.class);
        if (null != customerDetailInfoBean) {
            // The adapter is replaced only for status 1 with a non-empty list; a null bean,
            // another status or an empty list keeps whatever the list showed before.
            if (customerDetailInfoBean.status == 1) {
                List<CustomerDetailInfoBean.DataEntity> data = customerDetailInfoBean.data;
                if (null != data) {
                    if (data.size() > 0) {
                        listView.setAdapter(new CustomerDetailInfoAdapter(CustomerDetailInfoActivity.this, data));
                    }
                }
            }
        }
    }

    @Override
    public void onError() {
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
