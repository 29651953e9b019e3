/*
 * Confirms and starts a payment. onCreate queries the account balance, builds the pay-method
 * selector according to the global IS_BUY_SHOP_BOOLEAN flag and the "TYPE" extra, and shows the
 * amount taken from either a serialized order ("paydata") or the "MONEY" extra. When the balance
 * arrives, handleAccount binds the confirm button either to a recharge screen or to handleConfirm.
 * handleConfirm fills a RequestBean and passes it to the matching PayUtils call. The static
 * instance field lets other screens, such as PayResultActivity, close this one.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.CreateOrderResultBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.helper.PayMethodHelper;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.utils.pay.PayUtils;
import com.selnevik.firemall.view.ContentViewGroup;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Sent as requestBean.paymentId for the wx and ali payment calls respectively.
	 */
	public static final String WX_PAYWAY_ID = "314722911191595";
	public static final String ALI_PAYWAY_ID = "114942949542659";
	
    private Button mBtConfirm;

    private PayUtils payUtils;
    private TextView mTvPrice;

    private String totalPrice;
    /**
     * Guards against repeat submits: handleConfirm sets it to true, and only the public
     * setComfirming resets it.
     */
    private boolean isComfirming = false;
    private View progress_reading_trans;
    private double mYue;
    private TextView mTvYue;
    private double mToPayMoney;
    private PayMethodHelper mPayMethodHelper;
    private int mShopType;
    private TextView mTvPrice2;
    private DecimalFormat decimalFormat;
    /**
     * Set in onCreate and cleared in onDestroy; PayResultActivity calls finish on it when it is
     * non-null.
     */
    public static PayActivity instance;
    private CreateOrderResultBean.DataEntity dataEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        instance = this;
        payUtils = new PayUtils(this);
        mTvYue = ((TextView) findViewById(R.id.tv_yue));
        // Reload retries only the balance request.
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNet();
            }
        });
        initNet();
        // initPayMethod runs before initData because initData reads dataEntity, which is set
        // there; initView must also precede initData, since initData writes to the price views it
        // looks up.
        initPayMethod();

        decimalFormat = new DecimalFormat("0.00");
        initTitle();
        initView();
        initData();
    }

    /**
     * 查询余额
     */
    private void initNet() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        request.post("http://api.shop.example/zbds/portal/api/system/student/findmyaccount",
                "http://api.shop.example/zbds/portal/api/system/student/findmyaccount", null);
    }

    private void initPayMethod() {
        // 获取跳转的数据类型
        mShopType = getIntent().getIntExtra("TYPE", -1);
        // The order-list path requires "paydata"; without it the screen toasts and calls finish.
        // finish does not return, so the helper below is still set up.
        if (!ConstantValues.IS_BUY_SHOP_BOOLEAN) {
            Serializable paydata = getIntent().getSerializableExtra("paydata");
            if (paydata != null) {
                dataEntity = (CreateOrderResultBean.DataEntity) paydata;
            } else {
                ToastUtils.showToast("订单生成失败");
                finish();
            }
            mPayMethodHelper = PayMethodHelper.init((ViewGroup) findViewById(R.id.layout_pay_method), 1);
            mPayMethodHelper.setHide(0);
        } else {
            // Only shop purchases with TYPE 3 build the helper with mode 0 and hide items 1 and 2;
            // every other case uses mode 1 and hides item 0.
            if (ConstantValues.IS_BUY_SHOP_BOOLEAN && mShopType == 3) {
                mPayMethodHelper = PayMethodHelper.init((ViewGroup) findViewById(R.id.layout_pay_method), 0);
                mPayMethodHelper.setHide(1);
                mPayMethodHelper.setHide(2);
            } else {
                if (ConstantValues.IS_BUY_SHOP_BOOLEAN) {
                    mPayMethodHelper = PayMethodHelper.init((ViewGroup) findViewById(R.id.layout_pay_method), 1);
                    mPayMethodHelper.setHide(0);
                }
            }
        }
    }

    private void initData() {
        if (dataEntity != null) {
            // totalPrice is kept as text for display and parsed for the balance comparison in
            // handleAccount; for example, "12.50" becomes 12.5.
            totalPrice = dataEntity.totalPrice;
            if (totalPrice != null) {
                mTvPrice2.setText("支付金额：" + totalPrice + "元");
                mTvPrice.setText(totalPrice + "元");
                mToPayMoney = Double.parseDouble(totalPrice);
            }
        }
    }

    private void initView() {
        progress_reading_trans = findViewById(R.id.progress_reading_trans);
        progress_reading_trans.setVisibility(View.INVISIBLE);
        mTvPrice2 = (TextView) findViewById(R.id.tv_payMoney2);
        mTvPrice = (TextView) findViewById(R.id.tv_payMoney);
        // On the purchase path the amount comes from "MONEY"; a null or non-numeric value makes
        // Double.parseDouble throw.
        if (ConstantValues.IS_BUY_SHOP_BOOLEAN) {
            String money = getIntent().getStringExtra("MONEY");
            mTvPrice2.setText("支付金额：" + money + "元");
            mTvPrice.setText(money + "元");
            mToPayMoney = Double.parseDouble(money);
        }
        // No listener is attached here; handleAccount attaches one once the balance loads, so the
        // button does nothing until then, or if the balance is empty.
        mBtConfirm = (Button) findViewById(R.id.bt_to_pay);

    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("确认购买");
    }


    @Override
    public void onSuccess(Result result) {
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        switch (result.tag) {
            case "http://api.shop.example/zbds/portal/api/system/student/findmyaccount":
                handleAccount(result.result);
                break;

        }
    }

    private void handleAccount(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException when "data" is missing; the catch below turns that
            // into the error state.
            String yue = jsonObject.getString("data");
            mTvYue.setText("（当前余额￥" + yue + "）");
            if (!TextUtils.isEmpty(yue)) {
                mYue = Double.parseDouble(yue);
                // Recharge is offered only for TYPE 3 when the balance is short. Example: balance
                // 5.00, amount 12.50, TYPE 3 gives "立即充值"; any other TYPE gives "立即支付" whatever
                // the balance.
                if (mYue < mToPayMoney && mShopType == 3) {
                    mBtConfirm.setText("立即充值");
                    mBtConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result comes back through onActivityResult, which re-queries the
                            // balance when the result code is 2.
                            startActivityForResult(new Intent(PayActivity.this,
                                    ChargeActivity.class), 0);
                        }
                    });
                } else {
                    mBtConfirm.setText("立即支付");
                    mBtConfirm.setOnClickListener(this);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored: any returning screen with result code 2 reloads the
        // balance, which re-runs handleAccount and may switch the button to pay.
        if (resultCode == 2) {
            initNet();
        }
    }

    @Override
    public void onFailed() {

        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onError() {
        // Only a toast is shown here; unlike onFailed, the state view is left as it was.
        ToastUtils.showCusToast("请求超时，请重试");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.bt_to_pay:

                handleConfirm();

                break;

        }
    }

    public void setComfirming(boolean isComfirming) {
        this.isComfirming = isComfirming;
    }

    private void handleConfirm() {
        if (isComfirming) {
            return;
        }
        // The progress view is passed to every PayUtils call below.
        progress_reading_trans.setVisibility(View.VISIBLE);
        isComfirming = true;
        // A fresh bean is built for each attempt, so fields from an earlier try do not carry over.
        requestBean = new RequestBean();
        //从订单列表支付
        if (!ConstantValues.IS_BUY_SHOP_BOOLEAN) {
            // The order-list path sends every order of the created order; a pay type other than 1
            // or 2 matches no case, leaving the progress view shown and isComfirming true.
            List<CreateOrderResultBean.MallOrdersEntity> mallOrders = dataEntity.mallOrders;
            requestBean.mallOrders = mallOrders;
            int type = mPayMethodHelper.getCurPayType();
            switch (type) {
                case 1:
                    requestBean.paymentId = WX_PAYWAY_ID;
                    payUtils.pay_wx(requestBean, progress_reading_trans, this);
                    break;
                case 2:
                    requestBean.paymentId = ALI_PAYWAY_ID;
                    payUtils.pay_ali(requestBean, progress_reading_trans, this);
                    break;

            }

        } else {
            // The purchase path requires the "id" extra; if it is null, the screen toasts and
            // finishes.
            String id = getIntent().getStringExtra("id");
            if (id == null) {
                ToastUtils.showCusToast("id null");
                finish();
            } else {
                requestBean.projectId = id;
                ConstantValues.IS_BUY_SHOP_BOOLEAN = true;
                // ORDER_ID is reset to null before any purchase payment call.
                ConstantValues.ORDER_ID = null;
                int type = mPayMethodHelper.getCurPayType();
                switch (type) {
                    case 0:
                        // 余额支付
                        String codes = getIntent().getStringExtra("CODE");
                        requestBean.code = codes;
                        payUtils.pay_Yve(requestBean, progress_reading_trans);
                        break;
                    case 1:
                        requestBean.paymentId = WX_PAYWAY_ID;
                        payUtils.pay_wx_buy_shop(requestBean,
                                progress_reading_trans, this);
                        break;
                    case 2:
                        requestBean.paymentId = ALI_PAYWAY_ID;
                        payUtils.pay_ali_buy_shop(requestBean, progress_reading_trans, this);
                        break;

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so PayResultActivity cannot finish an already destroyed
        // instance.
        instance = null;
        super.onDestroy();
    }
}
