/*
 * Collects a new delivery address and posts it to the server. The address is made of a receiver
 * name, a phone number, a detailed address, a postal code, and a province, city and area picked in
 * ChooseAddressActivity. The three region ids arrive only through onActivityResult, so the region
 * row has to be used before the confirm button can pass its checks. The confirm button validates
 * the fields in a fixed order and then posts a ReceiveAdrBean under the tag "receive". onSuccess
 * closes the screen when that reply's JSON status is 1. The isFromShop extra decides which of two
 * default-address checkboxes is shown, and it is forwarded to the region chooser.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.ReceiveAdrBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.InputVerifyUtil;
import com.selnevik.firemall.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private EditText etreceiver, etphone, etinfoadr, etems;
    private Button btsure;
    private CheckBox cb_default, cb_default2;
    /**
     * Sent as the new address's default flag: 1 while the visible checkbox is checked, otherwise
     * 0. It starts at 0 and changes only when a checkbox is toggled.
     */
    private int default_num;
    private TextView tv_city, tvreceiver, tvphone, tvinfoadr, tvems;
    private TextView tvadr;
    private RelativeLayout rl_adr;
    /**
     * Filled only from the chooser's result. 0 means nothing has been chosen yet, which the submit
     * checks reject.
     */
    private int provinceId, cityId, areaId;
    /**
     * Read once from the launching intent and false when the extra is absent. It picks the visible
     * checkbox and is passed on to ChooseAddressActivity.
     */
    private boolean isFromShop;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_adr);
        isFromShop = getIntent().getBooleanExtra("isFromShop", false);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setText("新增地址");
        tv_title.setVisibility(View.VISIBLE);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        btsure = (Button) findViewById(R.id.bt_sure);
        etems = (EditText) findViewById(R.id.et_ems);
        tvems = (TextView) findViewById(R.id.tv_ems);
        etinfoadr = (EditText) findViewById(R.id.et_info_adr);
        tvinfoadr = (TextView) findViewById(R.id.tv_info_adr);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tvadr = (TextView) findViewById(R.id.tv_adr);
        etphone = (EditText) findViewById(R.id.et_phone);
        tvphone = (TextView) findViewById(R.id.tv_phone);
        etreceiver = (EditText) findViewById(R.id.et_receiver);
        tvreceiver = (TextView) findViewById(R.id.tv_receiver);
        cb_default = (CheckBox) findViewById(R.id.cb_default);
        cb_default2 = (CheckBox) findViewById(R.id.cb_default2);
        rl_adr = (RelativeLayout) findViewById(R.id.rl_adr);
        rl_adr.setOnClickListener(this);
        btsure.setOnClickListener(this);
        // Only one of the two checkboxes is visible, and both write to default_num, so whichever
        // box is shown drives the flag.
        if (isFromShop) {
            cb_default.setVisibility(View.GONE);
            cb_default2.setVisibility(View.VISIBLE);
        } else {
            cb_default.setVisibility(View.VISIBLE);
            cb_default2.setVisibility(View.GONE);
        }
         cb_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Reads the box's own state instead of the isChecked argument, which gives the same
               // value at this point.
               if(cb_default.isChecked()) {
                  default_num = 1;
               } else {
                  default_num = 0;
               }
             }
         });

        cb_default2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(cb_default2.isChecked()) {
                    default_num = 1;
                } else {
                    default_num = 0;
                }
            }
        });
    }

    @Override
    public void onSuccess(Result result) {
        // Only the "receive" tag is handled; replies with any other tag fall through and do
        // nothing.
        switch (result.tag){
            case "receive":
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    int status = jsonObject.getInt("status");
                    // Status 1 closes the screen. Any other status, or a body that is not valid
                    // JSON or has no status, shows the failure toast and keeps the form open with
                    // its contents, so the user can submit again.
                    if(status == 1){
                        ToastUtils.showToast("新增地址成功");
                        finish();
                    }else{
                        ToastUtils.showToast("新增地址失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("新增地址失败");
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                // The keyboard is hidden for each of the four fields before the screen closes.
                InputUtils.hideInput(this, etreceiver);
                InputUtils.hideInput(this, etphone);
                InputUtils.hideInput(this, etinfoadr);
                InputUtils.hideInput(this, etems);
                finish();
                break;
            case R.id.rl_adr:
                Intent adr = new Intent();
                adr.setClass(AddAddressActivity.this, ChooseAddressActivity.class);
                adr.putExtra("isFromShop", isFromShop);
                // onActivityResult keys on the result code rather than this request code, so the
                // chooser is expected to finish with result code 1.
                startActivityForResult(adr, 1);
                break;
            case R.id.bt_sure:

                // The checks run in order, and only the first one that fails shows a toast. For
                // example, an empty name together with a bad phone number reports only the name. A
                // 3-character address with no region reports the missing region, because the
                // region check comes before the length check.
                if(TextUtils.isEmpty(etreceiver.getText().toString())){
                    ToastUtils.showToast("请填写姓名");
                }else if(TextUtils.isEmpty(etphone.getText().toString())){
                    ToastUtils.showToast("请填写手机号");
                }else if(!InputVerifyUtil.verifyPhoneno(etphone.getText().toString())){
                    ToastUtils.showToast("手机号输入有误，请重新输入");
                } else if(TextUtils.isEmpty(etinfoadr.getText().toString())){
                    ToastUtils.showToast("请填写详细地址");
                }else if(provinceId == 0 || cityId == 0 || areaId == 0){
                    ToastUtils.showToast("请填写地区信息");
                }else if(etinfoadr.getText().toString().length()<5  || etinfoadr.getText().toString().length()>60){
                    ToastUtils.showToast("收获地址最少5个字，最多不能超过60个字");
                }else if(TextUtils.isEmpty(etems.getText().toString())){
                    ToastUtils.showToast("请填写邮政编码");
                }else{
                    // The member id comes from the application singleton. The reply returns
                    // through onSuccess under the same "receive" tag.
                    request.post("receive", "http://api.shop.example/zbds//portal/api/mall/malladdress/createmalladdress",
                            new ReceiveAdrBean(etreceiver.getText().toString(), etphone.getText().toString(), provinceId, cityId, areaId,
                            etinfoadr.getText().toString(), etems.getText().toString(), MyApplication.getInstance().getMemId(), default_num));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves the earlier ids and label unchanged.
        switch (resultCode){
            case 1:
                // adr is the display text placed in tv_city. A missing id extra becomes 0, which
                // makes the submit region check fail.
                String result = data.getStringExtra("adr");
                provinceId = data.getIntExtra("provinceId", 0);
                cityId = data.getIntExtra("cityId", 0);
                areaId = data.getIntExtra("areaId", 0);
                tv_city.setText(result);
                break;
        }
    }
}
