/*
 * Shows one bank card chosen by the "id" extra and submits a withdrawal from it. initNet loads the
 * card, and parseIndex fills the bank name, icon and tail number, then starts recomputing the fee
 * as the amount is typed. The withdraw button posts the amount, and parsWithDraw opens the success
 * screen with the card details saved during loading. Each request uses its URL as its tag, which
 * onSuccess switches on. stateView shows loading, content or error around both requests, and the
 * reload button repeats initNet.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.WithDrawIndexBean;
import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.InputUtils;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.view.ContentViewGroup;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawAvtivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the most recently created instance, set in onCreate and cleared when that screen is
     * destroyed, so other classes can reach it through getInstance().
     */
    private static WithDrawAvtivity instance;
    private ImageView mIvMain;
    private TextView mTvName;
    /**
     * Card details are saved by parseIndex so parsWithDraw can pass them to the success screen.
     * They stay null if the response had no financeBanks.
     */
    private String mBankIcon;
    private String mBankName;
    private TextView mTvBankNum;
    private String mCardNum;
    private TextView mTvPoundage;
    private TextView mTvMinMoney;
    private EditText mEtMoney;
    private DecimalFormat mFormater;
    /**
     * Amount as typed at the last submit, forwarded to the success screen as MONEY.
     */
    private String mWithDrawMoney;

    public static WithDrawAvtivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_withdraw);
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {

            @Override
            public void onReloadClick() {
                initNet();
            }
        });
        findViewById(R.id.iv_left).setOnClickListener(this);
        TextView center = (TextView) findViewById(R.id.tv_title_center);
        center.setText("提现");
        TextView rightCenter = (TextView) findViewById(R.id.tv_right);
        rightCenter.setVisibility(View.VISIBLE);
        rightCenter.setText("提现记录");
        rightCenter.setOnClickListener(this);

        TextView agreement = (TextView) findViewById(R.id.tv_agreement);
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreement.setOnClickListener(this);
        mIvMain = (ImageView) findViewById(R.id.iv_main);
        mTvName = (TextView) findViewById(R.id.tv_bank_name);
        mTvBankNum = (TextView) findViewById(R.id.tv_bank_num);
        mTvPoundage = (TextView) findViewById(R.id.tv_shouxu);
        mTvMinMoney = (TextView) findViewById(R.id.tv_min_money);
        mEtMoney = (EditText) findViewById(R.id.et_money);
        findViewById(R.id.bt_withdaw).setOnClickListener(this);
        // Always two decimals, so 0.5 formats as "0.50".
        mFormater = new DecimalFormat("0.00");
        initNet();
    }

    /**
     * 计算手续费
     */
    private void cacuPoundage(String money, double counterfee) {
        if (TextUtils.isEmpty(money)) {
            mTvPoundage.setText("0.00元");
        } else {
            try {
                // The fee is the amount times the counterfee rate: "50" with counterfee 0.01 gives
                // 0.5, shown as "0.50元". Text that does not parse, such as a lone ".", shows
                // "0.00元".
                double shouxu = Double.parseDouble(money) * counterfee;
                mTvPoundage.setText(mFormater.format(shouxu) + "元");
            } catch (NumberFormatException e) {
                mTvPoundage.setText("0.00元");
            }
        }
    }

    private void initNet() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        String id = getIntent().getStringExtra("id");
        RequestBean requestBean = new RequestBean();
        requestBean.id = id;
        // Tag and URL are the same string, and onSuccess matches on it.
        request.post("http://api.mall.example/zbds/portal/api/financememberbank/findbyid",
                "http://api.mall.example/zbds/portal/api/financememberbank/findbyid",
                requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        // Switched to content before dispatch, which also clears the loading state set by the
        // withdraw button.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        switch (result.tag) {
            case "http://api.mall.example/zbds/portal/api/financememberbank/findbyid":
                parseIndex(result.result);
                break;

            case "http://api.mall.example/zbds/portal/api/zbds/withdraw/create":
                parsWithDraw(result.result);
                break;
            default:
                break;
        }
    }

    /**
     * 提现请求成功
     */
    private void parsWithDraw(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // On status 1 the input is cleared after the success screen starts; otherwise the
            // server's msg is shown. A body that is not JSON, or lacks status or msg, is only
            // logged and shows no toast.
            if (status == 1) {
                startActivity(new Intent(this, WithDrawSuccessActivity.class)
                        .putExtra("NAME", mBankName).putExtra("url", mBankIcon)
                        .putExtra("NUM", mCardNum)
                        .putExtra("MONEY", mWithDrawMoney));
                mEtMoney.setText("");
            } else {
                String msg = jsonObject.getString("msg");
                ToastUtils.showCusToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据解析
     */
    private void parseIndex(String result) {
        WithDrawIndexBean fromJson = Json_U.fromJson(result,
                WithDrawIndexBean.class);
        // Only a status of 1 with non-null data changes the screen; any other reply leaves the
        // views as they were.
        if (fromJson.status == 1) {
            WithDrawIndexBean.DataBean data = fromJson.data;
            if (data != null) {
                WithDrawIndexBean.DataBean.FinanceBanksBean financeBanks = data.financeBanks;
                if (financeBanks != null) {
                    mTvName.setText(financeBanks.name);
                    BitmapHelper.getBitmapUtils().display(mIvMain, financeBanks.icon);
                    mBankIcon = financeBanks.icon;
                    mBankName = financeBanks.name;
                }
                mCardNum = data.bankNumber;
                // The rate is captured here, so the watcher keeps computing with the rate from
                // this response.
                final double counterfee = data.counterfee;
                mEtMoney.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // Recomputes on every edit from the full current text.
                        cacuPoundage(s.toString(), counterfee);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                // bankNumber is shown after the "尾号" prefix and is also forwarded as NUM.
                mTvBankNum.setText("尾号" + data.bankNumber);
            }
        }
    }

    @Override
    public void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this screen, so destroying an older instance does not
        // wipe a newer one's registration.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                // 去查看支持的银行列表
                startActivity(new Intent(this, SurpportBankListActivity.class));
                break;

            case R.id.iv_left:
                InputUtils.hideSoftKeyboard(this);
                finish();
                break;
            case R.id.bt_withdaw:
                // Only emptiness is checked here. Any other text is sent as typed, and a refusal
                // arrives as the server's msg.
                String money = mEtMoney.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showCusToast("请输入提现金额");
                    break;
                }
                stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                RequestBean requestBean = new RequestBean();
                // Uses the same "id" extra that selected the card in initNet.
                requestBean.memBankId = getIntent().getStringExtra("id");
                requestBean.money = money;
                mWithDrawMoney = money;
                request.post("http://api.mall.example/zbds/portal/api/zbds/withdraw/create",
                        "http://api.mall.example/zbds/portal/api/zbds/withdraw/create",
                        requestBean);
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, WithDrawRecordActivity.class));
                break;
            default:
                break;
        }
    }
}
