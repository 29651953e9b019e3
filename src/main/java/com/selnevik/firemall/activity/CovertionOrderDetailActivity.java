/*
 * Shows one points-exchange order, fetched by the id in the launching Intent, and lets the user
 * open the goods page, view logistics or confirm receipt. onCreate wires the clicks and calls
 * initNet, whose findonebyid reply comes back through onSuccess; the order's status decides which
 * of the logistics and confirm buttons stay visible. Confirming receipt goes through a warning
 * dialog and posts receivebyid with the same requestBean, so it carries the order id set by
 * initNet. A successful reply switches the status text to completed and hides the confirm button.
 * Each request URL doubles as the tag that onSuccess switches on.
 */
package com.selnevik.firemall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.bean.PointOrderResultBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.GlideUtil;
import com.selnevik.firemall.utils.Json_U;
import com.selnevik.firemall.utils.ToastUtils;
import com.selnevik.firemall.utils.dialog.WarnDialogUtils;
import com.selnevik.firemall.view.ContentViewGroup;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class CovertionOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These two buttons are only ever hidden in this class, never made visible again, so a reload
     * cannot bring a hidden button back.
     */
    private View mTvLogistics;
    private View mTvConfrimRec;
    /**
     * Goods id of the loaded order; it stays null until findonebyid succeeds, and onClick ignores
     * taps on the goods row while it is null.
     */
    private String mGoodsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_convertion_order_info);
        initTitle();
        mTvLogistics = findViewById(R.id.tv_logistics);
        mTvLogistics.setOnClickListener(this);
        mTvConfrimRec = findViewById(R.id.tv_confrim_receive);
        mTvConfrimRec.setOnClickListener(this);
        findViewById(R.id.ll_goods_item).setOnClickListener(this);
        initNet();
        // Reload repeats the same request, reading the id from the Intent again.
        stateView.setOnReloadClickListener(new ContentViewGroup.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                initNet();
            }
        });
    }

    private void initTitle() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_center)).setText("确认订单");
    }

    private void initNet() {
        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
        // The id extra is stored on the inherited requestBean, which the confirm-receipt request
        // later reuses unchanged.
        requestBean.id = getIntent().getStringExtra("id");
        // The URL is passed twice; the first copy is the tag that onSuccess matches to pick the
        // parsing branch.
        request.post("http://api.mall.example/zbds/portal/integral/api/integralorder/findonebyid",
                "http://api.mall.example/zbds/portal/integral/api/integralorder/findonebyid", requestBean);
    }

    @Override
    public void onSuccess(Result result) {
        // The success state is set before parsing, so a non-1 status or null data still shows the
        // page with its unfilled views.
        stateView.setCurrentState(ContentViewGroup.ResultState.SUCESS);
        switch (result.tag) {
            case "http://api.mall.example/zbds/portal/integral/api/integralorder/findonebyid":
                PointOrderResultBean pointOrderResultBean = Json_U.fromJson(result.result, PointOrderResultBean.class);
                // Only status 1 from the server counts as a loaded order; anything else is ignored
                // without a message.
                if (pointOrderResultBean.status == 1) {
                    PointOrderResultBean.DataBean data = pointOrderResultBean.data;
                    if (data != null) {
                        mGoodsId = data.goodsId;
                        String status = null;
                        // Status 1 (pending shipment) hides both buttons, 2 (awaiting receipt)
                        // keeps both, 3 (completed) keeps only logistics, 4 (closed) hides both;
                        // any other value leaves status null, so the status text is cleared.
                        switch (data.status) {
                            case 1:
                                //待发货
                                status = "订单状态：待发货";
                                mTvConfrimRec.setVisibility(View.GONE);
                                mTvLogistics.setVisibility(View.GONE);
                                break;
                            case 2:
                                status = "订单状态：待收货";
                                break;
                            case 3:
                                status = "订单状态：已完成";
                                mTvConfrimRec.setVisibility(View.GONE);
                                break;
                            case 4:
                                status = "订单状态：已关闭";
                                mTvConfrimRec.setVisibility(View.GONE);
                                mTvLogistics.setVisibility(View.GONE);
                                break;
                        }
                        // Type 2 shows the iv_choujiang badge; INVISIBLE rather than GONE keeps
                        // its space in the layout for other types.
                        if (data.type == 2) {
                            findViewById(R.id.iv_choujiang).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.iv_choujiang).setVisibility(View.INVISIBLE);
                        }
                        ((TextView) findViewById(R.id.tv_order_status)).setText(status);
                        ((TextView) findViewById(R.id.tv_name)).setText(data.receiverName);
                        ((TextView) findViewById(R.id.tv_phone)).setText(data.receiverPhone);
                        ((TextView) findViewById(R.id.tv_address)).setText(data.specificAddress);

                        GlideUtil.getInstance().display((ImageView) findViewById(R.id.iv_pic), data.imgUrl);
                        ((TextView) findViewById(R.id.tv_good_name)).setText(data.goodsName);
                        ((TextView) findViewById(R.id.tv_price)).setText(data.goodsPrice + "红火币");
                        ((TextView) findViewById(R.id.tv_total_price)).setText(data.totalPrice);
                        ((TextView) findViewById(R.id.tv_quantity)).setText("X " + data.goodsNum);

                        ((TextView) findViewById(R.id.tv_order_num)).setText("订单号码：" + data.id);
                        // The pattern puts three spaces between date and time.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
                        // createTime is epoch milliseconds held as a string; Long.valueOf turns it
                        // into a Number, which SimpleDateFormat.format accepts, and a non-numeric
                        // value throws NumberFormatException.
                        String format = simpleDateFormat.format(Long.valueOf(data.createTime));
                        ((TextView) findViewById(R.id.tv_order_time)).setText("创建时间：" + format);
                    }
                }
                break;
            // Confirm-receipt reply: the server's msg is always toasted, and only status 1 flips
            // the page to completed.
            case "http://api.mall.example/zbds/portal/integral/api/integralorder/receivebyid":
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    // getString and getInt throw JSONException when the key is missing, which
                    // skips both the toast and the status change.
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showCusToast(msg);
                    if (jsonObject.getInt("status") == 1) {
                        ((TextView) findViewById(R.id.tv_order_status)).setText("订单状态：已完成");
                        mTvConfrimRec.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError() {
        stateView.setCurrentState(ContentViewGroup.ResultState.ERROR);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_goods_item:
                if (mGoodsId!=null) {
                    startActivity(new Intent(CovertionOrderDetailActivity.this, PointGoodDetailActivity.class).putExtra("id", mGoodsId));
                }
                break;
            case R.id.tv_logistics:
                // The logistics page gets the order id straight from the Intent plus
                // isConvertion=true, so it does not depend on the detail request having finished.
                startActivity(new Intent(CovertionOrderDetailActivity.this, LogisticsDetailActivity.class).putExtra("orderId", getIntent().getStringExtra("id")).putExtra("isConvertion", true));
                break;
            case R.id.tv_confrim_receive:
                WarnDialogUtils warnDialogUtils = new WarnDialogUtils(this, "已成功收到货物?");
                warnDialogUtils.setOnWarnConfirmClickListener(new WarnDialogUtils.OnWarnConfirmClickListener() {
                    @Override
                    public void onWarnConfirmClick() {
                        // Loading is shown until the receivebyid reply arrives; onSuccess then
                        // resets it to success, onError to error.
                        stateView.setCurrentState(ContentViewGroup.ResultState.LOADING);
                        request.post("http://api.mall.example/zbds/portal/integral/api/integralorder/receivebyid",
                                "http://api.mall.example/zbds/portal/integral/api/integralorder/receivebyid", requestBean);
                    }
                });
                warnDialogUtils.show();
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
