/*
 * Logs the user in with a phone number and a password. A login tap checks the input, keeps the
 * values in mUserName and mPwd, and posts them under the tag login. On status 1, onSuccess saves
 * the login flag, user name, password and returned member id to preferences, and reports the
 * sign-in to Umeng analytics. It then returns LOGIN to the caller and closes, first opening
 * MainActivity when TO_MAIN is set. The checkbox switches the password field between hidden and
 * visible text.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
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

import com.umeng.analytics.MobclickAgent;
import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.LoginBackBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.RegexUtils;
import com.selnevik.firemall.utils.SPUtil;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

public class LoginActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText login_user, login_password;
    /**
     * Result code handed to setResult after a successful login.
     */
    public final static int LOGIN = 0;
    private CheckBox cb_visblePassword;//密码可见
    /**
     * Kept from the request so that onSuccess can save them; the response itself supplies only the
     * member id.
     */
    private String mUserName, mPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        initUI();
    }

    private void initUI() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        LinearLayout search_layout = (LinearLayout) findViewById(R.id.search_layout);
        // The shared title bar's search box is hidden on this screen.
        search_layout.setVisibility(View.GONE);
        tv_title.setText("登录");
        tv_title.setVisibility(View.VISIBLE);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
        login_password = (EditText) findViewById(R.id.et_login_password);
        login_user = (EditText) findViewById(R.id.et_login_user);
        TextView tv_forgot = (TextView) findViewById(R.id.tv_login_forgot);
        Button btn_login = (Button) findViewById(R.id.bt_login_login);
        TextView tv_register = (TextView) findViewById(R.id.tv_login_register);
        cb_visblePassword = (CheckBox) findViewById(R.id.cb_password_visble);
        iv_back.setOnClickListener(this);
        tv_forgot.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        cb_visblePassword.setOnCheckedChangeListener(this);
    }

    @Override
    public void onSuccess(Result result) {
        // Only the login tag is handled; a response under any other tag is ignored.
        switch (result.tag) {
            case "login":
                LoginBackBean loginBean = Json_U.fromJson(result.result, LoginBackBean.class);
                if (loginBean.status == 1) {
                    stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
                    // The result is set before finish() so the caller receives it.
                    setResult(LOGIN, new Intent());
                    SPUtil.putBoolean(this, "IS_LOGIN", true);
                    SPUtil.putString(this, "user_id", mUserName);
                    // Reports the sign-in to Umeng with DEFAULT as the provider and the phone
                    // number as the user id.
                    MobclickAgent.onProfileSignIn("DEFAULT", mUserName);
                    SPUtil.putString(this, "USER_PWD", mPwd);
                    SPUtil.putString(this, "mem_id", loginBean.data.id);
                    InputUtils.hideSoftKeyboard(this);
                    // When the caller set TO_MAIN, MainActivity is opened; otherwise the user just
                    // goes back to the previous screen.
                    if (getIntent().getBooleanExtra("TO_MAIN", false)) {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                } else {
                    stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
                    // Every status other than 1 gets this same toast, whatever the server said.
                    ToastUtils.showCusToast("用户名或密码错误");
                }
                break;
        }
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onError() {
        // Sets SUCESS rather than ERROR so the form stays usable for another try.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        ToastUtils.showCusToast("登录异常，请重新登录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_forgot:
                startActivity(new Intent(this, ForgotPassword2Activity.class));
                break;
            case R.id.bt_login_login:
                // Both fields are trimmed, so spaces at either end are neither checked nor sent.
                String user = login_user.getText().toString().trim();
                String password = login_password.getText().toString().trim();
                // The phone number is checked first; the password is checked for emptiness only
                // once the number passes.
                if (!RegexUtils.isPhoneNumber(user)) {
                    ToastUtils.showCusToast("请输入手机号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showCusToast("请输入密码");
                } else {
                    RequestBean requestBean = new RequestBean();
                    requestBean.username = user;
                    requestBean.password = password;
                    stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                    // Saved only after the checks pass, just before the post, so they match what
                    // was sent.
                    mUserName = user;
                    mPwd = password;
                    // The tag login is what onSuccess switches on.
                    request.post("login", "https://api.mall.example/zbds//portal/system/student/login", requestBean);
                }
                break;
            case R.id.tv_login_register:
                startActivity(new Intent(this, Register2Activity.class));
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Visible mode pairs the visible-password variation with a transformation that shows
            // the characters as typed.
            login_password
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            login_password.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            CharSequence text = login_password.getText();
            // The cursor is put back at the end of the text after the input type and
            // transformation change.
            login_password.setSelection(text.length());
        } else {
            login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            login_password.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            CharSequence text = login_password.getText();
            login_password.setSelection(text.length());
        }
    }
}
