/*
 * Starts a WeChat payment. pay() posts the order, and onSuccess() turns the server's prepay data
 * into a PayReq sent through the WeChat SDK. Only a bad server answer leads from here to
 * PayResultActivity, with payType 5.
 */
package com.selnevik.firemall.utils.pay.wx;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selnevik.firemall.activity.PayActivity;
import com.selnevik.firemall.activity.PayResultActivity;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.WxPayResultBean;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.BaseView;

/**
 * 微信支付：向服务器取预支付单，记下订单号（WXPayEntryActivity 查询结果时用），再交给微信 SDK。
 * 支付结果由微信回调 WXPayEntryActivity。
 */
public class WxPay extends BaseView {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_PAY = "wx_pay";

    private Context context;
    private View progress;

    public WxPay(Context context) {
        this.context = context;
    }

    public void pay(Object bean, View progress, String url) {
        this.progress = progress;
        request.post(WX_PAY, url, bean);
    }

    @Override
    public void onSuccess(Result result) {
        // The pay page is restored on every success callback, before the response is checked.
        reset();
        WxPayResultBean bean = Json_U.fromJson(result.result, WxPayResultBean.class);
        // A response that does not parse, has a status other than 1, or lacks data ends here.
        if (bean == null || bean.status != 1 || bean.data == null) {
            context.startActivity(new Intent(context, PayResultActivity.class).putExtra("payType", 5));
            return;
        }
        ConstantValues.ORDER_ID = bean.data.out_trade_no;
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.prepayId = bean.data.prepayid;
        req.nonceStr = bean.data.noncestr;
        req.timeStamp = bean.data.timestamp;
        // Fixed package value for the WeChat app payment request; the other fields come from the
        // server's signed prepay data.
        req.packageValue = "Sign=WXPay";
        req.sign = bean.data.sign;
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        // The app id is registered with the SDK before the request is sent.
        api.registerApp(APP_ID);
        api.sendReq(req);
    }

    /**
     * 支付页恢复可点击
     */
    private void reset() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (PayActivity.instance != null) {
            PayActivity.instance.setComfirming(false);
        }
    }

    @Override
    public void onFailed() {
        reset();
        ToastUtils.showCusToast("网络错误，请重试");
    }

    @Override
    public void onError() {
        reset();
        ToastUtils.showCusToast("网络错误，请重试");
    }
}
