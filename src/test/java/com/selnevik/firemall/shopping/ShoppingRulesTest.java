/*
 * Checks the limits that the shopping flows rest on, reusing the sheet, count, cartTab and
 * checkout helpers from CartJobTest. Some tests edit store records, such as stock or a coupon,
 * before or between steps. Others replace a server route with one that records the request and
 * fails; they restore the normal routes in a finally block, so later steps and tests see the usual
 * server even if a wait fails. Limits the app checks itself are asserted at once from lastToast.
 * Limits the server reports, such as status 5, are waited for.
 */
package com.selnevik.firemall.shopping;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.widget.LoadMoreListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import standin.server.ShoppingApi;
import standin.server.StandIn;

import static com.selnevik.firemall.shopping.CartJobTest.cartTab;
import static com.selnevik.firemall.shopping.CartJobTest.checkout;
import static com.selnevik.firemall.shopping.CartJobTest.count;
import static com.selnevik.firemall.shopping.CartJobTest.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the shopping jobs rest on: stock and quantity limits, status 5 and 1002, paging, collect, store coupons. */
public class ShoppingRulesTest extends ShoppingTest {

    @Test
    public void addToCartStockAndQuantityLimits() {
        // Two white earphones (spec 1002) are already in the cart, and the server counts them
        // against the white stock of 3.
        cart("1002", 2);
        loggedIn();
        GoodDetailActivity buds = detailFromHome("101");
        tap(buds.findViewById(R.id.add_cart));
        View sheet = sheet("20");
        tap(withText(sheet, "白色"));
        sheet("3");
        EditText n = (EditText) sheet.findViewById(R.id.et_count);
        count(sheet, "3");
        // With 3 in the field, plus would exceed the stock of 3, so the toast names the maximum
        // and the field stays at 3.
        tap(sheet.findViewById(R.id.add));
        assertEquals("库存不足,最大库存:3", lastToast());
        assertEquals("3", n.getText().toString());
        count(sheet, "0");
        // Zero and 4 are rejected on the device, so their toasts are checked without waiting.
        tap(sheet.findViewById(R.id.bt_confirm));
        assertEquals("商品数量不能小于1", lastToast());
        count(sheet, "4");
        tap(sheet.findViewById(R.id.bt_confirm));
        assertEquals("库存不足", lastToast());

        // two are in the cart already: status 5 tells how many more fit
        count(sheet, "2");
        // 2 passes the local check, but 2 in the cart plus 2 exceeds 3. The server's status 5
        // reply makes the app toast the 1 that still fits and write 1 into the field.
        tap(sheet.findViewById(R.id.bt_confirm));
        waitFor(() -> "库存不足,最多可添加:1".equals(lastToast()));
        assertEquals("1", n.getText().toString());
        tap(sheet.findViewById(R.id.bt_confirm));
        waitFor(() -> "成功加入购物车".equals(lastToast()));
        // The record ends at 2 + 1 = 3, the whole white stock.
        assertEquals(3, mine("carts", "specId", "1002").get("quantity").getAsInt());
    }

    @Test
    public void specsOutOfStock() {
        // The M size is set to zero stock before the detail screen loads, so the sheet opens
        // showing 0 with a stock toast.
        spec("2001").addProperty("inventory", 0);
        loggedIn();
        GoodDetailActivity tee = detailFromHome("102");
        tap(tee.findViewById(R.id.add_cart));
        View sheet = sheet("0");
        assertEquals("该商品库存不足", lastToast());
        assertFalse(sheet.findViewById(R.id.bt_confirm).isClickable());
        // the other size has none either: status 1002
        tap(withText(sheet, "L"));
        waitFor(() -> "无 货".equals(text(sheet, R.id.bt_confirm)));
        assertFalse(sheet.findViewById(R.id.bt_confirm).isClickable());
        // The L size gets no cart record either.
        assertNull(mine("carts", "specId", "2002"));
    }

    @Test
    public void cartQuantityAndSpecLimits() {
        JsonObject buds = cart("1001", 1);
        loggedIn();
        MainActivity main = startApp();
        ListView list = cartTab(main, 2);
        tap(shown(main.getWindow().getDecorView(), R.id.tv_right));
        // Minus at quantity 1 leaves the field at 1.
        tap(row(list, 1).findViewById(R.id.reduce));
        assertEquals("1", text(row(list, 1), R.id.et_quantity));

        EditText q = (EditText) row(list, 1).findViewById(R.id.et_quantity);
        q.setText("");
        // The IME done action is when the row's field is checked, so each value is followed by
        // one.
        q.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("数量不能为空", lastToast());
        q.setText("0");
        q.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("商品数量不能小于1", lastToast());
        q.setText("30");
        q.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 30 is sent to the server, which caps it at the stock of 20; the row and the store record
        // both end at 20.
        waitFor(() -> "库存不足,最大库存为:20".equals(lastToast()));
        assertEquals("20", text(row(list, 1), R.id.et_quantity));
        assertEquals(20, buds.get("quantity").getAsInt());
        // more digits than a count can have: nothing is sent
        q.setText("99999999999");
        q.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // settle lets pending work finish first, so an unchanged 20 shows that no update was made.
        settle();
        assertEquals(20, buds.get("quantity").getAsInt());

        // the white ones hold 3: status 5, the row keeps 3 of them
        tap(row(list, 1).findViewById(R.id.ll_changespec));
        View sheet = sheet("20");
        tap(withText(sheet, "白色"));
        sheet("3");
        tap(sheet.findViewById(R.id.bt_confirm));
        // Switching 20 earphones to white, which holds 3, gets status 5. The record still moves to
        // spec 1002 but with quantity 3, and the row follows.
        waitFor(() -> "库存不足,当前规格最大库存:3".equals(lastToast()));
        assertEquals("1002", buds.get("specId").getAsString());
        assertEquals(3, buds.get("quantity").getAsInt());
        waitFor(() -> "3".equals(text(row(list, 1), R.id.et_quantity)));
    }

    @Test
    public void loadMoreAfterAFailedPageAsksThatPageAgain() {
        // moreGoods adds 8 copies and returns how many recommended, shown goods the home tab
        // should list in the end; the first page shows 10.
        int all = moreGoods(8);
        MainActivity main = startApp();
        LoadMoreListView list = (LoadMoreListView) main.findViewById(R.id.homepagelistview);
        waitFor(() -> rows(list) == 10);
        List<Integer> asked = new ArrayList<>();
        server.route("portal/api/mall/goodsspec/allnewreco", r -> {
            // Records the page number asked for, 0 when absent, and fails every request while this
            // route is in place.
            asked.add(r.i("pageNum", 0));
            return StandIn.fail(0, "系统繁忙");
        });
        try {
            list.onScroll(list, list.getCount() - 3, 3, list.getCount());
            waitFor(() -> asked.size() == 1);
        } finally {
            new ShoppingApi(server); // the stand-in's own routes again
        }
        // The failed request was for page 2, the page after the first.
        assertEquals(2, (int) asked.get(0));
        waitFor(() -> {
            // The scroll is repeated inside the wait, and it stops once every good is listed.
            list.onScroll(list, list.getCount() - 3, 3, list.getCount());
            return rows(list) >= all;
        });
        assertEquals(all, rows(list));
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < rows(list); i++) names.add(text(bound(list, i), R.id.tv_name));
        // As many distinct names as goods shows the failed page was asked for again rather than
        // skipped, and that no page was listed twice.
        assertEquals(all, names.size());
    }

    @Test
    public void aFailedCollectLeavesTheStarAndTheNextTapCollects() {
        loggedIn();
        GoodDetailActivity detail = detailFromHome("101");
        ImageView star = (ImageView) detail.findViewById(R.id.iv_collect);
        List<String> asked = new ArrayList<>();
        server.route("portal/api/mall/collectgoods/createcollectgoods", r -> {
            // The route keeps the spec id that was sent and fails the collect.
            asked.add(r.s("goodsSpecId"));
            return StandIn.fail(0, "系统繁忙");
        });
        try {
            tap(detail.findViewById(R.id.collect));
            waitFor(() -> asked.size() == 1);
            // settle lets the failure reply be handled before the star is checked.
            settle();
        } finally {
            new ShoppingApi(server);
        }
        // The star stays empty after the failure. With the routes restored, the next tap collects
        // spec 1001, the default spec, and turns the star solid.
        assertEquals(R.drawable.star_empty_collect, shadowOf(star.getDrawable()).getCreatedFromResId());
        tap(detail.findViewById(R.id.collect));
        waitFor(() -> mine("collects", "specId", "1001") != null);
        waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_solid_collect);
    }

    @Test
    public void storeCouponRules() {
        cart("4001", 1);
        loggedIn();
        MainActivity main = startApp();
        cartTab(main, 2);
        tap(shown(main.getWindow().getDecorView(), R.id.cb_selectall));
        tap(shown(main.getWindow().getDecorView(), R.id.tv_pay));
        // One item of spec 4001 makes the checkout total 79.00.
        View balance = checkout("￥79.00").getWindow().getDecorView();
        tap(shown(balance, R.id.coupon_shop));
        waitFor(() -> find(R.id.tv_get) != null);
        View sheet = find(R.id.tv_get).getRootView();
        // 79 is below the coupon's 100: it cannot be chosen
        assertEquals("满100元使用", text(sheet, R.id.tv_des));
        // iv_checked is hidden for a coupon whose minimum the total does not reach.
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.iv_checked).getVisibility());
        tap(sheet.findViewById(R.id.bt_confirm));
        assertEquals("请选择需要使用的优惠券", lastToast());

        // claimed meanwhile elsewhere: this claim fails
        JsonObject claimed = new JsonObject();
        // claimed stays referenced so that later steps can change its status in place inside the
        // store.
        claimed.addProperty("id", server.store().newId());
        claimed.addProperty("memberId", "1");
        claimed.addProperty("couponId", "811");
        claimed.addProperty("status", "0");
        server.store().list("userCoupons").add(claimed);
        tap(sheet.findViewById(R.id.tv_get));
        waitFor(() -> "领取失败".equals(lastToast()));

        // a minimum with cents, as the real server sends it
        server.store().find("coupons", "811").addProperty("useMinValue", "100.00");
        // Closing and reopening the sheet loads the coupons again, so the new minimum is shown
        // exactly as stored.
        tap(sheet.findViewById(R.id.iv_close));
        tap(shown(balance, R.id.coupon_shop));
        waitFor(() -> find(R.id.tv_get) != null);
        sheet = find(R.id.tv_get).getRootView();
        assertEquals("满100.00元使用", text(sheet, R.id.tv_des));

        // once used it is no longer offered
        claimed.addProperty("status", "1");
        // Status 1 on the claimed record marks it used, so reopening finds no usable coupon and
        // only the toast appears.
        tap(sheet.findViewById(R.id.iv_close));
        tap(shown(balance, R.id.coupon_shop));
        waitFor(() -> "没有可用的优惠券".equals(lastToast()));
    }
}
