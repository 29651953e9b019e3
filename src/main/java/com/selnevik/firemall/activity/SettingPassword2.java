/*
 * Sets a new password for the phone number passed in the intent. It checks that both entries are
 * filled and equal, posts them, and on success returns to the login screen with the phone number.
 * Network failure shows the stateView error state.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

/**
 * 重置密码
 */

public class SettingPassword2 extends BaseActivity implements View.OnClickListener{
    private EditText et_inputPassword;
    private EditText et_cmfirmPassword;
    private String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingpassword2);
        initUI();
    }

    private void initUI() {
        TextView tv_title=(TextView) findViewById(R.id.tv_title_center);
        ((LinearLayout)findViewById(R.id.search_layout)).setVisibility(View.GONE);
        tv_title.setText("登录");
        tv_title.setVisibility(View.VISIBLE);
        ImageView iv_back=(ImageView) findViewById(R.id.iv_left);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        // getExtras() comes from the launching intent, which must include "phone"; it is sent as
        // the username.
        phone = getIntent().getExtras().getString("phone");
        et_inputPassword = (EditText) findViewById(R.id.et_settingpassword_input);
        et_cmfirmPassword = (EditText) findViewById(R.id.et_settingpassword_comfirm);
        Button bt_complete = (Button) findViewById(R.id.bt_settingpassword_complete);
        bt_complete.setOnClickListener(this);

    }

    @Override
    public void onSuccess(Result result) {
        // Dispatches on the tag given in request.post. Only "setting_password2" is handled.
        switch (result.tag) {
            case "setting_password2":
                stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
                BaseBean baseBean = Json_U.fromJson(result.result, BaseBean.class);
                if (baseBean.status == 1) {
                    ToastUtils.showCusToast("找回密码成功");
                    // CLEAR_TOP with SINGLE_TOP brings an existing LoginActivity to the front and
                    // closes the screens above it, instead of stacking a new login screen. The
                    // phone is passed so login can be prefilled.
                    Intent intent = new Intent(SettingPassword2.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("phone", phone);
                    setResult(1, intent);
                    startActivity(intent);
                } else {
                    ToastUtils.showCusToast(baseBean.msg);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        // A new bean is built on each click. Only the complete button fills and sends it.
        RequestBean requestBean = new RequestBean();
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_settingpassword_complete:
                String comfirmPwd = et_cmfirmPassword.getText().toString().trim();
                String inputPwd = et_inputPassword.getText().toString().trim();
                // Both entries are trimmed first, so "abc " and "abc" count as equal. An empty
                // check comes before the match check.
                if (TextUtils.isEmpty(comfirmPwd) || TextUtils.isEmpty(inputPwd)) {
                    ToastUtils.showCusToast("密码不能为空");
                } else if(!comfirmPwd.equals(inputPwd)){
                    ToastUtils.showCusToast("密码输入不一致");
                }else {
                    requestBean.username = phone;
                    requestBean.password  = comfirmPwd;
                    stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                    request.post("setting_password2", "http://api.mall.example/zbds//portal/system/student/replace", requestBean);
                }
                break;
            default:
                break;
        }

    }
}
