/*
 * Lets the user edit one shop text value passed in through the intent (the name when TYPE is 0,
 * the intro for any other TYPE) and post it to the update endpoint. onCreate fills the field and
 * sets result code 7 with the original text. onClick checks the input and starts the request.
 * onSuccess reads the JSON status and, on status 1, replaces the result extras with the edited
 * text and TYPE before finishing.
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
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoEditActivity extends BaseActivity implements View.OnClickListener{
    private EditText mEtInfo;
    private String mId;
    private int mType;
    private String mInfo;
    /**
     * Created in onCreate and set as the result right away, so the caller gets result code 7 even
     * if the user leaves without saving.
     */
    private Intent mResultIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info_edit);
        findViewById(R.id.iv_left).setOnClickListener(this);
        mEtInfo = (EditText) findViewById(R.id.et_info);
        mId = getIntent().getStringExtra("id");
        // A missing TYPE extra defaults to 0, which selects name mode both for the title and for
        // the field sent in onClick.
        mType = getIntent().getIntExtra("TYPE",0);
        mInfo  = getIntent().getStringExtra("NAME");
        mEtInfo.setText(mInfo);
        mResultIntent = new Intent();
        mResultIntent.putExtra("NAME",mInfo);
        // Setting the result this early means backing out still returns code 7, with NAME holding
        // the unchanged original text and no TYPE extra.
        setResult(7,mResultIntent);

        if (mType == 0){
            TextView centerTitle = (TextView) findViewById(R.id.tv_title_center);
            centerTitle.setText("店铺名称");
        }else {
            TextView centerTitle = (TextView) findViewById(R.id.tv_title_center);
            centerTitle.setText("店铺简介");
        }

        TextView rightTitle = (TextView) findViewById(R.id.tv_right);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setOnClickListener(this);
        rightTitle.setText("保存");
    }

    @Override
    public void onSuccess(Result result) {
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        try {
            // The response is expected to be a JSON object with an integer "status". Only 1 counts
            // as success. Any other status, or a parse error, shows the failure toast and keeps
            // the screen open for another try.
            JSONObject object = new JSONObject(result.result);
            int status = object.getInt("status");
            if (status == 1) {
                ToastUtils.showCusToast("修改成功");
                InputUtils.hideSoftKeyboard(this);
                if(mResultIntent != null){
                    String s = mEtInfo.getText().toString();
                    mResultIntent.putExtra("NAME",s);
                    // TYPE goes back with the new text so the caller can tell whether the name or
                    // the intro changed.
                    mResultIntent.putExtra("TYPE",mType);
                    setResult(7,mResultIntent);
                }
                finish();
            } else {
                ToastUtils.showCusToast("修改失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showCusToast("修改失败");
        }
    }

    @Override
    public void onError() {
        // Moves the state view out of the LOADING state set in onClick, so the user can edit and
        // save again.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        ToastUtils.showCusToast("修改失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right :
                // Both modes reject empty input and input equal to the original without sending a
                // request. For example, if mInfo is "Shop A" and the field still reads "Shop A",
                // the "unchanged" toast appears.
                String s = mEtInfo.getText().toString();
                if (mType == 0) {
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showCusToast("请输入店铺名称");
                    } else if(s.equals(mInfo)){
                        ToastUtils.showCusToast("店铺名称未改变");
                    } else {
                        //请求网络
                        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                        RequestBean requestBean = new RequestBean();
                        requestBean.id = mId;
                        // Name mode fills only id and projectName. Intro mode fills only id and
                        // projectIntro.
                        requestBean.projectName = s;
                        String UPATEURL = "http://api.mall.example/zbds/portal/api/financememberproject/update";
                        // The URL is passed as both the address and the tag. onSuccess here
                        // ignores the tag, since this screen sends only this one request.
                        request.post(UPATEURL,UPATEURL,requestBean);
                    }
                } else {
                    if (TextUtils.isEmpty(s)) {
                        ToastUtils.showCusToast("请输入店铺简介");
                    }else if(s.equals(mInfo)){
                        ToastUtils.showCusToast("店铺简介未改变");
                    } else {
                        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                        RequestBean requestBean = new RequestBean();
                        requestBean.projectIntro = s;
                        requestBean.id = mId;
                        String UPATEURL = "http://api.mall.example/zbds/portal/api/financememberproject/update";
                        request.post(UPATEURL,UPATEURL,requestBean);
                    }
                }
                break;
        }
    }
}
