/*
 * Receives WeChat SDK intents and turns a payment response into a follow-up order query. onCreate
 * and onNewIntent pass the intent to the SDK, which calls back onResp. Cancel and failure show a
 * toast. On success, the static ConstantValues flags IS_CHARGE and IS_BUY_SHOP_BOOLEAN choose one
 * of three order-query endpoints, and ConstantValues.ORDER_ID is sent to it. onSuccess then
 * matches result.tag against those same URL strings to open a result screen or close the recharge
 * screen. The strings must therefore match character for character, including trailing spaces and
 * doubled slashes.
 */
package com.selnevik.firemall.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.BaseActivity;
import com.selnevik.firemall.activity.ChargeActivity;
import com.selnevik.firemall.activity.OpenShopPayResultActivity;
import com.selnevik.firemall.activity.PayActivity;
import com.selnevik.firemall.activity.PayResultActivity;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.ConstantValues;
import com.selnevik.firemall.utils.ToastUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{

	/**
	 * These codes are compared with baseResp.errCode. Any other code falls to the default branch
	 * and only finishes the activity.
	 */
	private static final int FAILD = -1;// 支付失败
	private static final int CANCLE = -2;// 取消支付
	private static final int SUCESS = 0;// 支付成功
	private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_reading_trans);

		// handleIntent parses the WeChat intent and calls onReq or onResp on this activity.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		System.out.println("baseResp   "+baseResp.errCode);
		// 5: WeChat pay response type
		if (baseResp.getType() == 5) {
			switch (baseResp.errCode) {
			case CANCLE:
				ToastUtils.showCusToast("支付取消");
				finish();
				break;
			case FAILD:
				ToastUtils.showCusToast("支付失败");
				finish();
				break;
			case SUCESS:// 支付成功
				// The order id comes from shared static state, so it must be set before the
				// payment is launched.
				RequestBean requestBean = new RequestBean();
				requestBean.id = ConstantValues.ORDER_ID;
				// IS_CHARGE is checked first and wins over IS_BUY_SHOP_BOOLEAN. With both false,
				// the general WeChat pay query is used.
				if (ConstantValues.IS_CHARGE) {
					request.post("http://api.mall.example/zbds//portal/api/zbds/recharge/orderquery ",
							"http://api.mall.example/zbds//portal/api/zbds/recharge/orderquery ",
							requestBean);
				} else {

				    if(ConstantValues.IS_BUY_SHOP_BOOLEAN){
                        request.post("http://api.mall.example/zbds/portal/api/zbds/paymentorder/orderquery",
                                "http://api.mall.example/zbds/portal/api/zbds/paymentorder/orderquery",
                                requestBean);
                    }else{

                        request.post("http://api.mall.example/zbds//portal/api/wechatpay/orderquery",
                                "http://api.mall.example/zbds//portal/api/wechatpay/orderquery",
                                requestBean);
                    }
				}
				break;
			default:
				break;
			}
		}
		// This runs for every response, including non-payment types and a success whose query has
		// just been posted.
		finish();
	}

	@Override
	public boolean getTitleEnable() {
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so handleIntent parses the latest
		// response rather than the one that first created this activity.
		setIntent(intent);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onSuccess(Result result) {
		JSONObject object = null;
		// Each case label must equal the tag string used when the request was posted.
		switch (result.tag) {
		case "http://api.mall.example/zbds/portal/api/zbds/paymentorder/orderquery":
			try {
				object = new JSONObject(result.result);
				int status = object.getInt("status");
				// Status 1 opens the shop result screen with the returned id. It also closes the
				// PayActivity instance if one exists and raises OPENSHOP_BUY_SUCCES for other
				// screens to read.
				if (status == 1) {
					String id = object.getString("data");
					startActivity(new Intent(WXPayEntryActivity.this,
							OpenShopPayResultActivity.class).putExtra("id", id));
					PayActivity instance = PayActivity.instance;
					if(instance != null){
						instance.finish();
					}
					ConstantValues.OPENSHOP_BUY_SUCCES = true;
				}else{
					ToastUtils.showCusToast("支付失败");
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case "http://api.mall.example/zbds//portal/api/wechatpay/orderquery":
			try {
				object = new JSONObject(result.result);
				int status = object.getInt("status");
				if (status == 1) {
					object = object.getJSONObject("data");
					String price = object.getString("total_fee");
					if (price == null) {
						price = "0.00";
					}
					// This pattern gives exactly two decimals: "12.5" becomes "12.50" and "3"
					// becomes "3.00".
					DecimalFormat df = new DecimalFormat("0.00");
					price = df.format(Double.parseDouble(price));

					String url;
					// contextUrl2 is optional; when it is missing, the url extra is null.
					try {
						url = object.getString("contextUrl2");
					} catch (Exception e) {
						url = null;
						e.printStackTrace();
					}
					startActivity(new Intent(WXPayEntryActivity.this,
							PayResultActivity.class).putExtra("MONEY", price)
							.putExtra("payType", 2).putExtra("url", url));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case "http://api.mall.example/zbds//portal/api/zbds/recharge/orderquery ":
			// The flag is cleared before parsing, so a later payment is not sent to the recharge
			// query even if this response fails to parse.
			ConstantValues.IS_CHARGE = false;
			try {
				object = new JSONObject(result.result);
				int status = object.getInt("status");
				if (status == 1) {
					ChargeActivity instance = ChargeActivity.instance;
					if(instance != null){
						// ChargeActivity's caller receives result code 2 when the recharge is
						// confirmed.
						instance.setResult(2);
						instance.finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onFailed() {
		// Network failures only show a toast and leave the activity as it is.
		ToastUtils.showCusToast("网络错误，请重试");
	}

	@Override
	public void onError() {
		ToastUtils.showCusToast("网络错误，请重试");
	}
}
