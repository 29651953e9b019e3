/*
 * Collects a new bank card. On start it loads all banks into a PopUpBanks chooser; picking a row
 * shows the bank name and stores its id as the name view's tag. Confirm runs its checks in a fixed
 * order (bank chosen, card number, holder name, ID number, phone) and stops with a toast at the
 * first failure. saveinfo is posted only when all checks pass. A status of 1 on that reply sets
 * result code 7, which BankCardActivity reads as a cue to refresh, and closes the screen.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.BankListBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.RegexUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.view.PopUpBanks;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvBankName;
    private EditText mEtCardNum;
    private EditText mEtUserNam;
    private EditText mEtIDCard;
    private EditText mEtPhone;
    /**
     * Null until the bank list reply arrives with status 1 and data, so the chooser cannot open
     * before then.
     */
    private PopUpBanks mPopUpBanks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_edit);
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNet();
            }
        });
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_center)).setText("填写银行卡信息");
        findViewById(R.id.layout_card_select).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);
        mTvBankName = (TextView) findViewById(R.id.tv_bank_name);
        mEtCardNum = (EditText) findViewById(R.id.et_card_num);
        mEtUserNam = (EditText) findViewById(R.id.et_user_name);
        mEtIDCard = (EditText) findViewById(R.id.et_id_card);
        mEtPhone = (EditText) findViewById(R.id.et_phone);

        TextView agreement = (TextView) findViewById(R.id.tv_agreement);
        // Underlines the agreement link text.
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreement.setOnClickListener(this);

        initNet();
    }

    private void initNet() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        RequestBean requestBean = new RequestBean();
        // A single page of up to 100 banks is requested.
        requestBean.pageNum = 1;
        requestBean.numPerPage = "100";
        request.post("http://api.shop.example/zbds/portal/api/financebank/all",
                "http://api.shop.example/zbds/portal/api/financebank/all", requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        // Replies are routed by the URL tag passed to post.
        switch (result.tag) {
            case "http://api.shop.example/zbds/portal/api/financebank/all":
                parseCardLIst(result);
                break;
            case "http://api.shop.example/zbds/portal/api/financememberbank/saveinfo":
                parseAdd(result.result);
                break;
        }
    }

    private void parseAdd(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Any status other than 1 shows a retry toast and keeps the form as entered. A
            // malformed reply only prints the stack trace.
            if (jsonObject.getInt("status") == 1) {
                ToastUtils.showCusToast("添加成功");
                setResult(7);
                finish();
            } else {
                ToastUtils.showCusToast("添加失败，请重试");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseCardLIst(Result result) {
        BankListBean bankCardListBean = Json_U.fromJson(result.result, BankListBean.class);
        if (bankCardListBean.status == 1 && bankCardListBean.data != null) {
            mPopUpBanks = new PopUpBanks(this, bankCardListBean.data);
            mPopUpBanks.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BankListBean.DataBean dataBean = mPopUpBanks.getData().get(position);
                    mTvBankName.setText(dataBean.name);
                    // The bank id is carried on the view's tag; toConfirm reads it back from
                    // there.
                    mTvBankName.setTag(dataBean.id);
                    mPopUpBanks.dismiss();
                }
            });
        }
    }

    @Override
    public void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Hides the keyboard before leaving the screen.
                InputUtils.hideSoftKeyboard(this);
                finish();
                break;
            case R.id.layout_card_select:
                // Before the banks load, tapping does nothing.
                if (mPopUpBanks != null)
                    mPopUpBanks.show(findViewById(R.id.layout_card_select));
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(this, SurpportBankListActivity.class));
                break;
            case R.id.bt_confirm:
                toConfirm();
                break;
        }
    }

    private void toConfirm() {
        // The tag is null until a bank is picked, and TextUtils.isEmpty counts null as empty.
        String banId = (String) mTvBankName.getTag();
        if (TextUtils.isEmpty(banId)) {
            ToastUtils.showCusToast("请选择开户银行");
        } else {
            String cardNum = mEtCardNum.getText().toString();
            // Only the length is checked: 15 characters fail and 16 or more pass.
            if (TextUtils.isEmpty(cardNum) || cardNum.length() < 16) {
                ToastUtils.showCusToast("请输入正确银行卡号");
            } else {
                String userName = mEtUserNam.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showCusToast("请输入持卡人姓名");
                } else {
                    String idNum = mEtIDCard.getText().toString();
                    // ID and phone formats are checked by RegexUtils.
                    if (!RegexUtils.isIdcard(idNum)) {
                        ToastUtils.showCusToast("请输入正确证件号");
                    } else {
                        String phone = mEtPhone.getText().toString();
                        if (!RegexUtils.isPhoneNumber(phone)) {
                            ToastUtils.showCusToast("请输入正确手机号");
                        } else {
                            // A fresh RequestBean carries only the card fields.
                            RequestBean requestBean = new RequestBean();
                            requestBean.bankId = banId;
                            requestBean.bankNumber = cardNum;
                            requestBean.username = userName;
                            requestBean.idCard = idNum;
                            requestBean.phone = phone;
                            stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                            request.post("http://api.shop.example/zbds/portal/api/financememberbank/saveinfo",
                                    "http://api.shop.example/zbds/portal/api/financememberbank/saveinfo",
                                    requestBean);
                        }
                    }
                }
            }
        }
    }
}
