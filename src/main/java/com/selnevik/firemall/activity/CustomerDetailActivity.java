/*
 * Shows one after-sales case for the orderGoodsId passed in the Intent and lets the buyer send
 * return shipping details. onCreate builds the formatters and a reusable dialog holding
 * courier-name and waybill inputs, then initNetAndData requests the case. parseCustomerDetal fills
 * the views and keeps the case id and chat contact for later clicks. When the status is
 * buyer-to-ship, the add-address button appears and opens the dialog, and handleConfrim posts the
 * courier data against the saved case id. A successful post notifies listeners through EventBus
 * with Bus_UpdateCustomerList and closes the page.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.Bus_UpdateCustomerList;
import com.selnevik.firemall.bean.CustomerDetailBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.SendLogisticsBean;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.OrderManageUtils;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.utils.eventbus.EventBus;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.view.DialogCenter_center;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the detail request; onSuccess routes replies by this and ADD_LOGISTICS_INFO.
     */
    private static final String REQUEST_CUSTOMER_DETAIL = "request_customer_detail";
    private String orderGoodsId;
    private SimpleDateFormat simpleDateFormat;
    private DecimalFormat decimalFormat;
    private TextView tv_status;
    private TextView tv_shopname;
    private TextView tv_type;
    private TextView tv_backprice;
    private TextView tv_reason;
    private TextView tv_des;
    private TextView tv_num;
    private TextView tv_time;
    private static final String ADD_LOGISTICS_INFO = "add_logistics_info";
    private DialogCenter_center dialogCenter_center;
    private EditText et_name;
    private EditText et_code;
    private TextView tv_add_address;
    /**
     * After-sales case id from the detail reply; handleConfrim sends it as aftersalesId and it is
     * also shown as the case number, so it stays null until the detail loads.
     */
    private String customerId;
    private OrderManageUtils orderManageUtils;
    /**
     * Chat contact taken from the store in the detail reply; the nickname falls back to the store
     * name only when it is null, not when it is empty.
     */
    private String hxUserName;
    private String hxNickNmae;
    private String hxLogo;
    /**
     * Refund amount row, shown for the two refund types and hidden for exchanges.
     */
    private View ll_moneyshow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_detail);
        // Always two decimals: 12.5 becomes 12.50 and 3 becomes 3.00.
        decimalFormat = new DecimalFormat("0.00");
        orderGoodsId = getIntent().getStringExtra("orderGoodsId");
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        orderManageUtils = new OrderManageUtils(this);
        initTitle();
        initView();
        initNetAndData();
    }

    private void initView() {
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNetAndData();
            }
        });

        //退货寄回 填写物流信息
        dialogCenter_center = new DialogCenter_center(this);
        // The dialog is built once here; its cancel and confirm buttons report to this activity's
        // onClick, so their ids share the same switch as the page's views.
        dialogCenter_center.setContentView(R.layout.view_add_address);
        View contentView = dialogCenter_center.getContentView();
        // Must run before any click can open the dialog, since handleConfrim reads et_name and
        // et_code set here.
        initDialotView(contentView);

        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_backprice = (TextView) findViewById(R.id.tv_backprice);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        ll_moneyshow = findViewById(R.id.ll_moneyshow);

        findViewById(R.id.iv_contact_hx).setOnClickListener(this);
        tv_add_address.setOnClickListener(this);
        findViewById(R.id.ll_detail).setOnClickListener(this);
    }

    private void initDialotView(View contentView) {
        et_name = (EditText) contentView.findViewById(R.id.et_name);
        et_code = (EditText) contentView.findViewById(R.id.et_code);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    private void initNetAndData() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        requestBean.orderGoodsId = orderGoodsId;
        request.post(REQUEST_CUSTOMER_DETAIL,
                "http://api.mall.example/zbds//portal/api/mall/mallaftersales/findmallaftersales", requestBean);
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("详情");
    }

    @Override
    public void onSuccess(Result result) {
        switch (result.tag) {
            case REQUEST_CUSTOMER_DETAIL:
                parseCustomerDetal(result.result);
                break;
            case ADD_LOGISTICS_INFO:
                parseAddLogisticsInfo(result.result);
                break;
        }
        // The success state is set after parsing, for both the detail and the logistics replies.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
    }

    private void parseAddLogisticsInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // On success listeners are told to refresh the list, the dialog is closed and the page
            // finishes; any other status or malformed JSON only toasts a failure and keeps the
            // dialog open for another try.
            if (status == 1) {
                ToastUtils.showToast("物流信息添加成功");
                EventBus.getDefault().post(new Bus_UpdateCustomerList());
                if (null != dialogCenter_center) {
                    dialogCenter_center.dismiss();
                }
                finish();
            } else {
                ToastUtils.showToast("物流信息添加失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast("物流信息添加失败");
        }
    }

    private void parseCustomerDetal(String result) {
        CustomerDetailBean customerDetailBean = Json_U.fromJson(result, CustomerDetailBean.class);
        // A null bean, a status other than 1 or null data all leave the views unfilled.
        if (null != customerDetailBean) {
            int status = customerDetailBean.status;
            if (status == 1) {
                CustomerDetailBean.DataEntity data = customerDetailBean.data;
                if (null != data) {
                    customerId = data.id;
                    String customerStatus = data.status;
                    // Runs first so the add-address button's visibility is settled before the
                    // remaining fields are read.
                    initStatus(customerStatus);

                    // mallStore and its companyMember are dereferenced without checks, so the
                    // reply must include both.
                    hxUserName = data.mallStore.companyMember.hxUsername;
                    hxLogo = data.mallStore.logoImg;
                    String name = data.mallStore.name;
                    String nickname = data.mallStore.nickname;
                    if (null == nickname) {
                        hxNickNmae = name;
                    } else {
                        hxNickNmae = nickname;
                    }

                    String type = data.type;
                    tv_shopname.setText(name);
                    String typeName = null;
                    // Type 0 (return and refund) and 1 (refund only) show the amount row, 2
                    // (exchange) hides it; other values leave the label null, and a null type
                    // makes the String switch throw.
                    switch (type) {
                        case "0":
                            typeName = "退货退款";
                            ll_moneyshow.setVisibility(View.VISIBLE);
                            break;
                        case "1":
                            typeName = "仅退款";
                            ll_moneyshow.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            typeName = "换货";
                            ll_moneyshow.setVisibility(View.GONE);
                            break;
                    }
                    tv_type.setText(typeName);

                    // A missing amount shows as ￥0.00; a value such as 12.5 is parsed and
                    // reformatted to ￥12.50, and a non-numeric string throws.
                    String backMoney = data.backMoney;
                    if (null == backMoney) {
                        backMoney = "0.00";
                    }
                    backMoney = decimalFormat.format(Double.parseDouble(backMoney));
                    tv_backprice.setText("￥" + backMoney);

                    String content = data.content;
                    tv_reason.setText(content);
                    String explainInfo = data.explainInfo;
                    tv_des.setText(explainInfo);
                    tv_num.setText(customerId);

                    String applyTime = data.applyTime;
                    // applyTime is epoch milliseconds held as a string, shown to the minute by the
                    // yyyy-MM-dd HH:mm pattern.
                    long time = Long.parseLong(applyTime);
                    String format = simpleDateFormat.format(new Date(time));
                    tv_time.setText(format);
                }
            }
        }
    }

    private void initStatus(String customerStatus) {
        String typeName = null;
        // The button is hidden first so that only status 2, where the buyer must ship the goods
        // back, shows it.
        tv_add_address.setVisibility(View.GONE);
        switch (customerStatus) {
            case "0"://商家待审核
                typeName = "商家待审核";
                break;
            case "1"://商家拒绝
                typeName = "商家拒绝";
                break;
            case "2"://买家待寄货
                typeName = "买家待寄货";
                tv_add_address.setVisibility(View.VISIBLE);
                break;
            case "3"://商家待接货
                typeName = "商家待接货";
                break;
            case "4"://商家待发货
                typeName = "商家待发货";
                break;
            case "5"://平台审核
                typeName = "平台审核";
                break;
            case "6"://退款成功
                typeName = "退款成功";
                break;
            case "8"://换货发货成功
                typeName = "换货发货成功";
                break;
            case "77"://商家审核通过
                typeName = "商家审核通过";
                break;
            case "88"://商家确认收货
                typeName = "商家确认收货";
                break;
        }
        // Codes missing from the switch, such as 7, leave typeName null and clear the status text.
        tv_status.setText(typeName);
    }

    @Override
    public void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_contact_hx:
                // Uses the contact from the last detail reply; before it arrives all three values
                // are null.
                orderManageUtils.chat(hxUserName, hxNickNmae, hxLogo);
                break;
            case R.id.tv_add_address:
                showAddAddressDialog();
                break;
            case R.id.tv_cancel://关闭dialog
                // The dialog is reused, and its inputs are not cleared here, so reopening it shows
                // the earlier text.
                if (null != dialogCenter_center) {
                    dialogCenter_center.dismiss();
                }
                break;
            case R.id.tv_confirm://确认添加物流信息
                handleConfrim();
                break;
            case R.id.ll_detail:
                // The negotiation history page receives the same orderGoodsId.
                startActivity(new Intent(this, CustomerDetailInfoActivity.class).putExtra("orderGoodsId", orderGoodsId));
                break;
        }
    }

    private void handleConfrim() {
        String logisticsName = et_name.getText().toString().trim();
        String logisticsCode = et_code.getText().toString().trim();

        // Both inputs are trimmed, so whitespace-only text counts as empty and stops here before
        // any request is sent.
        if (TextUtils.isEmpty(logisticsName)) {
            ToastUtils.showCusToast("请填写物流公司名");
            return;
        } else if (TextUtils.isEmpty(logisticsCode)) {
            ToastUtils.showCusToast("请填写物流物流单号");
            return;
        }
        SendLogisticsBean sendLogisticsBean = new SendLogisticsBean();
        // MallAftersalesDetailEntity is an inner class and needs an enclosing instance; bean
        // serves only that purpose, and sendLogisticsBean is what gets posted.
        SendLogisticsBean bean = new SendLogisticsBean();
        SendLogisticsBean.MallAftersalesDetailEntity mallAftersalesDetailEntity = bean.new MallAftersalesDetailEntity();
        //添加数据
        mallAftersalesDetailEntity.aftersalesId = customerId;
        sendLogisticsBean.mallAftersalesDetail = mallAftersalesDetailEntity;
        sendLogisticsBean.logisticsCompany = logisticsName;
        sendLogisticsBean.waybillNumber = logisticsCode;
        // No loading state is set; the reply comes back under ADD_LOGISTICS_INFO and is handled by
        // parseAddLogisticsInfo.
        request.post(ADD_LOGISTICS_INFO,
                "http://api.mall.example/zbds//portal/api/mall/mallaftersales/processinformation", sendLogisticsBean);
    }
    //显示添加地址dialog
    private void showAddAddressDialog() {
        if (null != dialogCenter_center) {
            dialogCenter_center.show();
        }
    }
}
