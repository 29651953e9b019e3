/*
 * Edits an existing delivery address passed in as the "dataBean" extra. onCreate fills the form
 * from it and copies its region ids and default flag into fields; the region picker and the
 * checkboxes then overwrite those fields. The confirm button validates the form before posting an
 * update, and a confirmation dialog posts a delete of the same address id. Both replies come back
 * through onSuccess, matched on the request tag, which closes the screen only when the server
 * answers with status 1. onFailed only shows a network toast.
 */
package com.selnevik.firemall.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.selnevik.firemall.bean.DeleteAdrBean;
import com.selnevik.firemall.bean.FindMallAdrBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.UpdataAdrBean;
import com.selnevik.firemall.global.MyApplication;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.InputVerifyUtil;
import com.selnevik.firemall.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAddressActivity extends BaseActivity implements View.OnClickListener {

    private Button btsure;
    private CheckBox cbdefault, cbdefault2;
    private EditText etems, etinfoadr, etphone, etreceiver;
    private TextView tvems, tvinfoadr, tvphone, tvreceiver, tvadr;
    private RelativeLayout rladr, rl_default, rl_delete;
    private AlertDialog dialog;
    private boolean isFromShop;
    private TextView tv_city;
    /**
     * Region ids start from dataBean and are replaced by the picker result; a value of 0 counts as
     * no region chosen in the confirm check.
     */
    private long areaId;
    private long provinceId;
    private long cityId;
    private FindMallAdrBean.DataBean dataBean;
    /**
     * 1 marks the default address and 0 a normal one. It starts as dataBean's isDefault, is
     * rewritten by whichever checkbox last changed, and is sent as-is in the update.
     */
    private int default_num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_adr);

        btsure = (Button) findViewById(R.id.bt_sure);
        cbdefault = (CheckBox) findViewById(R.id.cb_default);
        cbdefault2 = (CheckBox) findViewById(R.id.cb_default2);

        // Only cbdefault2 is shown on this screen; cbdefault stays hidden but is still set and
        // listened to below.
        cbdefault.setVisibility(View.GONE);
        cbdefault2.setVisibility(View.VISIBLE);

        etems = (EditText) findViewById(R.id.et_ems);
        tvems = (TextView) findViewById(R.id.tv_ems);
        etinfoadr = (EditText) findViewById(R.id.et_info_adr);
        tvinfoadr = (TextView) findViewById(R.id.tv_info_adr);
        rladr = (RelativeLayout) findViewById(R.id.rl_adr);
        etphone = (EditText) findViewById(R.id.et_phone);
        tvphone = (TextView) findViewById(R.id.tv_phone);
        etreceiver = (EditText) findViewById(R.id.et_receiver);
        tvreceiver = (TextView) findViewById(R.id.tv_receiver);

        rladr.setOnClickListener(this);

        rl_default = (RelativeLayout) findViewById(R.id.rl_default);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);

        tv_city = (TextView) findViewById(R.id.tv_city);

        // 左边
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        // 中间
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setText("修改地址");
        tv_title.setVisibility(View.VISIBLE);

        // The caller must supply this extra: the lines below dereference it and its province, city
        // and area objects, so a missing one throws here.
        dataBean = (FindMallAdrBean.DataBean) getIntent().getSerializableExtra("dataBean");

        cityId = dataBean.getCityId();
        areaId = dataBean.getAreaId();
        provinceId = dataBean.getProvinceId();

        etreceiver.setText(dataBean.getName());
        etphone.setText(dataBean.getPhone());
        tv_city.setText(dataBean.getProvince().getName() + " " + dataBean.getCity().getName() + " " + dataBean.getArea().getName());
        etinfoadr.setText(dataBean.getAddress());
        etems.setText(dataBean.getPostcode());

        default_num = dataBean.getIsDefault();

        // An address that is already default hides the rl_default row, so the default option is
        // only offered for a non-default address; the delete row is visible in both branches.
        if (dataBean.getIsDefault() == 1) {
            cbdefault.setChecked(true);
            cbdefault2.setChecked(true);
            rl_default.setVisibility(View.GONE);
            rl_delete.setVisibility(View.VISIBLE);
        } else {
            cbdefault.setChecked(false);
            cbdefault2.setChecked(false);
            rl_default.setVisibility(View.VISIBLE);
            rl_delete.setVisibility(View.VISIBLE);
        }

        rladr.setOnClickListener(this);
        btsure.setOnClickListener(this);
        // Listeners are attached after the initial setChecked calls, so loading the form does not
        // fire them. Either box sets default_num from its own checked state.
        cbdefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cbdefault.isChecked()) {
                    default_num = 1;
                } else {
                    default_num = 0;
                }
            }
        });
        cbdefault2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cbdefault2.isChecked()) {
                    default_num = 1;
                } else {
                    default_num = 0;
                }
            }
        });
    }

    @Override
    public void onSuccess(Result result) {
        // These tags match the first argument of the request.post calls in onClick. A body that is
        // not JSON or has no "status" lands in the catch: it shows the failure toast and the screen
        // stays open.
        switch (result.tag) {
            case "updata":
                JSONObject res = null;
                try {
                    res = new JSONObject(result.result);
                    int status = res.getInt("status");
                    if (status == 1) {
                        ToastUtils.showToast("编辑成功");
                        finish();
                    } else {
                        ToastUtils.showToast("编辑失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("编辑失败");
                }
                break;
            case "delete":
                JSONObject json = null;
                try {
                    json = new JSONObject(result.result);
                    int status = json.getInt("status");
                    if (status == 1) {
                        ToastUtils.showToast("删除成功");
                        finish();
                    } else {
                        ToastUtils.showToast("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("删除失败");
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
        switch (v.getId()) {
            case R.id.rl_adr:
                Intent intent1 = new Intent();
                intent1.setClass(this, ChooseAddressActivity.class);
                intent1.putExtra("isFromShop", this.isFromShop);
                // Request code 1. The reply is handled in onActivityResult, which looks only at
                // the result code.
                startActivityForResult(intent1, 1);
                break;
            case R.id.rl_delete:
                // The delete request is sent only from the positive button; the negative button
                // just dismisses the dialog.
                dialog = new AlertDialog.Builder(this)
                        .setMessage("确认要删除地址吗")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DeleteAdrBean deleteAdrBean = new DeleteAdrBean();
                                // The delete endpoint takes an array of ids; here it holds only
                                // this address's id.
                                String[] idss = new String[]{dataBean.getId()};
                                deleteAdrBean.ids = idss;
                                // Posted with tag "delete", so the reply is routed to the delete
                                // branch of onSuccess.
                                UpdateAddressActivity.this.request.post("delete","http://api.mall.example/zbds//portal/api/mall/malladdress/deletemalladdresss", deleteAdrBean);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                break;
            case R.id.bt_sure:
                // Checks run in this order. Each failure shows one toast and breaks out of the
                // switch, so only the first problem is reported and nothing is sent.
                if (TextUtils.isEmpty(etreceiver.getText().toString())) {
                    ToastUtils.showToast("请填写姓名");
                    break;
                }
                if (TextUtils.isEmpty(etphone.getText().toString())) {
                    ToastUtils.showToast("请填写手机号");
                    break;
                }
                if (!InputVerifyUtil.verifyPhoneno(etphone.getText().toString())) {
                    ToastUtils.showToast("手机号输入有误，请重新输入");
                    break;
                }
                // Ids come from dataBean or the picker, and 0 means unset.
                if (provinceId==0||cityId==0||areaId==0) {
                    ToastUtils.showToast("请填写地区信息");
                    break;
                }
                if (TextUtils.isEmpty(etinfoadr.getText().toString())) {
                    ToastUtils.showToast("请填写详细地址");
                    break;
                }
                // Accepts 5 to 60 characters inclusive: a 4-character address is rejected, 5 and
                // 60 pass, and 61 is rejected.
                if (!(etinfoadr.getText().toString().length() >= 5) || !(etinfoadr.getText().toString().length() <= 60)) {
                    ToastUtils.showToast("收获地址最少5个字，最多不能超过60个字");
                    break;
                }
                if (TextUtils.isEmpty(etems.getText().toString())) {
                    ToastUtils.showToast("请填写邮政编码");
                    break;
                }
                // Keeps the original address id and sends the current form. It uses the region ids
                // held in fields rather than the label text, the member id from the application
                // object and default_num. The tag "updata" routes the reply.
                request.post("updata","http://api.mall.example/zbds//portal/api/mall/malladdress/updatemalladdress",
                new UpdataAdrBean(dataBean.getId(), etreceiver.getText().toString(), etphone.getText().toString(),
                        provinceId, cityId, areaId, etinfoadr.getText().toString(),
                        etems.getText().toString(), MyApplication.getInstance().getMemId(), default_num));
                break;
            case R.id.iv_left:
                // Hides the soft keyboard for each of the four text fields before closing.
                InputUtils.hideInput(this, etreceiver);
                InputUtils.hideInput(this, etphone);
                InputUtils.hideInput(this, etinfoadr);
                InputUtils.hideInput(this, etems);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 carries a chosen region. Any other result, including a cancelled
        // picker, keeps the ids and label loaded from dataBean. Ids arrive as int extras and a
        // missing one becomes 0, which the confirm check then rejects.
        switch (resultCode) {
            case 1:
                String result = data.getStringExtra("adr");
                provinceId = data.getIntExtra("provinceId", 0);
                cityId = data.getIntExtra("cityId", 0);
                areaId = data.getIntExtra("areaId", 0);
                tv_city.setText(result);
                break;
        }
    }
}
