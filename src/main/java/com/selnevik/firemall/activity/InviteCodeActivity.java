/*
 * Lets the user type an invite code and checks it with the server before moving on to the
 * shop-opening detail screen. A confirm tap posts the code and shows the loading state, and
 * onSuccess or onError clears it again. A status of 1 forwards the id, MONEY and TYPE extras this
 * screen was started with, plus the typed code, to OpenShopDetailActivity and closes this screen.
 * Any other status shows the server's msg text.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入邀请码
 */
public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read twice: once when the code is sent, and again when a status of 1 arrives, so the code
     * can be passed on to the next screen.
     */
    private EditText mEtCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);

        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_center)).setText("输入邀请码");

        findViewById(R.id.bt_confirm).setOnClickListener(this);

        mEtCode = ((EditText) findViewById(R.id.et_invite_code));
    }

    @Override
    public void onSuccess(Result result) {
        // Loading is cleared before the body is parsed, so the form is usable again whatever the
        // response holds.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        try {
            JSONObject jsonObject = new JSONObject(result.result);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                // TYPE falls back to 0 when the caller gave none; id and MONEY are passed on
                // exactly as received.
                startActivity(new Intent(this, OpenShopDetailActivity.class).putExtra("id", getIntent().getStringExtra("id")).putExtra("MONEY", getIntent().getStringExtra("MONEY")).putExtra("CODE", mEtCode.getText().toString()).putExtra("TYPE", getIntent().getIntExtra("TYPE", 0)));
                finish();
            } else {
                String msg = jsonObject.getString("msg");
                ToastUtils.showCusToast(msg);
            }
        } catch (JSONException e) {
            // Reached when the body is not JSON, has no status, or has no msg on a non-1 status.
            ToastUtils.showCusToast("邀请码有误，请重试");
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        // Uses SUCESS rather than ERROR so the input form stays on screen for another try.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        ToastUtils.showCusToast("网络错误，请重试");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_confirm:
                String code = mEtCode.getText().toString();
                // An empty field never reaches the server; only the toast is shown.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showCusToast("请输入邀请码");
                } else {
                    RequestBean requestBean = new RequestBean();
                    requestBean.code = code;
                    // The same string serves as both the request tag and the address.
                    request.post("http://api.mall.example/zbds/portal/api/zbds/code/checkcode", "http://api.mall.example/zbds/portal/api/zbds/code/checkcode", requestBean);
                    stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                }
                break;
        }
    }
}
