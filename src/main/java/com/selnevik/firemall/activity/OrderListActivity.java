/*
 * Shows the user's orders for one category chosen by the launching intent's "orderStatus" value.
 * For statuses 0–3, initView checks one of four radio tabs, and the tab listener builds an
 * OrderListFragment whose "url" argument is that tab's order endpoint, then swaps it into the
 * container. Statuses 4 and 5 hide the tab bar and load one fixed fragment directly. The network
 * callbacks do nothing, and the back icon is the only click handled.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.fragment.OrderListFragment;
import com.selnevik.firemall.fragment.OrderVirtualFragment;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Defaults to 0 when the extra is absent; a value outside 0–5 matches no case in initView, so
     * no tab is checked and no fragment is loaded.
     */
    private int orderStatus;//0：全部订单，1：待支付，2：待发货，3：待收货，4：待评价，5：虚拟订单
    private TextView tv_title;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        orderStatus = getIntent().getIntExtra("orderStatus", 0);
        // initTitle must run before initView, because initUnComment and initVirtualOrder write to
        // tv_title, which is only assigned in initTitle.
        initTitle();
        initView();
        initMorePopUp();
    }

    private void initMorePopUp() {

    }

    private void initView() {
        //商城的订单的fragment
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        RadioButton rb1 = (RadioButton) findViewById(R.id.rb1);
        RadioButton rb2 = (RadioButton) findViewById(R.id.rb2);
        RadioButton rb3 = (RadioButton) findViewById(R.id.rb3);
        RadioButton rb4 = (RadioButton) findViewById(R.id.rb4);
        // Registered before the status switch below, so the programmatic setChecked call fires
        // this listener and loads the first fragment.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Bundle bundle = new Bundle();
                // A new fragment is built on every check change, and replace discards the previous
                // one; a checked id matching no case leaves the bundle without a "url" key.
                OrderListFragment orderListFragment = new OrderListFragment();
                switch (checkedId) {
                    case R.id.rb1:
                        bundle.putString("url", "http://api.shop.example/zbds//portal/api/mall/order/stuordersall");
                        break;
                    case R.id.rb2:
                        bundle.putString("url", "http://api.shop.example/zbds//portal/api/mall/order/nopay");
                        break;
                    case R.id.rb3:
                        bundle.putString("url", "http://api.shop.example/zbds//portal/api/mall/order/noship");
                        break;
                    case R.id.rb4:
                        bundle.putString("url", "http://api.shop.example/zbds//portal/api/mall/order/nosingin");
                        break;
                    case R.id.rb5:
                        bundle.putString("url", "http://api.shop.example/zbds//portal/api/mall/order/complited");
                        break;
                }

                orderListFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_order_container, orderListFragment).commit();
            }
        });

        // Example: orderStatus 2 checks rb3, which fires the listener above and loads the noship
        // list. Statuses 4 and 5 bypass the tabs entirely.
        switch (orderStatus) {
            case 0://全部订单
                rb1.setChecked(true);
                break;
            case 1://待支付
                rb2.setChecked(true);
                break;
            case 2://待发货
                rb3.setChecked(true);
                break;
            case 3://待收货
                rb4.setChecked(true);
                break;
            case 4://待评价
                initUnComment();
                break;
            case 5://虚拟订单
                initVirtualOrder();
                break;
        }


    }

    private void initVirtualOrder() {
        // The tab bar is hidden because this view has a single list, shown with
        // OrderVirtualFragment instead of OrderListFragment.
        findViewById(R.id.tabview).setVisibility(View.GONE);
        tv_title.setText("虚拟订单");

        Bundle bundle = new Bundle();
        OrderVirtualFragment orderVirtualFragment = new OrderVirtualFragment();
        bundle.putString("url", "http://api.shop.example/zbds//portal/api/mall/order/ficty");
        orderVirtualFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_order_container, orderVirtualFragment).commit();

    }

    private void initUnComment() {
        // Same pattern as initVirtualOrder, but it uses OrderListFragment with the
        // uncommented-orders endpoint.
        findViewById(R.id.tabview).setVisibility(View.GONE);
        tv_title.setText("待评价");

        Bundle bundle = new Bundle();
        OrderListFragment orderListFragment = new OrderListFragment();
        bundle.putString("url", "http://api.shop.example/zbds//portal/api/mall/order/nocomment");
        orderListFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_order_container, orderListFragment).commit();
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        // Hides the default title and shows the centered one, keeping its reference in tv_title so
        // later methods can change the text.
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("订单管理");
    }


    @Override
    public void onSuccess(Result result) {

    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so it is the only case.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;


        }
    }
}
