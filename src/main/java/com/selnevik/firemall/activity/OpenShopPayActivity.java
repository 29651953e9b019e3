/*
 * Shows a picker for the payment method and a buy button that moves on to
 * OpenShopPayResultActivity. initPayWayContainer stores the selected index as the tag of
 * mPayWayContainer. It stores each row's index as the tag of that row's check image, its child at
 * index 2. One shared listener compares the two tags to move the check mark, and the first row
 * starts selected.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.ToastUtils;

/**
 * 购买开店方案，支付界面
 */
public class OpenShopPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each child is a row ViewGroup whose child at index 2 is an ImageView. The container's tag
     * holds the index of the selected row.
     */
    private ViewGroup mPayWayContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openshop_pay);
        findViewById(R.id.iv_left).setOnClickListener(this);
        TextView center = (TextView) findViewById(R.id.tv_title_center);
        center.setText("确认购买");
        mPayWayContainer = (ViewGroup) findViewById(R.id.pay_way_container);
        findViewById(R.id.bt_buynow).setOnClickListener(this);
        initPayWayContainer();
    }

    @Override
    public void onSuccess(Result result) {
    }

    @Override
    public void onError() {
    }

    private void initPayWayContainer() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup viewGroup = (ViewGroup) v;
                ImageView imageView = (ImageView) viewGroup.getChildAt(2);
                // lastPosition comes from the container tag and curPosition from the tapped row's
                // image tag. Tapping the row that is already selected changes nothing.
                int lastPosition = (int) mPayWayContainer.getTag();
                int curPosition = (int) imageView.getTag();
                if (lastPosition != curPosition) {
                    ImageView nowItem = (ImageView) ((ViewGroup) mPayWayContainer.getChildAt(curPosition)).getChildAt(2);
                    nowItem.setImageResource(R.drawable.ic_checked);
                    ImageView lastItem = (ImageView) ((ViewGroup) mPayWayContainer.getChildAt(lastPosition)).getChildAt(2);
                    lastItem.setImageResource(R.drawable.ic_unchecked);
                    // Shows the new index in a custom toast, for example two spaces then 1 for the
                    // second row.
                    ToastUtils.showCusToast("  "+curPosition);
                    mPayWayContainer.setTag(curPosition);
                }
            }
        };
        for (int i = 0; i < mPayWayContainer.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) mPayWayContainer.getChildAt(i);
            ImageView imageView = (ImageView) child.getChildAt(2);
            imageView.setTag(i);
            child.setOnClickListener(onClickListener);
        }
        // Row 0 is the initial selection. This tag must be set before any click, because the
        // listener unboxes it.
        mPayWayContainer.setTag(0);
        ImageView init = (ImageView) ((ViewGroup) mPayWayContainer.getChildAt(0)).getChildAt(2);
        init.setImageResource(R.drawable.ic_checked);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_buynow:
                // Starts the result screen without passing any extra, including the selected
                // payment index.
                startActivity(new Intent(this,OpenShopPayResultActivity.class));
                break;
        }
    }
}
