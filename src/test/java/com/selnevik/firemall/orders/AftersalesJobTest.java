/*
 * Tests the after-sales flows through the screens, then reads the server's store. The first test
 * applies for a refund from an order's detail. It picks a reason from a dialog, attaches a photo
 * supplied by takePhoto, then checks the stored request and the image bytes the host received. The
 * second seeds an agreed return directly in the store and follows it from the after-sales list to
 * its detail and step history. It then enters the return waybill, which moves the request to its
 * next status.
 */
package com.selnevik.firemall.orders;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.ChooseHelpActivity;
import com.selnevik.firemall.activity.ChooseHelpResonActivity;
import com.selnevik.firemall.activity.CustomerDetailActivity;
import com.selnevik.firemall.activity.CustomerDetailInfoActivity;
import com.selnevik.firemall.activity.CustomerListActivity;
import com.selnevik.firemall.activity.OrderDetailActivity;
import com.selnevik.firemall.activity.OrderListActivity;
import com.selnevik.firemall.bean.OrderDetailBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Apply for after-sales; the after-sales list, detail, history and return-logistics entry. */
public class AftersalesJobTest extends OrdersTest {

    @Test
    public void applyForARefundWithAReasonAndAPhoto() throws Exception {
        // This is a status-3 order, whose goods row offers 申请售后 below.
        JsonObject o = order("3", "3001", 1);
        OrderListActivity list = open(R.id.total_order, OrderListActivity.class);
        waitShown(list, o);
        // Row 1 is the order's goods line, since row 0 of the list carries the status.
        click(row(list(list), 1), R.id.root);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        ListView goods = list(detail);
        // This waits for the answer to fill the detail list. The goods row is then found by its
        // bean type rather than at a fixed position.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 3);
        int g = rowOf(goods, OrderDetailBean.OrderGoodsEntity.class, 0);
        assertEquals("申请售后", text(row(goods, g), R.id.tv_refund));
        click(row(goods, g), R.id.tv_refund);
        ChooseHelpActivity kinds = next(ChooseHelpActivity.class);
        click(kinds, R.id.ll2); // 仅退款
        ChooseHelpResonActivity apply = next(ChooseHelpResonActivity.class);
        assertEquals("仅退款", text(apply.getWindow().getDecorView(), R.id.tv_ask_help));
        click(apply, R.id.ll_reason);
        // The reasons open in a dialog whose list fills from the server; position 1 is 商品质量问题,
        // which is stored as reason 822.
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) reasons.findViewById(R.id.listview);
        waitForAdapter(lv, 3);
        lv.performItemClick(row(lv, 1), 1, 1);
        assertEquals("商品质量问题", text(apply.getWindow().getDecorView(), R.id.tv_reason));
        // The 80 typed here is stored as 80.00 in backMoney.
        type(apply, R.id.et_price, "80");
        type(apply, R.id.et_reason_des, "包装破损");
        click(apply, R.id.icon0);
        // takePhoto feeds the picker a PNG and returns its bytes; del0 appears once the photo is
        // in place.
        byte[] png = takePhoto(apply);
        waitFor(() -> apply.findViewById(R.id.del0).getVisibility() == View.VISIBLE);
        click(apply, R.id.tv_confirm);
        waitFor(apply::isFinishing);
        assertEquals("申请已提交", lastToast());
        // Submitting also closes the type chooser, so the back stack returns to the detail.
        assertTrue(kinds.isFinishing());
        waitFor(() -> "申请中".equals(text(row(goods, g), R.id.tv_refund))); // the detail reloads

        JsonObject a = server.store().list("aftersales").get(0).getAsJsonObject();
        // Type 1 is 仅退款 and status 0 a new request; the order line's refundStatus turns to 1.
        assertEquals("1", a.get("type").getAsString());
        assertEquals("0", a.get("status").getAsString());
        assertEquals("80.00", a.get("backMoney").getAsString());
        assertEquals("822", a.get("reasonId").getAsString());
        // The first image URL serves exactly the bytes of the photo taken.
        assertArrayEquals(png, uploaded(a.getAsJsonArray("images").get(0).getAsString()));
        assertEquals("1", line(o).get("refundStatus").getAsString());
    }

    /** A return the seller agreed to: list → detail → history, then the buyer's waybill. */
    @Test
    public void followAReturnAndSendTheWaybill() {
        JsonObject o = order("3", "2001", 2);
        // refundStatus 7 puts the order line under the agreed return built next.
        line(o).addProperty("refundStatus", "7");
        // The record is built with the fields the screens read: type 0 shows as 退货退款, status 2 as
        // 买家待寄货, and reason 822 as 商品质量问题.
        JsonObject a = new JsonObject();
        a.addProperty("id", server.store().newId());
        a.addProperty("memberId", "1");
        a.add("orderId", o.get("id"));
        a.add("orderGoodsId", line(o).get("id"));
        a.add("storeId", o.get("storeId"));
        a.addProperty("type", "0");
        a.addProperty("status", "2");
        a.addProperty("reasonId", "822");
        a.addProperty("explainInfo", "领口开线");
        a.addProperty("backMoney", "59.00");
        a.addProperty("applyTime", "1714150000000");
        a.add("schedule", new JsonArray());
        // The steps are stored oldest first, but the history screen lists the newest on top.
        for (String step : new String[]{"买家申请退货退款，等待商家审核", "商家同意退货，请寄回商品"}) {
            JsonObject s = new JsonObject();
            s.addProperty("createTime", "1714150000000");
            s.addProperty("content", step);
            a.getAsJsonArray("schedule").add(s);
        }
        server.store().list("aftersales").add(a);

        CustomerListActivity list = open(R.id.tuikuan, CustomerListActivity.class);
        ListView rows = list(list);
        waitForAdapter(rows, 1);
        assertEquals("买家待寄货", text(row(rows, 0), R.id.tv_status));
        assertEquals("纯棉T恤", text(row(rows, 0), R.id.tv_name));
        click(row(rows, 0), R.id.ll_goods);
        CustomerDetailActivity detail = next(CustomerDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        // The detail loads on its own, so this waits for its status before the other fields are
        // read.
        waitFor(() -> "买家待寄货".equals(text(screen, R.id.tv_status)));
        assertEquals("退货退款", text(screen, R.id.tv_type));
        assertEquals("￥59.00", text(screen, R.id.tv_backprice));
        assertEquals("商品质量问题", text(screen, R.id.tv_reason));

        click(detail, R.id.ll_detail);
        CustomerDetailInfoActivity history = next(CustomerDetailInfoActivity.class);
        ListView steps = list(history);
        waitForAdapter(steps, 2);
        assertEquals("商家同意退货，请寄回商品", text(row(steps, 0), R.id.tv_des));

        // tv_add_address opens the waybill dialog, and each field is typed through the dialog's
        // root view.
        click(detail, R.id.tv_add_address);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d.findViewById(R.id.et_name).getRootView(), R.id.et_name, "顺丰速运");
        type(d.findViewById(R.id.et_code).getRootView(), R.id.et_code, "SF2000000009");
        d.findViewById(R.id.tv_confirm).performClick();
        // Sending the waybill closes the detail, and the list behind it reloads the status.
        waitFor(detail::isFinishing);
        assertEquals("物流信息添加成功", lastToast());
        waitFor(() -> "商家待接货".equals(text(row(rows, 0), R.id.tv_status))); // the list reloads
        // The status goes from 2 to 3, which shows as 商家待接货.
        assertEquals("3", a.get("status").getAsString());
        assertEquals("SF2000000009", a.get("waybillNumber").getAsString());
    }
}
