/*
 * Runs the SMS step of password recovery: the user asks for a code for a phone number, then
 * submits the number and code to be checked. Each button posts a new RequestBean under its own
 * tag, and onSuccess branches on that tag. A sent code starts a 60-second countdown that locks the
 * send button. A verified code opens SettingPassword2 with the phone number.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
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
import com.selnevik.firemall.bean.BaseBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.RegexUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

public class ForgotPassword2Activity extends BaseActivity implements View.OnClickListener {

    private EditText userName;
    private EditText verifyCode;
    private Button getCode;
    /**
     * Countdown for the resend button. A new one is created on each send-code click, and it starts
     * only when the send response arrives.
     */
    private CountDownTimer timer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword2);
        initUI();
    }

    private void initUI() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setText("找回密码");
        LinearLayout search = (LinearLayout) findViewById(R.id.search_layout);
        search.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
        iv_back.setVisibility(View.VISIBLE);
        userName = (EditText) findViewById(R.id.et_forgotpassword_user);
        verifyCode = (EditText) findViewById(R.id.et_forgotpassword_verifyCode);
        getCode = (Button) findViewById(R.id.bt_forgotpassword_getCode);
        Button verifyMessage = (Button) findViewById(R.id.bt_forgotpassword_verifyMessage);
        iv_back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        verifyMessage.setOnClickListener(this);
    }

    @Override
    public void onSuccess(Result result) {
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        switch (result.tag) {
            case "find_pwd_sendcode":
                // Started here, then cancelled again when the server reports a status other than
                // 1.
                timer.start();
                BaseBean bean = Json_U.fromJson(result.result, BaseBean.class);
                if (bean.status == 1) {
                    ToastUtils.showCusToast("短信发送成功");
                } else {
                    ToastUtils.showCusToast(bean.msg);
                    timer.cancel();
                }
                break;
            case "verify_code":
                stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
                BaseBean bean1 = Json_U.fromJson(result.result, BaseBean.class);
                if (bean1.status == 1) {
                    // phone holds the number read at the most recent click, which is the verify
                    // click that sent this request.
                    startActivity(new Intent(this, SettingPassword2.class).putExtra("phone", phone));
                } else {
                    ToastUtils.showCusToast(bean1.msg);
                }
                break;
        }
    }

    /**
     * Left empty, so nothing happens for this callback.
     */
    @Override
    public void onFailed() {

    }

    @Override
    public void onError() {
        // Errors clear the loading state and show a generic network message; the countdown is
        // never started for a send that fails this way.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        ToastUtils.showCusToast("网络错误，请稍后重试");
    }

    /**
     * Set from the input on every click and read later, when the verify response arrives.
     */
    private String phone;

    @Override
    public void onClick(View v) {
        phone = userName.getText().toString().trim();
        String code = verifyCode.getText().toString().trim();
        // This local hides the inherited requestBean, so each request sends a new body with only
        // the fields set below.
        RequestBean requestBean = new RequestBean();
        switch (v.getId()) {

            case R.id.bt_forgotpassword_getCode:
                // The countdown runs 60 s with a tick every second; at 59000 ms left the label
                // reads 重新发送59s, and the button stays disabled until onFinish.
                timer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        getCode.setEnabled(false);
                        getCode.setText("重新发送" + millisUntilFinished / 1000 + "s");
                        getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_send_code));
                    }

                    @Override
                    public void onFinish() {
                        sendCodeAvilable();
                    }
                };
                // The send request goes out only for a number that passes
                // RegexUtils.isPhoneNumber.
                if (RegexUtils.isPhoneNumber(phone)) {
                    stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                    requestBean.phone = phone;
                    request.post("find_pwd_sendcode",
                            "https://api.mall.example/zbds//portal/api/communication/smsverificode/forgetpassword",
                            requestBean);
                } else {
                    ToastUtils.showCusToast("请输入正确的手机号");
                }
                break;
            case R.id.bt_forgotpassword_verifyMessage:
                // A valid phone number and a non-empty code are both required before verification
                // is posted.
                if (!RegexUtils.isPhoneNumber(phone)) {
                    ToastUtils.showCusToast("请输入正确的手机号码");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCusToast("请输入验证码");
                } else {
                    if (!RegexUtils.isPhoneNumber(phone)) {
                        ToastUtils.showCusToast("请输入正确的手机号");
                    } else if (TextUtils.isEmpty(code)) {
                        ToastUtils.showCusToast("验证码不能为空");
                    } else {
                        requestBean.phone = phone;
                        requestBean.code = code;
                        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                        request.post("verify_code",
                                "https://api.mall.example/zbds//portal/api/communication/smsverificode/identification",
                                requestBean);
                    }
                }
                break;
            case R.id.iv_left:
                InputUtils.hideSoftKeyboard(this);
                finish();
                break;
        }
    }

    /**
     * Restores the send button's enabled state, label and normal background once the countdown
     * ends.
     */
    private void sendCodeAvilable() {
        getCode.setEnabled(true);
        getCode.setText("获取验证码");
        getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login2));
    }

    @Override
    public void onDestroy() {
        // Cancelling stops any pending ticks from touching the button after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
