/*
 * Tests the my-orders screens by tapping through them against orders seeded in the server's store,
 * then asserting on both the screens and the store. orders() opens the order list from a given
 * entry id. Each test first seeds the orders it needs, then drives the list, detail, logistics or
 * comment screens. Status values map to the tabs: 0 unpaid, 1 to ship, 2 to receive, 3 done and 4
 * closed. Tests that change an order check its stored JSON, which the server updates in place.
 */
package com.selnevik.firemall.orders;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.LogisticsDetailActivity;
import com.selnevik.firemall.activity.OrderCommentActivity;
import com.selnevik.firemall.activity.OrderDetailActivity;
import com.selnevik.firemall.activity.OrderListActivity;
import com.selnevik.firemall.bean.OrderListGoodsBean;
import com.selnevik.firemall.bean.OrderVirtualCouponBean;
import com.selnevik.firemall.utils.SPUtil;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Browse my orders, view one, cancel, delete, confirm receipt, logistics, comment with a photo. */
public class OrderJobTest extends OrdersTest {
    private OrderListActivity orders(int entry) {
        // entry is the id of the view tapped to open the list, and it decides which orders the
        // list shows.
        return open(entry, OrderListActivity.class);
    }

    @Test
    public void browseOrdersByTab() {
        // One order is seeded per status, plus a card order; closed, the last one created, is row
        // 0, so the list shows the newest first.
        JsonObject toPay = order("0", "1001", 1), toShip = order("1", "3001", 1), toReceive = order("2", "2001", 2);
        JsonObject done = order("3", "4001", 1), closed = order("4", "1002", 1), card = order("3", "5001", 1);
        // A card code is attached to the card order and read back under the virtual-order entry.
        JsonObject code = new JsonObject();
        code.addProperty("code", "K7M2Q9XA4D8P");
        code.addProperty("codeUrl", "http://img.mall.example/code/qr/K7M2Q9XA4D8P.png");
        code.addProperty("overdueTime", "1893456000000");
        code.addProperty("status", "0");
        card.add("mallGoodsFictitiousCodes", new JsonArray());
        card.getAsJsonArray("mallGoodsFictitiousCodes").add(code);

        OrderListActivity all = orders(R.id.total_order);
        // The card order is absent from the all list; it shows under the virtual entry below.
        waitShown(all, closed, done, toReceive, toShip, toPay);
        assertEquals("已关闭", text(row(list(all), 0), R.id.tv_status));
        // Tabs rb2 to rb5 filter to unpaid, to ship, to receive and done, in turn.
        click(all, R.id.rb2);
        waitShown(all, toPay);
        // An unpaid order's button row shows its total.
        assertEquals("合计:￥199.00", text(buttons(all), R.id.tv_total_price));
        click(all, R.id.rb3);
        waitShown(all, toShip);
        click(all, R.id.rb4);
        waitShown(all, toReceive);
        click(all, R.id.rb5);
        waitShown(all, done);
        // This list is closed before the next one opens from another entry.
        all.finish();
        OrderListActivity toComment = orders(R.id.uncomment);
        waitShown(toComment, done);
        assertEquals("待评价", text(toComment.getWindow().getDecorView(), R.id.tv_title_center));

        OrderListActivity virtual = orders(R.id.tv_xuni_order);
        ListView codes = list(virtual);
        // The code row is one of three, and rowOf finds it by its bean type.
        waitForAdapter(codes, 3);
        View codeRow = row(codes, rowOf(codes, OrderVirtualCouponBean.class, 0));
        assertEquals("K7M2Q9XA4D8P", text(codeRow, R.id.tv_coupon_code));
        // Opening the code shows the QR scroll view.
        click(codeRow, R.id.ll_look_coupon);
        assertEquals(View.VISIBLE, virtual.findViewById(R.id.scroll_show_qr).getVisibility());
    }

    /** An order shipped → its detail → the logistics. */
    @Test
    public void viewAnOrderAndItsLogistics() {
        JsonObject o = order("2", "2001", 2);
        OrderListActivity list = orders(R.id.stay_recive);
        waitShown(list, o);
        // The goods row is found by its bean type, not at a fixed position.
        click(row(list(list), rowOf(list(list), OrderListGoodsBean.class, 0)), R.id.root);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        waitFor(() -> screen.findViewById(R.id.tv_order_code) != null); // the footer comes with the answer
        assertEquals(o.get("id").getAsString(), text(screen, R.id.tv_order_code));
        assertEquals("待收货", text(screen, R.id.tv_status));
        assertEquals("火商城自营", text(screen, R.id.tv_shopname));
        // The address is the stored default, 801.
        assertEquals("收货地址:  广东省深圳市南山区科技园南路1号", text(screen, R.id.tv_address));
        // Two T恤 at 59.00 plus 10.00 freight make 128.00.
        assertEquals("￥128.00", text(screen, R.id.tv_pay));
        assertEquals("查看物流", text(screen, R.id.tv_contronller1));
        assertEquals("确认收货", text(screen, R.id.tv_contronller2));
        click(detail, R.id.ll_logistics);
        LogisticsDetailActivity logistics = next(LogisticsDetailActivity.class);
        View l = logistics.getWindow().getDecorView();
        // The logistics load separately, and the waybill number marks that the answer has arrived.
        waitFor(() -> text(l, R.id.tv_logistics_code).equals("SF1000000001"));
        assertEquals("顺丰速运", text(l, R.id.tv_logistics_name));
        assertEquals("运输中", text(l, R.id.tv_status_des));
        assertEquals(2, ((ListView) logistics.findViewById(R.id.listview)).getAdapter().getCount()); // header + 1 trace
    }

    /** On a device whose numbers use a decimal comma, the user opens a shipped order's detail and sees its amounts. */
    @Test
    public void viewAnOrderWithADecimalCommaLocale() {
        Locale before = Locale.getDefault();
        // Locale.GERMANY writes decimals with a comma, yet the amount must still read 128.00.
        Locale.setDefault(Locale.GERMANY);
        try {
            JsonObject o = order("2", "2001", 2);
            OrderListActivity list = orders(R.id.stay_recive);
            waitShown(list, o);
            click(row(list(list), rowOf(list(list), OrderListGoodsBean.class, 0)), R.id.root);
            OrderDetailActivity detail = next(OrderDetailActivity.class);
            waitFor(() -> detail.findViewById(R.id.tv_order_code) != null);
            assertEquals("￥128.00", text(detail.getWindow().getDecorView(), R.id.tv_pay));
        } finally {
            // The locale is restored in finally, so later tests keep the JVM's previous default.
            Locale.setDefault(before);
        }
    }

    @Test
    public void cancelAnUnpaidOrder() {
        JsonObject o = order("0", "1001", 1);
        OrderListActivity list = orders(R.id.stay_pay);
        waitShown(list, o);
        View b = buttons(list);
        // An unpaid order's first button is 取消订单.
        assertEquals("取消订单", text(b, R.id.tv_contronller1));
        click(b, R.id.tv_contronller1);
        confirm();
        // This waits until the list shows no orders.
        waitShown(list);
        assertEquals("订单已取消", lastToast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_order).getVisibility());
        View end = withText(list.getWindow().getDecorView(), "没有更多了");
        // Once the list is empty, the end-of-list footer must be absent or hidden.
        assertTrue("end text under the empty list", end == null || !end.isShown());
        assertEquals("4", o.get("orderStatus").getAsString());
        // Cancelling puts the one unit back into spec 1001's stock.
        assertEquals(21, spec("1001").get("inventory").getAsInt());
    }

    @Test
    public void deleteAClosedOrderFromItsDetail() {
        JsonObject o = order("4", "1002", 1);
        OrderListActivity list = orders(R.id.total_order);
        waitShown(list, o);
        // Row 1 is the closed order's goods row.
        click(row(list(list), 1), R.id.root);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.tv_order_code) != null);
        assertEquals("已关闭", text(detail.getWindow().getDecorView(), R.id.tv_status));
        // On a closed order, tv_contronller0 is delete, behind a confirm.
        click(detail, R.id.tv_contronller0);
        confirm();
        waitFor(detail::isFinishing);
        assertEquals("删除成功", lastToast());
        assertNull(server.store().find("orders", o.get("id").getAsString()));
        assertTrue(SPUtil.getBoolean(detail, "ifUpdateOrderList", false)); // the list reloads when shown again
    }

    @Test
    public void confirmReceipt() {
        JsonObject o = order("2", "2001", 2);
        OrderListActivity list = orders(R.id.stay_recive);
        waitShown(list, o);
        View b = buttons(list);
        assertEquals("确认收货", text(b, R.id.tv_contronller2));
        click(b, R.id.tv_contronller2);
        confirm();
        waitForToast("确认收货成功");
        assertEquals("3", o.get("orderStatus").getAsString());
        // Confirming receipt sets status 3 and records a finishedTime.
        assertTrue(o.has("finishedTime"));
    }

    /** A comment: a photo taken and cropped in the picker is uploaded to the image host and sent with the comment. */
    @Test
    public void commentWithAPhoto() throws Exception {
        JsonObject o = order("3", "4001", 1);
        OrderListActivity list = orders(R.id.uncomment);
        waitShown(list, o);
        click(buttons(list), R.id.tv_contronller2);
        OrderCommentActivity comment = next(OrderCommentActivity.class);
        ListView goods = list(comment);
        waitForAdapter(goods, 2);
        View line = row(goods, 0);
        click(line, R.id.icon0);
        byte[] png = takePhoto(comment);
        // del0 shows once the photo is in place, and the row is fetched again after, since the
        // list may have redrawn it.
        waitFor(() -> row(goods, 0).findViewById(R.id.del0).getVisibility() == View.VISIBLE);
        line = row(goods, 0);
        ((RatingBar) line.findViewById(R.id.ratingbar)).setRating(4);
        // The goods line gets 4 stars and the whole order gets 5.
        type(line, R.id.et_content, "充电很快");
        ((RatingBar) comment.findViewById(R.id.ratingbar1)).setRating(5);
        click(comment, R.id.tv_comment);
        waitFor(comment::isFinishing);
        assertEquals("评价成功", lastToast());

        assertEquals("1", line(o).get("commentStatus").getAsString());
        // The comment is found by its order-goods id, and its evaluation is the 4 given to that
        // line.
        JsonObject c = server.store().findBy("comments", "orderGoodsId", line(o).get("id").getAsString());
        assertEquals("充电很快", c.get("content").getAsString());
        assertEquals(4, c.get("evaluation").getAsInt());
        String url = c.getAsJsonArray("imgUrls").get(0).getAsString();
        // The comment's first image URL serves exactly the photo's bytes.
        assertArrayEquals(png, uploaded(url));
    }

    /** The order was deleted on another device before its comment screen loaded: tapping 发表评价 there sends nothing. */
    @Test
    public void commentAnOrderDeletedElsewhere() {
        JsonObject o = order("3", "4001", 1);
        OrderListActivity list = orders(R.id.uncomment);
        waitShown(list, o);
        // The order is removed from the store after the list shows it, so the comment screen loads
        // a missing order.
        server.store().list("orders").remove(o);
        click(buttons(list), R.id.tv_contronller2);
        OrderCommentActivity comment = next(OrderCommentActivity.class);
        // settle lets the comment screen finish loading before the tap, and lets the tap's effects
        // run after it.
        settle();
        click(comment, R.id.tv_comment);
        settle();
        // Nothing was sent: the screen stays open and the line keeps commentStatus 0.
        assertFalse(comment.isFinishing());
        assertEquals("0", line(o).get("commentStatus").getAsString());
    }
}
