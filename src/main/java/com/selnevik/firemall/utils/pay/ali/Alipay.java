/*
 * Runs an Alipay payment in steps keyed by request tags. pay() posts the order to the server, and
 * onSuccess(ALI_PAY) stores out_trade_no in ConstantValues.ORDER_ID and hands orderInfo to PayTask
 * on a worker thread. The SDK answer comes back through sdkHandler, and status 9000 triggers a
 * server verify request. Its answer, onSuccess(VERIFY), routes by the static flags IS_CHARGE and
 * IS_BUY_SHOP_BOOLEAN, checked in that order. Other outcomes open PayResultActivity with a payType
 * code, and network failures restore the pay page and show a toast.
 */
package com.selnevik.firemall.utils.pay.ali;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.selnevik.firemall.activity.ChargeActivity;
import com.selnevik.firemall.activity.OpenShopPayResultActivity;
import com.selnevik.firemall.activity.PayActivity;
import com.selnevik.firemall.activity.PayResultActivity;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.BaseView;

import org.json.JSONObject;

import java.util.Map;

/**
 * 支付宝支付：向服务器取支付串，记下订单号，交给支付宝 SDK；
 * 支付成功（9000）后向服务器核实，再按充值 / 开店 / 商城订单分别跳转。
 */
public class Alipay extends BaseView {
    private static final String ALI_PAY = "ali_pay";
    private static final String VERIFY = "ali_verify";
    private static final int SDK_PAY = 1;

    private Activity activity;
    private View progress;

    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * builds this object. The worker thread below posts the SDK result here.
     */
    private Handler sdkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY) {
                @SuppressWarnings("unchecked")
                Map<String, String> payResult = (Map<String, String>) msg.obj;
                handlePayResult(payResult.get("resultStatus"));
            }
        }
    };

    public void pay(Activity activity, Object bean, View progress, String url) {
        this.activity = activity;
        this.progress = progress;
        request.post(ALI_PAY, url, bean);
    }

    @Override
    public void onSuccess(Result result) {
        JSONObject object;
        int status;
        try {
            // Unparseable JSON or a missing status leaves object null and status 0, so both
            // branches treat it as a failure. Status 1 therefore implies that object is non-null
            // when handleVerified runs.
            object = new JSONObject(result.result);
            status = object.getInt("status");
        } catch (Exception e) {
            object = null;
            status = 0;
        }
        switch (result.tag) {
            case ALI_PAY:
                JSONObject data = object == null ? null : object.optJSONObject("data");
                // Example: {"status":1,"data":{"orderInfo":""}} fails this check and opens the
                // result page with payType 5.
                if (status != 1 || data == null || TextUtils.isEmpty(data.optString("orderInfo"))) {
                    reset();
                    toResult(5);
                    return;
                }
                // Stays null if the response has no out_trade_no; the verify step sends whatever
                // is stored.
                ConstantValues.ORDER_ID = data.optString("out_trade_no", null);
                final String orderInfo = data.optString("orderInfo");
                // SDK 的支付调用会阻塞，放到子线程
                new Thread() {
                    @Override
                    public void run() {
                        Map<String, String> payResult = new PayTask(activity).payV2(orderInfo, true);
                        sdkHandler.obtainMessage(SDK_PAY, payResult).sendToTarget();
                    }
                }.start();
                break;
            case VERIFY:
                if (status == 1) {
                    handleVerified(object);
                } else {
                    toResult(4);
                }
                break;
        }
    }

    private void handlePayResult(String resultStatus) {
        // The pay page is restored before the outcome is handled, whatever the status.
        reset();
        if ("9000".equals(resultStatus)) {
            RequestBean bean = new RequestBean();
            bean.id = ConstantValues.ORDER_ID;
            String url;
            // Same flag order as handleVerified: IS_CHARGE wins over IS_BUY_SHOP_BOOLEAN, and with
            // neither set the order is treated as a mall order.
            if (ConstantValues.IS_CHARGE) {
                url = "http://api.mall.example/zbds/portal/api/zbds/alirecharge/verify";
            } else if (ConstantValues.IS_BUY_SHOP_BOOLEAN) {
                url = "http://api.mall.example/zbds/portal/api/zbds/alipay/verify";
            } else {
                url = "http://api.mall.example/zbds/portal/api/mall/alipay/verify";
            }
            request.post(VERIFY, url, bean);
        } else if ("6001".equals(resultStatus)) {
            // Status 6001 maps to payType 3; any other status except 9000 maps to 4.
            toResult(3);
        } else {
            toResult(4);
        }
    }

    private void handleVerified(JSONObject object) {
        if (ConstantValues.IS_CHARGE) {
            // Cleared here, while IS_BUY_SHOP_BOOLEAN is left unchanged by this class.
            ConstantValues.IS_CHARGE = false;
            ChargeActivity instance = ChargeActivity.instance;
            if (instance != null) {
                instance.setResult(2);
                instance.finish();
            }
        } else if (ConstantValues.IS_BUY_SHOP_BOOLEAN) {
            activity.startActivity(new Intent(activity, OpenShopPayResultActivity.class)
                    .putExtra("id", object.optString("data")));
            if (PayActivity.instance != null) {
                PayActivity.instance.finish();
            }
            ConstantValues.OPENSHOP_BUY_SUCCES = true;
        } else {
            JSONObject data = object.optJSONObject("data");
            String money = data == null ? null : data.optString("total_fee", null);
            String url = data == null ? null : data.optString("contextUrl2", null);
            // payType is 1 when the response has no contextUrl2 and 7 when it has one. total_fee
            // and contextUrl2 are passed on as they are, possibly null.
            activity.startActivity(new Intent(activity, PayResultActivity.class)
                    .putExtra("payType", TextUtils.isEmpty(url) ? 1 : 7)
                    .putExtra("payMoney", money).putExtra("url", url));
        }
    }

    private void toResult(int payType) {
        activity.startActivity(new Intent(activity, PayResultActivity.class).putExtra("payType", payType));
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
