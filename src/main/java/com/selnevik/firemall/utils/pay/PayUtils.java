/*
 * Starts in-app payments and withdrawals and turns the server replies into toasts and screen
 * changes. Balance payment and withdrawal are posted through the inherited request object under
 * their own tags, and onSuccess routes each reply by tag to its parser. WeChat and Alipay payments
 * are handed to WxPay and Alipay with a separate endpoint for each purpose. The callbacks hide the
 * progress view stored by pay_Yve and clear the confirming flag on PayActivity.instance when that
 * activity exists.
 */
package com.selnevik.firemall.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selnevik.firemall.activity.OpenShopPayResultActivity;
import com.selnevik.firemall.activity.PayActivity;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.utils.pay.ali.Alipay;
import com.selnevik.firemall.utils.pay.wx.WxPay;
import com.selnevik.firemall.view.BaseView;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtils extends BaseView {
    private Context context;
    private View progress_reading_trans;

    private final static String YVE_PAY = "yve_pay";
    private static final String WITHDRAW_MONEY = "withdraw_money";

    public PayUtils(Context context) {
        this.context = context;
    }

    /**
     * 余额支付
     */
    public void pay_Yve(Object bean, View progress_reading_trans) {
        // Kept in a field because the reply arrives later in onSuccess, onFailed or onError, which
        // hide it. withdrawMoney does not set it, so those callbacks act on whatever view an
        // earlier balance payment left, or none.
        this.progress_reading_trans = progress_reading_trans;
        // The YVE_PAY tag is what makes onSuccess send this reply to parseYvePay.
        request.post(YVE_PAY, "https://api.mall.example/zbds/portal/api/zbds/account/balancepay", bean);
    }

    public void pay_wx(Object bean, View progress_reading_trans, Context context) {
        new WxPay(context).pay(bean, progress_reading_trans,
                "https://api.mall.example/zbds//portal/api/wechatpay/apppay");
    }

    /**
     * 支付购买商铺订单
     */
    public void pay_wx_buy_shop(Object bean, View progress_reading_trans, Context context) {
        new WxPay(context).pay(bean, progress_reading_trans,
                "https://api.mall.example/zbds/portal/api/zbds/paymentorder/wxapp");
    }

    /**
     * 充值
     */
    public void charge_wx(Object bean, View progress_reading_trans, Context context) {
        new WxPay(context).pay(bean, progress_reading_trans,
                "https://api.mall.example/zbds//portal/api/zbds/recharge/wxapp");
    }

    public void pay_ali(Object bean, View progress_reading_trans, Context context) {
        Alipay alipay = new Alipay();
        // The context is cast to Activity, so passing any other Context type throws
        // ClassCastException here.
        alipay.pay((Activity) context, bean, progress_reading_trans,
                "https://api.mall.example/zbds/portal/api/mall/alipay/apppay");
    }

    /**
     * 支付宝支付购买商铺订单
     */
    public void pay_ali_buy_shop(Object bean, View progress_reading_trans, Context context) {
        Alipay alipay = new Alipay();
        alipay.pay((Activity) context, bean, progress_reading_trans,
                "https://api.mall.example/zbds/portal/api/zbds/alipay/apppay");
    }

    /**
     * 支付宝充值
     */
    public void charge_ali(Object bean, View progress_reading_trans, Context context) {
        Alipay alipay = new Alipay();
        alipay.pay((Activity) context, bean, progress_reading_trans,
                "https://api.mall.example/zbds/portal/api/zbds/alirecharge/apppay");
    }

    /**
     * 提现
     */
    public void withdrawMoney(String money, String passWord) {
        // Fills the inherited requestBean before posting, so these fields go out with the
        // withdrawal request under the WITHDRAW_MONEY tag.
        requestBean.money = money;
        requestBean.password = passWord;
        request.post(WITHDRAW_MONEY, "https://api.mall.example/zbds//portal/api/wechatpay/withdrawdeposit",
                requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        // Only the two tags posted by this class are handled; a reply with any other tag is
        // ignored.
        switch (result.tag) {
            case YVE_PAY:
                parseYvePay(result.result);
                break;
            case WITHDRAW_MONEY:
                parseWithDraw(result.result);
                break;
        }
    }

    private void parseWithDraw(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // Statuses not listed here, such as 2, show no message at all; only status 0 uses the
            // server's own msg text.
            switch (status){
                case 1:
                    ToastUtils.showToast("提现成功");
                    break;
                case 14:
                    ToastUtils.showToast("微信未绑定，请先绑定微信");
                    break;
                case 16:
                    ToastUtils.showToast("密码错误");
                    break;
                case 15:
                    ToastUtils.showToast("余额不足");
                    break;
                case 0:
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(""+msg);
                    break;
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON, or that lacks status, is only logged, with no toast.
            e.printStackTrace();
        }
    }

    private void parseYvePay(String result) {
        // The progress view and PayActivity's confirming flag are reset before parsing, so the
        // screen is released whatever the reply holds.
        if (progress_reading_trans != null)
            progress_reading_trans.setVisibility(View.INVISIBLE);
        if (PayActivity.instance != null) {
            PayActivity.instance.setComfirming(false);
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // Status 1 opens the result screen with the reply's data string as the id, closes
            // PayActivity and sets the global OPENSHOP_BUY_SUCCES flag. Any other status shows a
            // failure toast and still closes PayActivity.
            if (status == 1) {
                context.startActivity(new Intent(context, OpenShopPayResultActivity.class).putExtra("id",
                        jsonObject.getString("data")));

                if (PayActivity.instance != null) {
                    PayActivity.instance.finish();
                }
                ConstantValues.OPENSHOP_BUY_SUCCES = true;
            } else {
                ToastUtils.showCusToast("支付失败！");
                if (PayActivity.instance != null) {
                    PayActivity.instance.finish();
                }
            }
        } catch (Exception e) {
            // Catches JSON errors, such as a missing status or data field, and reports them to the
            // user as a failed payment.
            e.printStackTrace();
            ToastUtils.showCusToast("支付失败！");
        }

    }

    @Override
    public void onFailed() {
        // A successful balance reply makes the view INVISIBLE, but failure uses GONE, which also
        // removes its layout space.
        if (progress_reading_trans != null)
            progress_reading_trans.setVisibility(View.GONE);
        if (PayActivity.instance != null) {
            PayActivity.instance.setComfirming(false);
        }
    }

    @Override
    public void onError() {
        // Resets the same state as onFailed.
        if (progress_reading_trans != null)
            progress_reading_trans.setVisibility(View.GONE);
        if (PayActivity.instance != null) {
            PayActivity.instance.setComfirming(false);
        }
    }

}
