/*
 * Runs the phone-number sign-up screen: the user requests an SMS code, then submits phone, code
 * and password. onClick validates the fields and posts tagged requests through the inherited
 * request object. Replies come back to onSuccess or onError, which switch on the tag to reset the
 * loading state, the code button and the 60-second countdown held in timer. A timer is created on
 * each code tap but started only when the server answers with status 1, and it is cancelled in
 * onDestroy and when registration fails.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.BaseBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.RegexUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

public class Register2Activity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private EditText et_inputPhone;
	private EditText et_password;
	private EditText et_verifycode;
	private Button bt_getCode;
	private CheckBox cb_register_visble;
	/**
	 * Countdown for the code button; null until the code button is first tapped, which is why the
	 * failure and destroy paths check it.
	 */
	private CountDownTimer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);

		initUI();
	}

	/**
	 * Binds the views and routes the back icon, both buttons and the have-account link to onClick,
	 * and the password checkbox to onCheckedChanged; the shared header's search box is hidden
	 * here.
	 */
	private void initUI() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
		tv_title.setText("注册");
		tv_title.setVisibility(View.VISIBLE);

		LinearLayout search_layout = (LinearLayout) findViewById(R.id.search_layout);
		search_layout.setVisibility(View.GONE);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
		et_inputPhone = (EditText) findViewById(R.id.et_register_inputPhone);
		et_password = (EditText) findViewById(R.id.et_register_setPassword);
		et_verifycode = (EditText) findViewById(R.id.et_register_inputCode);
		bt_getCode = (Button) findViewById(R.id.bt_register_getCode);
		cb_register_visble = (CheckBox) findViewById(R.id.cb_register_password);
		Button bt_register = (Button) findViewById(R.id.bt_register_register);
		TextView tv_haveName = (TextView) findViewById(R.id.tv_register_haveName);

		iv_back.setOnClickListener(this);
		bt_getCode.setOnClickListener(this);
		cb_register_visble.setOnCheckedChangeListener(this);
		bt_register.setOnClickListener(this);
		tv_haveName.setOnClickListener(this);

	}

	@Override
	public void onSuccess(Result result) {
		// Each case must match a tag string passed to request.post in onClick exactly, or the
		// reply falls through to default and is ignored.
		switch (result.tag) {
		case "user_register_sendcode":
			BaseBean baseBean = Json_U.fromJson(result.result, BaseBean.class);
			stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
			// Status 1 means the SMS was sent, so only then does the countdown start; otherwise
			// the button that onClick locked is made clickable again and the server's message is
			// shown.
			if (baseBean.status == 1) {
				timer.start();
				ToastUtils.showCusToast("已发送验证码");
			}else{
				bt_getCode.setClickable(true);
				bt_getCode.setTextColor(getResources().getColor(R.color.white));
				ToastUtils.showCusToast(baseBean.msg);
			}
			break;
		case "user_register":
			BaseBean baseBean2 = Json_U.fromJson(result.result, BaseBean.class);
			stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
			if (baseBean2.status == 1) {
				ToastUtils.showCusToast("注册成功");
				InputUtils.hideSoftKeyboard(this);
				// CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and
				// finishes the screens above it instead of stacking a second copy.
				Intent intent = new Intent(this,LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}else{
				ToastUtils.showCusToast(baseBean2.msg);
				bt_getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_send_code));
				// the code may have been typed without ever requesting one here
				if (timer != null) {
					timer.cancel();
					sendCodeAvilable();
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onFailed() {

	}

	@Override
	public void onError() {
		// Network errors keep the form visible, so the code can be requested again.
		stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
		// Only clickability is restored; a running countdown has disabled the button in onTick and
		// keeps it disabled until onFinish.
		bt_getCode.setClickable(true);
		ToastUtils.showCusToast("网络错误，请稍后重试");
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so onTick and onFinish never touch the button after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		RequestBean requestbean = new RequestBean();
		String phone = et_inputPhone.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		String verifyCode = et_verifycode.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_left:
			InputUtils.hideSoftKeyboard(Register2Activity.this);
			finish();
			break;
		case R.id.bt_register_getCode:
			// Locked at once so repeated taps cannot send several SMS requests; onSuccess, onError
			// or the invalid-phone branch below unlocks it.
			bt_getCode.setClickable(false);
			// Counts 60 s in 1 s steps; onTick shows whole seconds left, e.g. 59999 ms / 1000
			// gives 59, and onFinish restores the button.
			timer = new CountDownTimer(60 * 1000,  1 * 1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					bt_getCode.setEnabled(false);
					bt_getCode.setText("重新发送" + millisUntilFinished / 1000 + "s");
					bt_getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_send_code));
				}
				
				@Override
				public void onFinish() {
					sendCodeAvilable();
				}
			};
			if (RegexUtils.isPhoneNumber(phone)) {
				if (RegexUtils.isPhoneNumber(phone)) {
					requestbean.phone = phone;
					request.post("user_register_sendcode",
							"http://api.mall.example/zbds//portal/api/communication/smsverificode/registuser", requestbean);
					// LOADING stays until onSuccess or onError sets SUCESS.
					stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
				} else {
					ToastUtils.showCusToast("请输入正确的手机号码");
				}
			}else{
				bt_getCode.setClickable(true);
				ToastUtils.showCusToast("请输入正确的手机号码");
			}

			break;
		case R.id.bt_register_register:
			// Checks run in the order phone, code, password; the first that fails shows its toast
			// and nothing is sent.
			if (RegexUtils.isPhoneNumber(phone)) {
				if (TextUtils.isEmpty(verifyCode)) {
					ToastUtils.showCusToast("请输入验证码");
				} else {
					if (TextUtils.isEmpty(password)) {
						ToastUtils.showCusToast("请输入密码");
					}else{
						
						if (RegexUtils.isPhoneNumber(phone)) {
							if (TextUtils.isEmpty(verifyCode)) {
								ToastUtils.showCusToast("请输入验证码");
							} else {
								if (TextUtils.isEmpty(password)) {
									ToastUtils.showCusToast("请输入密码");
								} else {
									requestbean.username = phone;
									requestbean.noteCode = verifyCode;
									requestbean.password = password;
									request.post("user_register",
											"https://api.mall.example/zbds//portal/system/student/create", requestbean);
								}
								stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
							}
						} else {
							ToastUtils.showCusToast("请输入正确的手机号");
						}
					}
				}
			} else {
				ToastUtils.showCusToast("请输入正确的手机号码");
			}
			break;
		case R.id.tv_register_haveName:
			Intent intent = new Intent(this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Returns the code button to idle: enabled, clickable, default label and normal background,
	 * undoing both onClick's lock and onTick's changes.
	 */
	private void sendCodeAvilable(){
		bt_getCode.setEnabled(true);
		bt_getCode.setClickable(true);
		bt_getCode.setText("获取验证码");
		bt_getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login2));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked){
			System.out.println("++++++++++++++++++++++++++++++++++");
			et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			et_password.setSelection(et_password.getText().length());
		}else{
			System.out.println("-----------------------------------");
			et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			et_password.setSelection(et_password.getText().length());
		}
		
	}
}
