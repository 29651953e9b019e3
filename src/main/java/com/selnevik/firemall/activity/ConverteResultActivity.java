/*
 * Confirmation screen shown after a redemption succeeds, offering a return to the point mall or
 * the redeemed order's details, forwarding the "id" extra it was started with.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;

public class ConverteResultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitty_converte_result);
        initTitle();
        findViewById(R.id.tv_back_index).setOnClickListener(this);
        findViewById(R.id.tv_order_info).setOnClickListener(this);
    }

    private void initTitle() {
        View iv_left = findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setText("兑换成功");
    }

    /**
     * This screen sends no requests, so both network callbacks are empty.
     */
    @Override
    public void onSuccess(Result result) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_index:
                // Finishing first keeps this screen out of the back stack, so Back from the next
                // screen does not return here.
                finish();
                startActivity(new Intent(this, PointMallActivity.class));
                break;
            case R.id.tv_order_info:
                finish();
                // 把订单id传递过去
                startActivity(new Intent(this,CovertionOrderDetailActivity.class).putExtra("id",getIntent().getStringExtra("id")));
                break;
            case R.id.iv_left:
                finish();
            break;
        }
    }
}
