/*
 * Collects up to 500 characters of feedback text and posts it as remark to the feedback endpoint.
 * A text watcher keeps a remaining-character counter and the countOver flag, and onClick checks
 * that flag before sending. A response with status 1 closes the screen after a short delay; any
 * other outcome shows a failure toast and leaves the page open.
 */
package com.selnevik.firemall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText mContent;
    private TextView mTextCount;
    /**
     * True when the text is longer than 500 characters; only the text watcher sets it.
     */
    private boolean countOver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
    }

    private void init() {
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
        title.setText("意见反馈");
        findViewById(R.id.iv_left).setOnClickListener(this);
        mContent = (EditText) findViewById(R.id.et_content);
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining count: 120 characters gives 380, while 503 gives -3, which shows as 0
                // in the highlight colour.
                int len = 500 - s.toString().length();
                if (len < 0) {
                    countOver = true;
                    mTextCount.setText("0字");
                    mTextCount.setTextColor(getResources().getColor(R.color.shop_main_color));
                } else {
                    countOver = false;
                    mTextCount.setTextColor(getResources().getColor(R.color.textcolor_content));
                    mTextCount.setText(len + "字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTextCount = (TextView) findViewById(R.id.tv_text_count);
        findViewById(R.id.bt_finish).setOnClickListener(this);
    }

    @Override
    public void onSuccess(Result result) {
        // Any response leaves the loading state. A body that is not JSON shows the failure
        // message, and the page stays open.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        try {
            JSONObject object = new JSONObject(result.result);
            int status = object.getInt("status");
            if (status == 1) {
                ToastUtils.showToast("发表成功，感谢反馈！");
                // The 600 ms delay lets the success toast appear before the keyboard is hidden and
                // the activity finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputUtils.hideSoftKeyboard(FeedBackActivity.this);
                        finish();
                    }
                }, 600);
            } else {
                stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
                ToastUtils.showCusToast("发布失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showCusToast("发布失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_finish:
                String content = mContent.getText().toString();
                // Empty text is rejected first, then text over 500 characters, so only non-empty
                // text within the limit is posted.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("请输入内容");
                    return;
                }
                if (countOver) {
                    ToastUtils.showToast("字数不能超过500字");
                    return;
                }
                // The loading state lasts until onSuccess or onError sets it back to SUCESS.
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                requestBean.remark = content;
                request.post("feedback",
                        "https://api.mall.example/zbds//portal/system/api/appfeedbackinfo/create", requestBean);
                break;
        }
    }

    @Override
    public void onError() {
        // A network error also leaves the loading state, so the user can edit the text and submit
        // again.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        ToastUtils.showCusToast("发布失败");
    }

}
