/*
 * Checks order rules by driving the running app against the test server's store: which action
 * buttons each order status shows, the order in which address, checkout and after-sales input is
 * checked, and that a pay SDK's success alone leaves an order unpaid. Each test seeds JSON orders
 * with order(...), opens a screen from the Mine tab with open(...), taps views by id, and then
 * asserts on toasts, started activities and the store's lists. The pay SDK flags set here are
 * reset after every test by OrdersTest.unpaidAgain.
 */
package com.selnevik.firemall.orders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.AcountNextActivity;
import com.selnevik.firemall.activity.AddAddressActivity;
import com.selnevik.firemall.activity.AddressListActivity;
import com.selnevik.firemall.activity.BalanceActivity;
import com.selnevik.firemall.activity.ChooseHelpActivity;
import com.selnevik.firemall.activity.ChooseHelpResonActivity;
import com.selnevik.firemall.activity.ChoosePicActivity;
import com.selnevik.firemall.activity.OrderDetailActivity;
import com.selnevik.firemall.activity.OrderListActivity;
import com.selnevik.firemall.activity.PayActivity;
import com.selnevik.firemall.activity.PayResultActivity;
import com.selnevik.firemall.bean.OrderDetailBean;
import com.selnevik.firemall.bean.OrderListBottomBean;
import com.selnevik.firemall.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the orders jobs rest on: what each order status offers, input checks, unpaid and paid answers. */
public class OrderRulesTest extends OrdersTest {

    /**
     * Returns the visible button texts of one order's bottom row, taken from the three controller
     * slots in order 0, 1, 2. If the whole button bar is not VISIBLE the result is empty, so a row
     * with no actions gives [] and no hidden leftover texts.
     */
    private static List<String> actions(View bottom) {
        List<String> out = new ArrayList<>();
        if (bottom.findViewById(R.id.ll_button).getVisibility() != View.VISIBLE) return out;
        for (int id : new int[]{R.id.tv_contronller0, R.id.tv_contronller1, R.id.tv_contronller2}) {
            if (bottom.findViewById(id).getVisibility() == View.VISIBLE) out.add(text(bottom, id));
        }
        return out;
    }

    @Test
    public void eachStatusOffersItsActionsAndTheServerHoldsToThem() {
        // order(...) adds a payTime for every status except "0" and "4", and adds logistics only
        // for "2" and "3".
        JsonObject toPay = order("0", "1001", 1), toShip = order("1", "3001", 1), toReceive = order("2", "2001", 1);
        JsonObject done = order("3", "4001", 1), commented = order("3", "1002", 1), closed = order("4", "1001", 1);
        // Marks the only goods line of this second status-"3" order as commented, so its row
        // should lack the third action that done keeps.
        line(commented).addProperty("commentStatus", "1");
        OrderListActivity list = open(R.id.total_order, OrderListActivity.class);
        // The list must show exactly this id sequence. It is the reverse of creation order,
        // because order(...) raises createTime by 1000 on each call.
        waitShown(list, closed, commented, done, toReceive, toShip, toPay);
        List<List<String>> offered = new ArrayList<>();
        ListView rows = list(list);
        // Only OrderListBottomBean items are button rows, so other adapter items are skipped and
        // each order gives one entry in the order shown.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof OrderListBottomBean) offered.add(actions(row(rows, i)));
        }
        // The expected rows run top to bottom: closed, commented, done, toReceive, toShip, toPay.
        // toShip's row shows no buttons at all.
        assertEquals(Arrays.asList(
                Collections.singletonList("删除订单"),
                Arrays.asList("删除订单", "查看物流"),
                Arrays.asList("删除订单", "查看物流", "评价"),
                Arrays.asList("查看物流", "确认收货"),
                Collections.emptyList(),
                Arrays.asList("取消订单", "付款")), offered);

        toPay.addProperty("orderStatus", "1"); // paid meanwhile: the shown order is stale
        // For the unpaid row, slot 0 is hidden, slot 1 is cancel and slot 2 is pay, which matches
        // its two visible texts.
        click(buttons(list, toPay), R.id.tv_contronller1);
        // Cancel asks first in an alert dialog, and the request only goes out once its positive
        // button is tapped.
        confirm();
        waitForToast("取消订单失败");
        // The server's refusal leaves the store's status at "1", so the stale list could not
        // overwrite the payment.
        assertEquals("1", toPay.get("orderStatus").getAsString());
    }

    @Test
    public void addressInputIsCheckedInOrder() {
        AcountNextActivity settings = open(R.id.ll_account_setting, AcountNextActivity.class);
        click(settings, R.id.rl_my_adr);
        AddressListActivity list = next(AddressListActivity.class);
        click(list, R.id.iv_share);
        AddAddressActivity add = next(AddAddressActivity.class);
        // Each step is either null or "field value", followed by a tap on save and the one
        // expected toast. The order of the steps shows the order of the checks. The 3-character
        // detail is rejected for its length only after the region has been set.
        String[][] steps = {
                {null, "请填写姓名"},
                {"receiver 李四", "请填写手机号"},
                {"phone 1390000", "手机号输入有误，请重新输入"},
                {"phone 13900000000", "请填写详细地址"},
                {"detail 天河路", "请填写地区信息"},
                {"region", "收获地址最少5个字，最多不能超过60个字"},
                {"detail 天河路2号华港大厦", "请填写邮政编码"}};
        for (String[] step : steps) {
            if ("region".equals(step[0])) { // the region picker's answer
                click(add, R.id.rl_adr);
                Intent picked = new Intent().putExtra("adr", "广东 广州 天河区").putExtra("provinceId", 1)
                        .putExtra("cityId", 102).putExtra("areaId", 10201);
                // Answers the started region screen with result code 1 and the picked names and
                // ids, as the picker would.
                shadowOf(add).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 1, picked);
            } else if (step[0] != null) {
                // Values contain no spaces, so split gives exactly a key and a value. Any key
                // other than receiver or phone goes to the detail address field.
                String[] kv = step[0].split(" ");
                // Each type call only sets text, so fields filled in earlier steps keep their
                // values for the later checks.
                type(add, kv[0].equals("receiver") ? R.id.et_receiver : kv[0].equals("phone") ? R.id.et_phone : R.id.et_info_adr, kv[1]);
            }
            click(add, R.id.bt_sure);
            assertEquals(step[1], lastToast());
        }
        run();
        // The address count stays at one and the screen stays open, so none of the refused saves
        // reached the server.
        assertEquals(1, server.store().list("addresses").size());
        assertFalse(add.isFinishing());
    }

    /** What the billing services answer decides the result: their word alone does not make an order paid. */
    @Test
    public void paidOnlyWhenTheServerHasThePayment() {
        JsonObject o = order("0", "1001", 1);
        OrderListActivity list = open(R.id.stay_pay, OrderListActivity.class);
        waitShown(list, o);
        // With no order argument, buttons returns the first order's row, and slot 2 is pay.
        click(buttons(list), R.id.tv_contronller2);
        waitForStart();
        PayActivity pay = next(PayActivity.class);
        // Waits until the pay screen has loaded the balance before any pay button is used.
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.tv_yue).contains("100.00"));

        WXAPIFactory.TEST_PAID = true; // WeChat says paid, its server never told ours
        click(pay, R.id.bt_to_pay);
        waitForStart();
        next(WXPayEntryActivity.class); // its order query is answered unpaid: no result screen

        PayTask.TEST_PAID = true; // so does Alipay
        click(pay, R.id.layout_ali_pay);
        click(pay, R.id.bt_to_pay);
        waitForStart();
        // Only the Alipay path opens the result screen, with payType 4. That screen then shows the
        // failure toast, starts nothing further, and the stored order keeps status "0".
        assertEquals(4, next(PayResultActivity.class).getIntent().getIntExtra("payType", 0));
        assertEquals("支付失败", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("0", o.get("orderStatus").getAsString());
    }

    @Test
    public void checkoutRefusals() {
        // Puts a cart line of two of spec 4001 for member 1 straight into the store. It also
        // removes address 801, so that checkout finds no address.
        JsonObject c = new JsonObject();
        c.addProperty("id", "c1");
        c.addProperty("memberId", "1");
        c.addProperty("specId", "4001");
        c.addProperty("quantity", 2);
        server.store().list("carts").add(c);
        JsonObject address = server.store().find("addresses", "801");
        server.store().list("addresses").remove(address);
        loggedIn();
        main = startApp();
        click(main, R.id.tab3);
        waitForAdapter((ListView) main.findViewById(R.id.listview), 1);
        click(main, R.id.cb_selectall);
        click(main, R.id.tv_pay);
        BalanceActivity balance = next(BalanceActivity.class);
        waitFor(() -> text(balance.getWindow().getDecorView(), R.id.tv_allprice).equals("￥158.00"));
        // The agreement starts checked. The first tap unchecks it, so the first refusal is about
        // the agreement; the second tap checks it again, so the next refusal is about the missing
        // address.
        click(balance, R.id.iv_checked);
        click(balance, R.id.confirm);
        assertEquals("请勾选服务协议", lastToast());
        click(balance, R.id.iv_checked);
        click(balance, R.id.confirm);
        assertEquals("没有可用的收货地址", lastToast());
        // Closing this screen makes the next tap on pay open a new BalanceActivity that loads the
        // addresses again.
        balance.finish();

        // The same removed object goes back into the store, and the new screen shows its receiver
        // once loaded.
        server.store().list("addresses").add(address);
        click(main, R.id.tv_pay);
        BalanceActivity again = next(BalanceActivity.class);
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.tv_name).equals("张三"));
        spec("4001").addProperty("inventory", 1); // sold meanwhile
        click(again, R.id.confirm);
        // The server refuses the order for stock and the screen closes. No order is stored and the
        // cart line stays, so a failed checkout leaves the cart unchanged.
        waitFor(again::isFinishing);
        assertEquals("库存不足", lastToast());
        assertEquals(0, server.store().list("orders").size());
        assertEquals(1, server.store().list("carts").size());
    }

    @Test
    public void afterSalesApplicationIsChecked() {
        JsonObject o = order("3", "3001", 1);
        OrderListActivity list = open(R.id.total_order, OrderListActivity.class);
        waitShown(list, o);
        // Tapping the root of the row at adapter position 1 opens that order's detail.
        click(row(list(list), 1), R.id.root);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        ListView goods = list(detail);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 3);
        // rowOf finds the first OrderGoodsEntity item, so the refund is asked for on the first
        // goods line.
        click(row(goods, rowOf(goods, OrderDetailBean.OrderGoodsEntity.class, 0)), R.id.tv_refund);
        click(next(ChooseHelpActivity.class), R.id.ll2);
        ChooseHelpResonActivity apply = next(ChooseHelpResonActivity.class);
        // The checks run in this order: reason, empty amount, amount format (".5"), and then the
        // server's check of the amount.
        click(apply, R.id.tv_confirm);
        assertEquals("你还未选择退货原因", lastToast());
        click(apply, R.id.ll_reason);
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        waitForAdapter(reasons, 3);
        // performItemClick needs a row view, and row(...) builds one through the adapter when none
        // is laid out.
        reasons.performItemClick(row(reasons, 0), 0, 0);
        click(apply, R.id.tv_confirm);
        assertEquals("请输入退款金额", lastToast());
        type(apply, R.id.et_price, ".5");
        click(apply, R.id.tv_confirm);
        assertEquals("金额输入错误", lastToast());
        type(apply, R.id.et_price, "100"); // more than the 88.00 paid
        click(apply, R.id.tv_confirm);
        // The server answers asynchronously, hence waitForToast. The screen stays open and no
        // after-sales record is stored.
        waitForToast("信息填写错误,请仔细核对后再进行提交");
        assertFalse(apply.isFinishing());
        assertEquals(0, server.store().list("aftersales").size());

        // a cancelled camera or crop gives the caller no picture
        click(apply, R.id.icon0);
        ChoosePicActivity picker = next(ChoosePicActivity.class);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerview);
        waitFor(() -> grid.getChildCount() > 0);
        // Cell 0 is the camera cell, as in takePhoto, and run() lets the click start the camera.
        grid.getChildAt(0).performClick();
        run();
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(picker).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // After a cancelled camera the picker starts nothing further, so there is no crop step.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        grid.getChildAt(0).performClick();
        run();
        shadowOf(picker).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Activity.RESULT_OK, null);
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The camera answers OK but the crop is cancelled, and the picker still stays open.
        shadowOf(picker).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());
    }
}
