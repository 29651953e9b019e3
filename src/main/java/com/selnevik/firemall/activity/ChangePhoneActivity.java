/*
 * Changes the user's phone number in two steps. Tapping the code button validates the number and
 * requests a verification code (CODE); a status 1 reply starts a 60-second countdown that locks
 * the button. Tapping confirm stores the number and code in fields and posts a verification
 * (CHECK). When that succeeds, onSuccess chains an update request (PHONE_UPDATA) with the same
 * stored number, so the number updated is the one that was checked. A successful update saves the
 * number under "user_id", returns it with result code 3 in a "phone" extra, and finishes.
 */
package com.selnevik.firemall.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.ChangePhoneBean1;
import com.selnevik.firemall.bean.CheckCodeBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.UpdataPhoneBean;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.InputVerifyUtil;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.StatusBarUtil;
import com.selnevik.firemall.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Tags that tell onSuccess which of the three requests a reply belongs to.
	 */
	private static final String CODE = "code";
	private static final String CHECK = "check";
	private static final String PHONE_UPDATA = "phone_updata";
	private Button btcode;

	private TimeCount time;
	private Button btsure;
	private EditText etcode;
	private EditText etphone;
	/**
	 * Set only when confirm passes validation, then read by the CHECK and PHONE_UPDATA handlers.
	 */
	private String phone;
	private String etcode1;
	private int status;
	private LinearLayout linear_warning_container;
	private ImageView iv_cancel_warning;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);

		TextView tv_title = (TextView) findViewById(R.id.tv_title_left);
		tv_title.setText("更改手机号");
		tv_title.setVisibility(View.VISIBLE);

		findViewById(R.id.tv_title_center).setVisibility(View.INVISIBLE);

		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);

		btsure = (Button) findViewById(R.id.bt_sure);
		btcode = (Button) findViewById(R.id.bt_code);
		etcode = (EditText) findViewById(R.id.et_code);
		etphone = (EditText) findViewById(R.id.et_phone);
		btcode.setOnClickListener(this);
		btsure.setOnClickListener(this);
		iv_left.setOnClickListener(this);

		// This local shadows the phone field, which stays null until confirm is tapped.
		String phone = getIntent().getStringExtra("phone");

		etphone.setText(phone);
		if (phone != null) {
			etphone.setSelection(phone.length());
		}

		// 60000 ms in total with 1000 ms ticks, so the button counts down in whole seconds.
		time = new TimeCount(60000, 1000);
		// 取消按钮
		linear_warning_container = (LinearLayout) findViewById(R.id.linear_warning_container);
		iv_cancel_warning = (ImageView) findViewById(R.id.iv_cancel_warning);
		iv_cancel_warning.setOnClickListener(this);
		// Unlike ChangeNameActivity, the shop colours are applied here every time, with no intent
		// flag.
		StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.drawable.rectangle_gradient),0);
		findViewById(R.id.edit_line).setBackgroundResource(R.color.shop_main_color);
		findViewById(R.id.edit_line2).setBackgroundResource(R.color.shop_main_color);
		btcode.setTextColor(getResources().getColor(R.color.shop_main_color));
		btsure.setTextColor(getResources().getColor(R.color.shop_main_color));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:
			// Checks run in order: empty number, bad number format, empty code; only the first
			// failing check shows a toast.
			if (TextUtils.isEmpty(etphone.getText().toString())) {
				ToastUtils.showToast("请您输入手机号");
			} else if (!InputVerifyUtil.verifyPhoneno(etphone.getText()
					.toString())) {
				ToastUtils.showToast("手机号输入有误，请重新输入");
			} else if (TextUtils.isEmpty(etcode.getText().toString())) {
				ToastUtils.showToast("请输入验证码");
			} else {
				phone = etphone.getText().toString();
				etcode1 = etcode.getText().toString();
				check(etcode1, phone);
			}
			break;
		case R.id.iv_cancel_warning:
			linear_warning_container.setVisibility(View.GONE);
			break;
		case R.id.bt_code:
			// 监听手机号输入
			if (TextUtils.isEmpty(etphone.getText().toString())) {
				ToastUtils.showToast("请您输入手机号");
			} else if (!InputVerifyUtil.verifyPhoneno(etphone.getText()
					.toString())) {
				ToastUtils.showToast("手机号输入有误，请重新输入");
			} else if (!hasInternet(this)) {
				ToastUtils.showToast("网络未连接");
			} else {
				requestvoicecode(etphone.getText().toString());
			}
			break;
		case R.id.iv_left:// 隐藏软键盘后返回
			InputUtils.hideInput(ChangePhoneActivity.this, etphone);
			InputUtils.hideInput(ChangePhoneActivity.this, etcode);
			finish();
			break;
		}

	}

	/**
	 * Inner class so the ticks can update btcode directly.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the button becomes clickable again with a retry label.
			btcode.setText("再次获取验证码");
			btcode.setTextSize(12);
			btcode.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btcode.setClickable(false);
			// Integer division truncates, for example 45900 ms left shows "45s后重新获取".
			btcode.setText(millisUntilFinished / 1000 + "s后重新获取");
			if (millisUntilFinished / 1000 == 30) {
			}
		}
	}

	/**
	 * 发送请求
	 * 
	 * @param mobilePhone
	 */
	private void requestvoicecode(String mobilePhone) {
		request.post(CODE, "https://api.shop.example/zbds//portal/system/verificationcode/findverificationcode", new ChangePhoneBean1(
				new ChangePhoneBean1.StudentBean(MyApplication.getInstance().getMemId(),
				mobilePhone), 1));
	}

	// -----------------------------------------------------------------------------------------------
	/**
	 * 校验输入的验证码
	 * 
	 * @param code
	 * @param phone
	 */
	private void check(String code, String phone) {
		request.post(CHECK, "https://api.shop.example/zbds//portal/system/verificationcode/verifyverificationcode", new CheckCodeBean(
				new CheckCodeBean.StudentBean(phone), code));

	}

	// 判断网络是否连接
	private boolean hasInternet(Context context) {
		// True whenever any active network info exists; whether that network is actually connected
		// is not checked.
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (manager.getActiveNetworkInfo() != null) {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onSuccess(Result result) {
		switch (result.tag) {
			case CODE:
				try {
					JSONObject jobj = new JSONObject(result.result);
					status = jobj.getInt("status");
					String msg = jobj.getString("msg");
					if (status == 1) {
						// 请求成功 ：开启定时器
						time.start();
					}
					// The server's message is shown whatever the status.
					ToastUtils.showToast(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case CHECK:
				try {
					JSONObject jsonObject = new JSONObject(result.result);
					status = jsonObject.getInt("status");
					String msg = jsonObject.getString("msg");
					if (status == 1) {
						ToastUtils.showToast("验证码正确");
						// 发送给后台
						request.post(PHONE_UPDATA, "https://api.shop.example/zbds//portal/system/student/update",
								new UpdataPhoneBean(MyApplication.getInstance()
										.getMemId(), phone));
					}else{
						ToastUtils.showToast("验证码输入错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case PHONE_UPDATA:
				try {
					JSONObject obj = new JSONObject(result.result);
					status = obj.getInt("status");
					// Any other status leaves the screen open with no message.
					if (status == 1) {
						SPUtil.putString(ChangePhoneActivity.this,
								"user_id", phone);
						ToastUtils.showToast("修改成功");
						Intent intent = new Intent();
						intent.putExtra("phone", phone);
						// Result code 3 and the "phone" extra are what the caller receives.
						setResult(3, intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void onFailed() {
		ToastUtils.showToast("网络连接失败");
	}

	@Override
	public void onError() {
	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			// Cancelled so ticks stop touching the button after the activity is destroyed.
			time.cancel();
		}
		super.onDestroy();
	}
}
