/*
 * Runs order actions for a screen. Payment, cancel, delete and confirm receipt are posted to the
 * server through the request object inherited from BaseView; comment, logistics, after-sale, goods
 * detail and dial only start activities. Each post carries a tag constant, and onSuccess routes
 * the response back by that tag. Cancel, delete and confirm first ask in a dialog and post only on
 * the positive button. Results show as toasts, as listener callbacks for cancel and delete, and as
 * a preference flag plus an EventBus event for confirm.
 */
package com.selnevik.firemall.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selnevik.firemall.activity.ChooseHelpActivity;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.activity.LogisticsDetailActivity;
import com.selnevik.firemall.activity.OrderCommentActivity;
import com.selnevik.firemall.activity.PayActivity;
import com.selnevik.firemall.bean.Bus_UpdateOrderDetail;
import com.selnevik.firemall.bean.CreateOrderResultBean;
import com.selnevik.firemall.bean.RequestBean;
import com.selnevik.firemall.bean.Result;
import com.selnevik.firemall.utils.eventbus.EventBus;
import com.selnevik.firemall.view.BaseView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单操作：付款、取消、删除、确认收货、评价、物流、售后、商品详情、电话、聊天。
 * 网络请求走 BaseView 的 RequestUtil + Handler，结果在 onSuccess 中按 tag 处理。
 */
public class OrderManageUtils extends BaseView {

    /**
     * Request tags; onSuccess compares result.tag against these, so each one must be distinct.
     */
    private static final String PAY = "order_pay";
    private static final String CANCEL = "order_cancel";
    private static final String DELETE = "order_delete";
    private static final String CONFIRM = "order_confirm";

    /**
     * Used for dialogs, activity launches, preferences and the pay result. It stays null after the
     * no-arg constructor, so only lookGoodsDetail and chat work without it.
     */
    private Activity activity;
    /**
     * Optional; when it is null, cancel and delete success only show a toast.
     */
    private OnOrderStatusChangedListener onOrderStatusChangedListener;

    /**
     * 只用 lookGoodsDetail 时可不传 Activity
     */
    public OrderManageUtils() {
    }

    public OrderManageUtils(Activity activity) {
        this.activity = activity;
    }

    public void setOnOrderStatusChangedListener(OnOrderStatusChangedListener listener) {
        this.onOrderStatusChangedListener = listener;
    }

    /**
     * 付款：取订单的支付数据后进入支付页
     */
    public void pay(String orderId) {
        // The server replies with payment data for the order, which onSuccess handles under the
        // PAY tag.
        RequestBean bean = new RequestBean();
        bean.id = orderId;
        request.post(PAY, "http://api.shop.example/zbds//portal/api/mall/order/paynow", bean);
    }

    public void cancelOrder(final String orderId) {
        // The post happens inside the dialog callback, so nothing is sent if the user taps cancel
        // or dismisses the dialog.
        confirm("确认要取消该订单吗", new Runnable() {
            @Override
            public void run() {
                RequestBean bean = new RequestBean();
                bean.id = orderId;
                request.post(CANCEL, "http://api.shop.example/zbds//portal/api/mall/order/cancel", bean);
            }
        });
    }

    public void deleteOrder(final String orderId) {
        confirm("确认要删除该订单吗", new Runnable() {
            @Override
            public void run() {
                RequestBean bean = new RequestBean();
                bean.id = orderId;
                request.post(DELETE, "http://api.shop.example/zbds//portal/api/mall/order/delete", bean);
            }
        });
    }

    public void confrimOrder(final String orderId) {
        confirm("确认已收到商品吗", new Runnable() {
            @Override
            public void run() {
                RequestBean bean = new RequestBean();
                bean.id = orderId;
                request.post(CONFIRM, "http://api.shop.example/zbds//portal/api/mall/order/receipt", bean);
            }
        });
    }

    public void comment(String orderId) {
        // The comment and logistics screens both get the order under the extra key orderId.
        activity.startActivity(new Intent(activity, OrderCommentActivity.class).putExtra("orderId", orderId));
    }

    public void lookLogisticsDetail(String orderId) {
        activity.startActivity(new Intent(activity, LogisticsDetailActivity.class).putExtra("orderId", orderId));
    }

    /**
     * 售后服务选择，ChooseHelpActivity 把这些 extras 原样传给 ChooseHelpResonActivity
     */
    public void chooseHelp(String specId, String orderGoodsId, String totalPrice) {
        // The total price is passed under the key goodsPrice.
        activity.startActivity(new Intent(activity, ChooseHelpActivity.class).putExtra("specId", specId)
                .putExtra("orderGoodsId", orderGoodsId).putExtra("goodsPrice", totalPrice));
    }

    public void lookGoodsDetail(Context context, String specId, String goodsId) {
        Intent intent = new Intent(context, GoodDetailActivity.class).putExtra("id", specId)
                .putExtra("goodId", goodsId);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android rejects the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void tel(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 与商家聊天。本工程没有即时通讯模块，只能提示。
     */
    public void chat(String hxUser, String name, String logo) {
        ToastUtils.showToast("暂不支持在线聊天");
    }

    /**
     * Runs action only on the positive button; the negative button has no listener and just
     * dismisses the dialog.
     */
    private void confirm(String message, final Runnable action) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        action.run();
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onSuccess(Result result) {
        // The payment response returns early because it is parsed into a bean, while the other
        // tags only read status.
        if (PAY.equals(result.tag)) {
            CreateOrderResultBean bean = Json_U.fromJson(result.result, CreateOrderResultBean.class);
            // Only status 1 with non-null data counts as success. A parse failure gives a null
            // bean and ends in the error toast.
            if (bean != null && bean.status == 1 && bean.data != null) {
                ConstantValues.IS_BUY_SHOP_BOOLEAN = false;
                activity.startActivity(new Intent(activity, PayActivity.class).putExtra("paydata", bean.data));
            } else {
                ToastUtils.showToast("订单错误,请稍后再试");
            }
            return;
        }
        // Stays 0 when the body isn't JSON or has no status field, which the cases below treat as
        // failure.
        int status = 0;
        try {
            status = new JSONObject(result.result).getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A tag that matches none of the cases is ignored.
        switch (result.tag) {
            case CANCEL:
                if (status == 1) {
                    ToastUtils.showToast("订单已取消");
                    if (onOrderStatusChangedListener != null) {
                        onOrderStatusChangedListener.onCancelSuccess();
                    }
                } else {
                    ToastUtils.showToast("取消订单失败");
                }
                break;
            case DELETE:
                if (status == 1) {
                    ToastUtils.showToast("删除成功");
                    if (onOrderStatusChangedListener != null) {
                        onOrderStatusChangedListener.onDeleteSuccess();
                    }
                } else {
                    ToastUtils.showToast("删除订单失败");
                }
                break;
            case CONFIRM:
                if (status == 1) {
                    ToastUtils.showToast("确认收货成功");
                    // Stores a persistent ifUpdateOrderList flag in preferences and posts
                    // Bus_UpdateOrderDetail to EventBus subscribers.
                    SPUtil.putBoolean(activity, "ifUpdateOrderList", true);
                    EventBus.getDefault().post(new Bus_UpdateOrderDetail());
                } else {
                    ToastUtils.showToast("确认收货失败");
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
        ToastUtils.showToast("网络连接失败");
    }

    /**
     * Host callback for cancel and delete only; confirm receipt reports through preferences and
     * EventBus instead.
     */
    public interface OnOrderStatusChangedListener {
        void onDeleteSuccess();

        void onCancelSuccess();
    }
}
