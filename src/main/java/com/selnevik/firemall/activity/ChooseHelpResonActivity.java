/*
 * Collects an after-sales application for one order item. The request kind (return, refund only or
 * exchange) arrives in the launching intent, a reason is picked from a dialog list fetched from
 * the server, an amount and description are typed, and up to three proof pictures are uploaded one
 * at a time. Every network reply comes back through onSuccess, which routes it by request tag to
 * the reason parser, the upload handler or the submit handler. Picture slots are driven by
 * list_picUrl together with currentSelectPositionPic, which a slot tap sets before
 * ChoosePicActivity returns a file path for upload. A successful submit posts an order-detail
 * refresh event and closes both this screen and ChooseHelpActivity.
 */
package com.selnevik.firemall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.ReturnResonAdapter;
import com.selnevik.firemall.bean.AskReturnRequestBean;
import com.selnevik.firemall.bean.Bus_UpdateOrderDetail;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.ReturnReasonBean;
import com.selnevik.firemall.utils.GlideUtil;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.utils.eventbus.EventBus;
import com.selnevik.firemall.view.ContentViewGroup;
import com.selnevik.firemall.view.DialogCenter_center;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户点击售后保障后显示的界面
 */
public class ChooseHelpResonActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Dialog holding the reason list; built once in initView and shown again on each tap of the
     * reason row.
     */
    private DialogCenter_center dialogCenter_center;
    private ListView listView;
    private TextView tv_high_money;
    /**
     * Reasons from the last successful reason reply; the dialog's item click indexes it by list
     * position, so it must stay the same list the adapter was built from.
     */
    private List<ReturnReasonBean.DataEntity> data;
    private TextView tv_reason;
    private EditText et_price;
    private EditText et_reason_des;
    private View icon0;
    private ImageView iv_choose0;
    private View del0;
    private View icon1;
    private ImageView iv_choose1;
    private View del1;
    private View icon2;
    private ImageView iv_choose2;
    private View del2;
    /**
     * Request tags; onSuccess matches result.tag against these to pick a parser, so each post must
     * use the matching constant.
     */
    private static final String RETURN_REASON = "return_reason";
    private static final String UPLOAD_RETURN_PIC = "upload_return_pic";
    private String orderGoodsId;
    private String specId;
    private String type;//0 退货,1仅退款,2换货
    private TextView tv_ask_help;
    /**
     * Stays null until a reason is tapped in the dialog; handleConfirm refuses to submit while it
     * is null.
     */
    private String reasonId;
    private String backMoney;
    private static final String CONFRIM_RETURN_REQUEST ="confrim_return_request";
    private String explainInfo;
    /**
     * Shown as the refund ceiling in tv_high_money; replaced by the intent's goodsPrice extra
     * whenever extras are present.
     */
    private String goodsPrice = "0.00";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_help_reson);
        //接收参数
        Bundle extras = getIntent().getExtras();
        // Extras are read before initTitle and initView, both of which switch on type.
        if (extras != null) {
            type = extras.getString("type");
            specId = extras.getString("specId");
            orderGoodsId = extras.getString("orderGoodsId");
            goodsPrice = extras.getString("goodsPrice");
        }
        initTitle();
        initView();
        // The reason list is requested once at start; its reply reaches parseReturnReason through
        // onSuccess.
        initNetAndData();
        decimalFormat = new DecimalFormat("0.00");
    }

    /**
     * 初始化网络和数据
     */
    private void initNetAndData() {
        request.post(RETURN_REASON, "http://api.mall.example/zbds//portal/api/mall/mallaftersales/findaftersalesreason", requestBean);
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.iv_more).setVisibility(View.GONE);
        TextView tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setVisibility(View.VISIBLE);
        // A type value other than 0, 1 or 2 leaves the centre title with the text from the layout.
        switch (type){
            case "0":
                tv_title_center.setText("申请退货");
                break;
            case "1":
                tv_title_center.setText("申请退款");
                break;
            case "2":
                tv_title_center.setText("申请换货");
                break;
        }
        findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
    }

    private void initView() {
        //售后保障原因选择的dialog
        dialogCenter_center = new DialogCenter_center(this);
        dialogCenter_center.setOnTouchOutsideCancle(true);
        dialogCenter_center.setContentView(R.layout.dialog_return_reason);

        //申请类型
        tv_ask_help = (TextView) findViewById(R.id.tv_ask_help);
        switch (type){
            case "0":
                tv_ask_help.setText("退货退款");
                break;
            case "1":
                tv_ask_help.setText("仅退款");
                break;
            case "2":
                tv_ask_help.setText("换货");
                break;
        }

        // The reason ListView lives inside the dialog's content, so it is looked up there and not
        // in the activity layout.
        View contentView = dialogCenter_center.getContentView();
        initContentView(contentView);

        //售后原因
        findViewById(R.id.ll_reason).setOnClickListener(this);

        tv_high_money = (TextView) findViewById(R.id.tv_high_money);
        // Only goodsPrice varies in this hint; the postage figure is fixed text.
        tv_high_money.setText("(最多" + goodsPrice + "元," + "含发货邮费0.00元)");

        tv_reason = (TextView) findViewById(R.id.tv_reason);
        //金额
        et_price = (EditText) findViewById(R.id.et_price);
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String toString = s.toString();
                if(!TextUtils.isEmpty(toString)){
                    // Flags a second decimal point as it is typed: when the text ends with a dot,
                    // indexOf finds the first dot, and if that is not the last character another
                    // dot came earlier. For "1.5." the first dot is at 1 while the last index is
                    // 3, so the toast shows; "1." gives 1 and 1 and passes. The text itself is
                    // left unchanged.
                    if(toString.length()>0 && toString.endsWith(".")){
                        int i = toString.indexOf(".");
                        if(i!=toString.length()-1){
                            ToastUtils.showToast("金额输入错误,不能多余两个小数点");
                        }
                    }
                }
            }
        });
        et_reason_des = (EditText) findViewById(R.id.et_reason_des);
        et_reason_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String toString = s.toString();
                // Warns only when the length is exactly 200; the watcher never shortens the text.
                if(toString.length()==200){
                    ToastUtils.showToast("已达到最大字数上线200");
                }
            }
        });
        //凭证
        icon0 = findViewById(R.id.icon0);
        del0 = findViewById(R.id.del0);
        iv_choose0 = (ImageView) findViewById(R.id.iv_choose0);
        icon1 = findViewById(R.id.icon1);
        del1 = findViewById(R.id.del1);
        iv_choose1 = (ImageView) findViewById(R.id.iv_choose1);
        icon2 = findViewById(R.id.icon2);
        del2 = findViewById(R.id.del2);
        iv_choose2 = (ImageView) findViewById(R.id.iv_choose2);
        icon0.setOnClickListener(this);
        icon1.setOnClickListener(this);
        icon2.setOnClickListener(this);
        del0.setOnClickListener(this);
        del1.setOnClickListener(this);
        del2.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        //在换货的时候,隐藏金额
        View ll_showmoney = findViewById(R.id.ll_showmoney);
        // For an exchange the amount row is hidden, and handleConfirm likewise skips the
        // empty-amount check for type 2.
        if("2".equals(type)){
            ll_showmoney.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Result result) {
        // Ends the loading state set before an upload, whatever the tag.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        switch (result.tag) {
            case RETURN_REASON:
                parseReturnReason(result.result);
                break;
            case UPLOAD_RETURN_PIC:
                handleUpload(result.result);
                break;
            case CONFRIM_RETURN_REQUEST:
                parseConfirm(result.result);
                break;
        }
    }

    private void parseConfirm(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // Only status 1 counts as accepted; any other value keeps the screen open so the form
            // can be corrected.
            if (status == 1) {
                ToastUtils.showToast("申请已提交");
                //请求成功刷新订单详情
                EventBus.getDefault().post(new Bus_UpdateOrderDetail());
                //关闭售后类型选择界面
                if (ChooseHelpActivity.instance != null) {
                    ChooseHelpActivity.instance.finish();
                }
                finish();
            }else{
                ToastUtils.showToast("信息填写错误,请仔细核对后再进行提交");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Uploaded picture URLs in slot order; handlePicShow draws them and handleConfirm sends them
     * as images.
     */
    private List<String> list_picUrl = new ArrayList<>();
    /**
     * Slot index, 0 to 2, of the latest picker tap, read by handleUpload to decide where the new
     * URL goes.
     */
    private int currentSelectPositionPic = 0;

    private void handleUpload(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if(jsonObject.getInt("status") == 1){
                String pic_url = jsonObject.getString("url");
                if (pic_url != null) {
                    // Replaces the URL when the tapped slot already holds one, otherwise appends.
                    // With two URLs, tapping slot 1 swaps index 1, while tapping slot 2 adds a
                    // third entry at index 2.
                    if(currentSelectPositionPic < list_picUrl.size()){
                        list_picUrl.remove(currentSelectPositionPic);//移除旧的
                        list_picUrl.add(currentSelectPositionPic,pic_url);//添加当前的
                    }else{
                        list_picUrl.add(pic_url);
                    }
                    handlePicShow();
                }
            }else{
                ToastUtils.showCusToast("上传失败请重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showCusToast("上传失败请重试");
        }
    }

    /**
     * 处理图片的显示
     */
    private void handlePicShow() {
        // Resets every slot to the placeholder with delete buttons and later tap targets hidden,
        // then redraws from list_picUrl so slot i shows entry i. Each filled slot reveals its own
        // delete button and the next slot's tap target; slot 0's tap target is never hidden here.
        // After deleting entry 0 of three, the remaining two move to slots 0 and 1 and slot 2
        // returns to the placeholder.
        icon1.setVisibility(View.INVISIBLE);
        icon2.setVisibility(View.INVISIBLE);
        del0.setVisibility(View.INVISIBLE);
        del1.setVisibility(View.INVISIBLE);
        del2.setVisibility(View.INVISIBLE);
        iv_choose0.setImageResource(R.drawable.iv_choose_return);
        iv_choose1.setImageResource(R.drawable.iv_choose_return);
        iv_choose2.setImageResource(R.drawable.iv_choose_return);
        for (int i = 0; i < list_picUrl.size(); i++) {
            String url = list_picUrl.get(i);
            if (i == 0) {
                GlideUtil.getInstance().display(iv_choose0, url);
                del0.setVisibility(View.VISIBLE);
                icon1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                GlideUtil.getInstance().display(iv_choose1, url);
                del1.setVisibility(View.VISIBLE);
                icon2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                GlideUtil.getInstance().display(iv_choose2, url);
                del2.setVisibility(View.VISIBLE);
            }
        }
    }

    private void parseReturnReason(String result) {
        ReturnReasonBean returnReasonBean = Json_U.fromJson(result, ReturnReasonBean.class);
        // The adapter is set only for status 1 with a non-empty list; otherwise the dialog list
        // stays without reasons, so reasonId cannot be set.
        if (returnReasonBean.status == 1) {
            data = returnReasonBean.data;
            if (data != null && data.size() > 0) {
                ReturnResonAdapter returnResonAdapter = new ReturnResonAdapter(this, data);
                listView.setAdapter(returnResonAdapter);
            }
        }
    }

    @Override
    public void onError() {
        // Any failed request, including the reason fetch and the submit, ends the loading state
        // and shows the same upload-failure toast.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        ToastUtils.showCusToast("上传失败请重试");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_reason://选择原因
                handleReason();
                break;
            case R.id.icon0:
                // The slot is recorded before launching the picker because the later upload reply
                // carries no slot information; request code 1 is what onActivityResult checks.
                currentSelectPositionPic = 0;
                startActivityForResult(new Intent(this, ChoosePicActivity.class), 1);
                break;
            case R.id.del0:
                // Delete buttons remove by index only when that index exists; later URLs then
                // shift down one slot.
                if (list_picUrl.size() > 0) {
                    list_picUrl.remove(0);
                    handlePicShow();
                }
                break;
            case R.id.icon1:
                currentSelectPositionPic = 1;
                startActivityForResult(new Intent(this, ChoosePicActivity.class), 1);
                break;
            case R.id.del1:
                if (list_picUrl.size() > 1) {
                    list_picUrl.remove(1);
                    handlePicShow();
                }
                break;
            case R.id.icon2:
                currentSelectPositionPic = 2;
                startActivityForResult(new Intent(this, ChoosePicActivity.class), 1);
                break;
            case R.id.del2:
                if (list_picUrl.size() > 2) {
                    list_picUrl.remove(2);
                    handlePicShow();
                }
                break;
            //确认提交
            case R.id.tv_confirm:
                handleConfirm();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private void handleConfirm() {
        // Validation order: a reason first, then a non-empty amount unless the type is exchange,
        // then no leading dot. An exchange can therefore submit an empty backMoney.
        if(reasonId==null){
            ToastUtils.showToast("你还未选择退货原因");
            return;
        }else{
            backMoney = et_price.getText().toString().trim();
            if(!"2".equals(type) && TextUtils.isEmpty(backMoney)){
                ToastUtils.showToast("请输入退款金额");
                return;
            }else if(backMoney.startsWith(".") ){
                ToastUtils.showToast("金额输入错误");
                return;
            }
        }
        explainInfo = et_reason_des.getText().toString().trim();
        AskReturnRequestBean askReturnRequestBean = new AskReturnRequestBean();
        askReturnRequestBean.images = list_picUrl;
        // The inner entity needs an outer instance to be created; only the inner object is
        // attached to askReturnRequestBean below.
        AskReturnRequestBean.MallAftersalesEntity mallAftersalesEntity = new AskReturnRequestBean().new MallAftersalesEntity();
        mallAftersalesEntity.type = type;
        mallAftersalesEntity.specId = specId;
        mallAftersalesEntity.orderGoodsId = orderGoodsId;
        mallAftersalesEntity.backMoney = backMoney;
        mallAftersalesEntity.reasonId = reasonId;
        mallAftersalesEntity.explainInfo = explainInfo;
        askReturnRequestBean.mallAftersales = mallAftersalesEntity;
        // Posted under CONFRIM_RETURN_REQUEST, so the reply goes to parseConfirm.
        request.post(CONFRIM_RETURN_REQUEST, "http://api.mall.example/zbds//portal/api/mall/mallaftersales/applyaftersales", askReturnRequestBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by every slot tap; the picker returns the cropped file's path in
        // the picPath extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data != null) {
                String picPath = data.getStringExtra("picPath");
                File file = new File(picPath);
                // Uploads only when the file exists; the LOADING state set here is cleared by
                // onSuccess or onError.
                if (file.exists()) {
                    stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                    request.upLoadFile_xutls(UPLOAD_RETURN_PIC, "http://img.mall.example/fileService/file/upload/png", file);
                }
            }
        }
    }

    private DecimalFormat decimalFormat;

    private void handleReason() {
        dialogCenter_center.show();
    }

    private void initContentView(View contentView) {
        listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap closes the dialog and stores both the reason id sent on submit and the
                // text shown in tv_reason.
                dialogCenter_center.dismiss();
                String content = data.get(position).content;
                reasonId = data.get(position).id;
                tv_reason.setText(content);
            }
        });
    }
}
