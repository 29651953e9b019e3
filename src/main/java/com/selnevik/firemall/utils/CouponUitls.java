/*
 * Shows a store's coupons in a bottom dialog and reports the one the user picks. show() inflates
 * the view and posts the list request. When the list arrives, entries flagged "2" are dropped, an
 * adapter bound to the handler is set, and the dialog opens if any coupons remain. The adapter
 * sends messages to the handler to check a coupon or to claim one, and claiming posts a second
 * request whose reply marks that entry with flag "1". Confirm passes the checked coupon to the
 * listener only if its flag is "1". The data list, the adapter and both position fields are shared
 * across these callbacks.
 */
package com.selnevik.firemall.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.selnevik.firemall.R;
import com.selnevik.firemall.adapter.CouponAdapter;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.bean.StoreCouponListBean;
import com.selnevik.firemall.view.BaseView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券工具类
 */
public class CouponUitls extends BaseView implements View.OnClickListener {
    private static final String COUPON_LIST = "coupon_list";
    private static final String GET_COUPON = "get_coupon";
    private final Activity activity;
    private View couponView;
    private ListView listview;
    private CouponAdapter couponAdapter;
    private List<StoreCouponListBean.DataEntity> data;
    /**
     * position is the row from the latest adapter message, and getCouponPosition is the row whose
     * claim request is in flight.
     */
    private int position = -1;
    private int getCouponPosition = -1;
    private AlertDialog alertDialog;
    private String orderMoney;
    private OnCouponSelectListener onCouponSelectListener;
    private String storeId;
    private boolean isShowing;
    /**
     * Receives row events from CouponAdapter; msg.obj carries the row index as an Integer.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CouponAdapter.COUPON_CHECKED:
                    position = (int) msg.obj;
                    handleCouponChecked();
                    break;
                case CouponAdapter.GET_COUPON:
                    position = (int) msg.obj;
                    handleGetCoupon();
                    break;
            }
        }
    };

    public CouponUitls(Activity activity) {
        this.activity = activity;
    }

    /**
     * Inflates a new view on each call, so the list and buttons are rebound before the request
     * goes out.
     */
    public void show(String storeId, String orderMoney) {
        this.orderMoney = orderMoney;
        this.storeId = storeId;
        couponView = View.inflate(activity, R.layout.view_coupon, null);
        initView(couponView);
        initNetAndData();
    }

    private void initView(View couponView) {
        listview = (ListView) couponView.findViewById(R.id.listview);
        couponView.findViewById(R.id.bt_confirm).setOnClickListener(this);
        couponView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    private void initNetAndData() {
        requestBean.storeId = this.storeId;
        request.post(COUPON_LIST, "http://api.shop.example/zbds//portal/api/mall/coupon/findmallstoremarketingcoupon", requestBean);
    }

    /**
     * isShowing, cleared by the dismiss listener, prevents a second dialog while one is open.
     */
    private void showDialog() {
        if (!isShowing) {
            isShowing = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            alertDialog = builder.create();
            alertDialog.show();
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowing = false;
                }
            });
            WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
            alertDialog.getWindow().setAttributes(attributes);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Clearing this flag lets the dialog window take input-method focus.
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            alertDialog.getWindow().setWindowAnimations(
                    R.style.dialog_animation_addcart);
            // Set after show() because AlertDialog installs its own layout when first shown and
            // would replace a view set earlier.
            alertDialog.setContentView(couponView);
        }
    }


    @Override
    public void onSuccess(Result result) {
        switch (result.tag) {
            case COUPON_LIST:
                parseCouponList(result.result);
                break;
            case GET_COUPON:
                parseGetCoupon(result.result);
                break;
        }
    }

    /**
     * The row is matched by getCouponPosition instead of position, because a check message can
     * change position while the claim request is still pending.
     */
    private void parseGetCoupon(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                for (int i = 0; i < data.size(); i++) {
                    StoreCouponListBean.DataEntity dataEntity = data.get(i);
                    if (i == getCouponPosition) {
                        dataEntity.flag = "1";
                        break;
                    }
                }
                couponAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast("领取失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast("领取失败");
        }
    }

    /**
     * A null bean or a status other than 1 shows nothing.
     */
    private void parseCouponList(String json) {
        StoreCouponListBean storeCouponListBean = Json_U.fromJson(json, StoreCouponListBean.class);
        if (storeCouponListBean != null) {
            if (storeCouponListBean.status == 1) {
                data = storeCouponListBean.data;
                if (data != null && data.size() > 0) {
                    // Removing from the end keeps the earlier indices valid; for flags
                    // ["1","2","2"], a forward loop would skip the second "2" after the first
                    // removal.
                    for (int i = data.size() - 1; i >= 0; i--) {
                        if ("2".equals(data.get(i).flag)) {
                            data.remove(i);
                        }
                    }
                    couponAdapter = new CouponAdapter(handler, activity, data, orderMoney);
                    listview.setAdapter(couponAdapter);
                    // The list can become empty after filtering, which is why the size is tested
                    // again here.
                    if (data.size() > 0) {
                        showDialog();
                    } else {
                        ToastUtils.showToast("没有可用的优惠券");
                    }
                } else {
                    ToastUtils.showToast("没有可用的优惠券");
                }
            }
        }
    }

    @Override
    public void onFailed() {
        ToastUtils.showToast("网络异常,请稍后再试");

    }

    @Override
    public void onError() {
        ToastUtils.showToast("网络异常,请稍后再试");

    }

    /**
     * Leaves exactly the row at position checked and unchecks every other row.
     */
    private void handleCouponChecked() {
        for (int i = 0; i < data.size(); i++) {
            StoreCouponListBean.DataEntity dataEntity = data.get(i);
            if (i == position) {
                dataEntity.isChecked = true;
            } else {
                dataEntity.isChecked = false;
            }
        }
        couponAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses the shared requestBean, which still carries the storeId set by initNetAndData, and
     * adds the coupon id and type.
     */
    private void handleGetCoupon() {
        getCouponPosition = position;
        StoreCouponListBean.DataEntity dataEntity = data.get(position);
        String id = dataEntity.id;
        requestBean.id = id;
        requestBean.type = "0";
        request.post(GET_COUPON, "http://api.shop.example/zbds//portal/api/mall/coupon/getmallstorecoupon", requestBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                handleCoupon();
                break;
            case R.id.iv_close:
                alertDialog.dismiss();
                break;
        }
    }

    /**
     * Takes the first checked row. A coupon that is checked but not claimed (flag not "1") is
     * refused with a toast, and with no row checked a different toast asks for a choice.
     */
    private void handleCoupon() {
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            StoreCouponListBean.DataEntity dataEntity = data.get(i);
            if (dataEntity.isChecked) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            StoreCouponListBean.DataEntity dataEntity = data.get(position);
            if ("1".equals(dataEntity.flag)) {
                if (onCouponSelectListener != null) {
                    onCouponSelectListener.onCouponSelect(dataEntity.faceValue, dataEntity.id);
                }
                alertDialog.dismiss();
            } else {
                ToastUtils.showToast("请先领取购物券");
            }
        } else {
            ToastUtils.showToast("请选择需要使用的优惠券");
        }
    }

    public void setOnCouponSelectListener(OnCouponSelectListener onCouponSelectListener) {
        this.onCouponSelectListener = onCouponSelectListener;
    }

    public interface OnCouponSelectListener {
        void onCouponSelect(String couponPrice, String couponCode);
    }
}
