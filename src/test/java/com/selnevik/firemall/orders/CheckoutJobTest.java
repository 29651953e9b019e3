/*
 * Tests placing orders and paying for them through the screens, with the payment SDK answers set
 * by the test and the server's store checked afterwards. Each test first seeds carts, addresses or
 * orders in the store, then logs in and starts the app or opens the order list. Each flow runs
 * from the cart, a product's buy-now or an unpaid order, through BalanceActivity or straight to
 * PayActivity, and on to the WeChat or Alipay result. The tests then check what the order, stock,
 * cart, coupon and payment records hold.
 */
package com.selnevik.firemall.orders;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.AddressListActivity;
import com.selnevik.firemall.activity.BalanceActivity;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.activity.OrderListActivity;
import com.selnevik.firemall.activity.PayActivity;
import com.selnevik.firemall.activity.PayResultActivity;
import com.selnevik.firemall.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Check out and place the order, then pay; pay an unpaid order. */
public class CheckoutJobTest extends OrdersTest {

    /**
     * cart() adds one cart row with a fresh id for member 1, the member the app logs in as here.
     */
    private void cart(String specId, int quantity) {
        JsonObject c = new JsonObject();
        c.addProperty("id", server.store().newId());
        c.addProperty("memberId", "1");
        c.addProperty("specId", specId);
        c.addProperty("quantity", quantity);
        server.store().list("carts").add(c);
    }

    @Test
    public void checkOutTheCartThenWeChatAnswersUnpaid() {
        cart("2001", 2);
        cart("1001", 1);
        loggedIn();
        MainActivity main = startApp();
        // tab3 is the cart; its two rows come from the seeded carts.
        click(main, R.id.tab3);
        ListView cartList = (ListView) main.findViewById(R.id.listview);
        waitForAdapter(cartList, 2);
        click(main, R.id.cb_selectall);
        click(main, R.id.tv_pay);
        BalanceActivity balance = next(BalanceActivity.class);
        // The total fills in from an answer, so this waits for more than one character before
        // comparing.
        waitFor(() -> text(balance.getWindow().getDecorView(), R.id.tv_allprice).length() > 1);
        // T恤 2 × 59 + 运费 10, 耳机 199 free of freight
        assertEquals("￥327.00", text(balance.getWindow().getDecorView(), R.id.tv_allprice));
        assertEquals("张三", text(balance.getWindow().getDecorView(), R.id.tv_name));
        click(balance, R.id.confirm);
        // Confirming places the orders and replaces checkout with the pay screen.
        waitFor(balance::isFinishing);
        PayActivity pay = next(PayActivity.class);
        assertEquals("327.00元", text(pay.getWindow().getDecorView(), R.id.tv_payMoney));
        // The balance of 100.00 loads separately; waiting for it means the screen has its data
        // before paying.
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.tv_yue).contains("100.00"));
        // No method has been tapped, so the payment goes to WeChat, as the next screen shows.
        click(pay, R.id.bt_to_pay);
        waitForStart();
        next(WXPayEntryActivity.class);
        // The unpaid answer comes back as 支付取消, and the pay screen stays open for another try.
        assertEquals("支付取消", lastToast());
        assertFalse(pay.isFinishing());

        JsonArray orders = server.store().list("orders");
        // The two cart lines became two orders, both still unpaid at status 0.
        assertEquals(2, orders.size());
        for (JsonElement o : orders) assertEquals("0", o.getAsJsonObject().get("orderStatus").getAsString());
        // Stock is taken when the order is placed, before any payment: 2 units from spec 2001 and
        // 1 from 1001.
        assertEquals(6, spec("2001").get("inventory").getAsInt());
        assertEquals(19, spec("1001").get("inventory").getAsInt());
        // The ordered lines leave the cart.
        assertEquals(0, server.store().list("carts").size());
        JsonObject payment = server.store().list("payments").get(0).getAsJsonObject();
        assertFalse(payment.get("paid").getAsBoolean());
        assertEquals("327.00", payment.getAsJsonObject("data").get("total_fee").getAsString());
    }

    /** Buy-now from a home special column: quantity, store coupon, note, another address; Alipay answers unpaid. */
    @Test
    public void buyNowWithCouponNoteAndAnotherAddressThenAlipayAnswersUnpaid() {
        // This adds a second, non-default address 802 for 李四, which is picked at checkout below.
        JsonObject other = server.store().find("addresses", "801").deepCopy();
        other.addProperty("id", "802");
        other.addProperty("name", "李四");
        other.addProperty("isDefault", 0);
        server.store().list("addresses").add(other);
        loggedIn();
        MainActivity main = startApp();
        // The home page's special-column views carry tags, and 0_1 is found once the home data has
        // loaded.
        waitFor(() -> tagged(main.getWindow().getDecorView(), R.id.index, "0_1") != null);
        tagged(main.getWindow().getDecorView(), R.id.index, "0_1").performClick(); // 充电宝 in 数码精选
        GoodDetailActivity goods = next(GoodDetailActivity.class);
        waitFor(() -> text(goods.getWindow().getDecorView(), R.id.tv_name).equals("充电宝"));
        click(goods, R.id.buy_now);
        BalanceActivity balance = next(BalanceActivity.class);
        View screen = balance.getWindow().getDecorView();
        ListView rows = list(balance);
        // One 充电宝 costs 79.00.
        waitFor(() -> text(screen, R.id.tv_allprice).equals("￥79.00"));
        // Row 1 is the goods line; add raises the quantity to 2, so 2 × 79 = 158.00.
        click(row(rows, 1), R.id.add);
        waitFor(() -> text(screen, R.id.tv_allprice).equals("￥158.00"));

        click(row(rows, 1), R.id.coupon_shop);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ListView coupons = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listview);
        // A coupon checked before it is claimed is refused on confirm.
        click(row(coupons, 0), R.id.iv_checked);
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_confirm), R.id.bt_confirm);
        assertEquals("请先领取购物券", lastToast());
        // Claiming marks the row 已领取, and confirming then applies it: 158.00 drops to 148.00, a
        // discount of 10.00.
        click(row(coupons, 0), R.id.tv_get);
        waitFor(() -> text(row(coupons, 0), R.id.tv_get).equals("已领取"));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_confirm), R.id.bt_confirm);
        assertEquals("￥148.00", text(screen, R.id.tv_allprice));
        // The note typed here is stored as orderPost.
        type(row(rows, 1), R.id.et_des, "周末送货");

        row(rows, 0).performClick(); // the address header
        AddressListActivity addresses = next(AddressListActivity.class);
        ListView lv = (ListView) addresses.findViewById(R.id.lv_adr);
        waitForAdapter(lv, 2);
        // Row 1 is 802; choosing it returns to checkout with 李四 as the receiver.
        lv.performItemClick(row(lv, 1), 1, 1);
        back(balance, addresses);
        assertEquals("李四", text(screen, R.id.tv_name));

        click(balance, R.id.confirm);
        waitFor(balance::isFinishing);
        PayActivity pay = next(PayActivity.class);
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.tv_yue).contains("100.00"));
        // With Alipay, the unpaid answer opens PayResultActivity and closes the pay screen, unlike
        // the WeChat path above.
        click(pay, R.id.layout_ali_pay);
        click(pay, R.id.bt_to_pay);
        waitForStart();
        next(PayResultActivity.class);
        assertEquals("支付取消", lastToast());
        assertTrue(pay.isFinishing());

        JsonObject order = server.store().list("orders").get(0).getAsJsonObject();
        assertEquals("0", order.get("orderStatus").getAsString());
        assertEquals("148.00", order.get("orderAmount").getAsString());
        assertEquals("周末送货", order.get("orderPost").getAsString());
        assertEquals("李四", order.get("purchaser").getAsString());
        // The claimed coupon is marked used (status 1) once the order is placed, even though it is
        // unpaid.
        assertEquals("1", server.store().list("userCoupons").get(0).getAsJsonObject().get("status").getAsString());
        // Two units were taken from spec 4001.
        assertEquals(3, spec("4001").get("inventory").getAsInt());
        assertFalse(server.store().list("payments").get(0).getAsJsonObject().get("paid").getAsBoolean());
    }

    /** An unpaid order from the list, paid by WeChat (the test stands for WeChat and its server saying paid). */
    @Test
    public void payAnUnpaidOrderAndWeChatAnswersPaid() {
        // This is an unpaid status-0 order for one unit of 1001 at 199.00.
        JsonObject o = order("0", "1001", 1);
        OrderListActivity list = open(R.id.stay_pay, OrderListActivity.class);
        waitShown(list, o);
        // On an unpaid order's button row, tv_contronller2 is pay.
        click(buttons(list), R.id.tv_contronller2);
        waitForStart();
        PayActivity pay = next(PayActivity.class);
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.tv_yue).contains("100.00"));
        // Together with the store change below, this stands for WeChat and its server both saying
        // paid.
        WXAPIFactory.TEST_PAID = true;
        click(pay, R.id.bt_to_pay);
        waitForStart();
        JsonObject payment = server.store().list("payments").get(0).getAsJsonObject();
        // The server's payment record is marked paid before next() brings up the WeChat entry
        // screen.
        payment.addProperty("paid", true);
        next(WXPayEntryActivity.class);
        waitForStart();
        PayResultActivity result = next(PayResultActivity.class);
        assertEquals("您的订单已经支付成功！", text(result.getWindow().getDecorView(), R.id.tv_result));
        // The three spaces after 金额： are part of the shown text.
        assertEquals("金额：   ￥199.00", text(result.getWindow().getDecorView(), R.id.tv_payMoney));
        assertTrue(pay.isFinishing());
        click(result, R.id.tv_order);
        OrderListActivity all = next(OrderListActivity.class);
        waitShown(all, o);
        // Once paid, the order shows 待发货, with status 1 and a pay time set.
        assertEquals("待发货", text(row(list(all), 0), R.id.tv_status));
        assertEquals("1", o.get("orderStatus").getAsString());
        assertTrue(o.has("payTime"));
    }
}
