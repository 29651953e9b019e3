/*
 * Loads the customer-service phone number and service hours from the server and shows them, with a
 * link to the feedback screen. The stateView moves from loading to success or error, and its
 * reload button calls initNet again.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.view.ContentViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客服中心
 */
public class ServiceCenterActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_center);
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_center)).setText("客服中心");
        findViewById(R.id.layout_feed_back).setOnClickListener(this);
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNet();
            }
        });
        initNet();
    }

    private void initNet() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        // The endpoint URL is also passed as the request tag; onSuccess does not check the tag.
        request.post("http://api.mall.example/zbds/portal/system/api/setting/customer",
                "http://api.mall.example/zbds/portal/system/api/setting/customer", null);
    }

    @Override
    public void onSuccess(Result result) {
        // The state is set to success before parsing. A JSON error afterwards switches it to error
        // in the catch block.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);

        try {
            JSONObject jsonObject = new JSONObject(result.result);
            // The text views are filled only when status is 1. Any other status leaves the content
            // area showing without values.
            if (jsonObject.getInt("status") == 1) {

                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null) {
                    String customerPhone = data.getString("customerPhone");
                    String customerTime = data.getString("customerTime");
                    ((TextView) findViewById(R.id.tv_phone)).setText(customerPhone);
                    ((TextView) findViewById(R.id.tv_time)).setText("服务时间："+customerTime);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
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
            case R.id.layout_feed_back:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
        }

    }
}
