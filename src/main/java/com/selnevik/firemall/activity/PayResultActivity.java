/*
 * Shows the outcome of a payment, chosen by the "payType" extra. On entry it closes any live
 * PayActivity and sets the "ifUpdateOrderList" preference. The success paths fill in the amount
 * and success text. Cancel, failure and order-error paths toast and close, and type 7 (and wx with
 * a "url") also opens a web page on top. Buttons lead to the main screen or the full order list,
 * and the list-dialog listener maps its two items to OrderListActivity statuses 0 and 5.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.utils.dialog.ListDialogUtils;

import java.text.DecimalFormat;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_payMoney, tv_result;
    private ImageView iv_right;
    private String payMoney;
    private DecimalFormat decimalFormat;
    private ListDialogUtils listDialogUtils;
    private static final String WXPAY_RESULT = "wxpay_result";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        listDialogUtils = new ListDialogUtils(this);
        listDialogUtils.setOnListItemClickListener(new ListDialogUtils.OnListItemClickListener() {
            @Override
            public void onListItemClick(int position) {
                // Position 0 opens all orders (status 0) and position 1 opens the virtual-order
                // view (status 5); either way this screen closes.
                switch (position) {
                    case 0://去实体商品订单
                        PayResultActivity.this.startActivity(new Intent(PayResultActivity.this, OrderListActivity.class).putExtra("orderStatus", 0));
                        break;
                    case 1://去虚拟商品订单
                        PayResultActivity.this.startActivity(new Intent(PayResultActivity.this, OrderListActivity.class).putExtra("orderStatus", 5));
                        break;
                }
                PayResultActivity.this.finish();
            }
        });


        decimalFormat = new DecimalFormat("0.00");

        // Closing PayActivity here means the back button cannot return to the payment screen.
        if (PayActivity.instance != null) {
            PayActivity.instance.finish();
        }
        // This preference is written on every entry, including the cancel and failure cases.
        SPUtil.putBoolean(this, "ifUpdateOrderList", true);

        initTitle();
        // initView must run before the switch, because the init*Result methods write to the views
        // it looks up.
        initView();
        // Defaults to 1, so a missing extra is shown as a successful ali payment with amount 0.00.
        // A type not listed leaves the layout's default texts.
        int payType = getIntent().getIntExtra("payType", 1);
        switch (payType) {
            case 1:  //ALI支付
                payMoney = getIntent().getStringExtra("payMoney");
                initAliPayResult();
                break;
            case 2:  //WX支付
                initWxPayResult(savedInstanceState);
                break;
            // Cases 3–5 set up the views but never fill them; they toast and close at once.
            case 3:  //支付取消
                ToastUtils.showToast("支付取消");
                finish();
                break;
            case 4:  //支付失败
                ToastUtils.showToast("支付失败");
                finish();
                break;
            case 5:
                //订单生成失败
                ToastUtils.showToast("订单生成失败");
                finish();
                break;
            // Same as case 1, plus a non-empty "url" opens in H5ShowActivity on top of this
            // screen when it is first created.
            case 7:  //ALI支付，并打开链接
                payMoney = getIntent().getStringExtra("payMoney");
                initAliPayResult();
                String url = getIntent().getStringExtra("url");
                // The savedInstanceState check stops the page from reopening when this activity is
                // recreated, for example after rotation.
                if (!TextUtils.isEmpty(url) && savedInstanceState == null)
                    startActivity(new Intent(this, H5ShowActivity.class).putExtra("url", url));

                break;

        }

    }

    private void initAliPayResult() {
        if (payMoney == null) {
            payMoney = "0.00";
        }
        // Example: "12.5" is shown as "12.50". A non-numeric payMoney makes parseDouble throw.
        String format = decimalFormat.format(Double.parseDouble(payMoney));
        tv_payMoney.setText("金额：   ￥" + format);
        iv_right.setVisibility(View.VISIBLE);
        tv_result.setText("您的订单已经支付成功！");

    }

    private void initWxPayResult(Bundle savedInstanceState) {
        //支付成功时金额不为null
        String money = getIntent().getStringExtra("MONEY");
        // The wx path shows the "MONEY" text unformatted; when it is null the success text and
        // icon are not set.
        if (money != null) {
            tv_payMoney.setText("金额：   ￥" + money);
            iv_right.setVisibility(View.VISIBLE);
            tv_result.setText("您的订单已经支付成功！");

        }
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url) && savedInstanceState == null)
            startActivity(new Intent(this, H5ShowActivity.class).putExtra("url", url));

    }


    private void initView() {
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_payMoney = (TextView) findViewById(R.id.tv_payMoney);
        tv_result = (TextView) findViewById(R.id.tv_result);
        findViewById(R.id.bt_goto).setOnClickListener(this);
        findViewById(R.id.tv_order).setOnClickListener(this);
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("支付结果");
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
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_goto:
                // Sets "to_mall" before opening MainActivity, then closes this screen.
                SPUtil.putBoolean(this, "to_mall", true);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.tv_order:
                startActivity(new Intent(this, OrderListActivity.class).putExtra("orderStatus", 0));
                finish();
                break;
        }
    }


}
