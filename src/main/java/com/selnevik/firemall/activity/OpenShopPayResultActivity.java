/*
 * Shows the purchase-success screen with two follow-up buttons. The shop-setting button opens
 * MyOpenShopSettingActivity with the id extra from this screen's intent. The continue button
 * reopens OpenShopActivity, and in every path but one this screen then finishes.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.view.ContentViewGroup;

/**
 * 购买开店方案，成功界面
 */
public class OpenShopPayResultActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_onpenshop_payresult);
        TextView center = (TextView) findViewById(R.id.tv_title_center);
        center.setText("购买成功");
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.bt_shop_setting).setOnClickListener(this);
        findViewById(R.id.bt_continue).setOnClickListener(this);
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                
            }
        });
    }

    @Override
    public void onSuccess(Result result) {
    }

    @Override
    public void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_shop_setting://去设置或代理店铺
                String mShopId = getIntent().getStringExtra("id");
                // Without an id extra the method returns before finish, so the screen stays open.
                if (mShopId != null) {
                    startActivity(new Intent(this, MyOpenShopSettingActivity.class).putExtra("id", mShopId));
                }else {
                    return;
                }
                break;
            case R.id.bt_continue://继续开店
                startActivity(new Intent(this, OpenShopActivity.class));
                break;
        }
        // Reached by the back arrow, by the continue button, and by the shop-setting button when
        // an id exists. The back arrow has no case of its own and relies on this call.
        finish();
    }
}
