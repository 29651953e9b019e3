/*
 * Drives the app through adding to the cart, buying now, managing the cart and the favourites
 * list, all against the test server. Each test checks both what the screens show and the records
 * in the server's store afterwards. It starts the app or a goods detail screen, taps views found
 * by id or text, and waits with waitFor for each asynchronous load before asserting. The sheet,
 * count, cartTab and checkout helpers are also used by ShoppingRulesTest, so their wait conditions
 * set that test's timing too. Cart and collect records are read back through mine, which only
 * matches the demo member with id 1.
 */
package com.selnevik.firemall.shopping;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.BalanceActivity;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.activity.MallCollectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Add to cart, buy now, manage the cart, my favourites (a store coupon at checkout: orders/CheckoutJobTest). */
public class CartJobTest extends ShoppingTest {

    /** the add-to-cart sheet once its spec and stock have loaded */
    static View sheet(String stock) {
        // find returns the match from the topmost window, so the sheet is found above the detail
        // or cart screen. The wait also covers the stock label changing after a spec tap:
        // sheet("3") waits until the label reads 库存3件. That is why tests call sheet again after
        // picking another spec.
        waitFor(() -> find(R.id.tv_count) != null && ("库存" + stock + "件").equals(text(find(R.id.tv_count).getRootView(), R.id.tv_count)));
        return find(R.id.tv_count).getRootView();
    }

    static void count(View sheet, String n) {
        ((EditText) sheet.findViewById(R.id.et_count)).setText(n);
    }

    /** the cart tab of the app, its rows loaded */
    static ListView cartTab(MainActivity main, int rows) {
        tap(main.findViewById(R.id.tab3));
        // shown takes only a visible list with that id, so a hidden list elsewhere in the decor
        // view is not returned.
        ListView list = (ListView) shown(main.getWindow().getDecorView(), R.id.listview);
        // rows counts adapter items without headers or footers, and these need not equal cart
        // lines: manageTheCartAndSettle seeds two cart records and waits for 4.
        waitFor(() -> rows(list) == rows);
        return list;
    }

    static BalanceActivity checkout(String total) {
        BalanceActivity balance = next(BalanceActivity.class);
        // The total is compared as the exact formatted string, with its currency sign and two
        // decimals.
        waitFor(() -> total.equals(text(balance.getWindow().getDecorView(), R.id.tv_allprice)));
        return balance;
    }

    @Test
    public void addToCartWithAndWithoutSpecs() {
        loggedIn();
        GoodDetailActivity tee = detailFromHome("102");
        tap(tee.findViewById(R.id.add_cart));
        View sheet = sheet("8");
        // M is already selected when the sheet opens, so no spec tap is needed before confirming
        // it.
        assertEquals("已选: \"M\"", text(sheet, R.id.tv_spec));
        tap(withText(sheet, "L"));
        // Picking L changes the confirm button to the out-of-stock label, and picking M back
        // restores it before the count is set.
        waitFor(() -> "无 货".equals(text(sheet, R.id.bt_confirm)));
        tap(withText(sheet, "M"));
        waitFor(() -> "确 定".equals(text(sheet, R.id.bt_confirm)));
        count(sheet, "3");
        tap(sheet.findViewById(R.id.bt_confirm));
        waitFor(() -> "成功加入购物车".equals(lastToast()));
        // The quantity is read from the server's store record for spec 2001, the M size confirmed
        // in the sheet.
        assertEquals(3, mine("carts", "specId", "2001").get("quantity").getAsInt());

        GoodDetailActivity nuts = detailFromHome("103");
        // Goods 103 is added without a sheet step, so the test waits for the store record directly
        // and expects the default quantity of 1.
        tap(nuts.findViewById(R.id.add_cart));
        waitFor(() -> mine("carts", "specId", "3001") != null);
        assertEquals(1, mine("carts", "specId", "3001").get("quantity").getAsInt());
        assertEncrypted("portal/api/mall/goodsspec/findgoodsspec", "portal/api/mall/cart/createmallcart");
    }

    @Test
    public void buyNowWithASpec() {
        loggedIn();
        GoodDetailActivity tee = detailFromHome("102");
        tap(tee.findViewById(R.id.buy_now));
        View sheet = sheet("8");
        count(sheet, "2");
        tap(sheet.findViewById(R.id.bt_confirm));
        BalanceActivity balance = checkout("￥128.00");
        // Buy now hands the chosen spec to checkout in the intent and writes no cart record, as
        // the final assertion confirms.
        assertEquals("2001", balance.getIntent().getStringExtra("specId"));
        assertNotNull(withText(balance.getWindow().getDecorView(), "纯棉T恤"));
        assertNull(mine("carts", "specId", "2001"));
    }

    @Test
    public void manageTheCartAndSettle() {
        // Both records go into the store before login and app start, so the cart tab's first fetch
        // loads them. buds is the very object added to the store list, so later reads of it see
        // the server's edits.
        cart("2001", 2);
        JsonObject buds = cart("1001", 1);
        loggedIn();
        MainActivity main = startApp();
        ListView list = cartTab(main, 4);
        View screen = main.getWindow().getDecorView();
        assertEquals("购物车(2)", text(shown(screen, R.id.tv_title_center), R.id.tv_title_center));
        assertEquals("蓝牙耳机", text(row(list, 1), R.id.tv_goods_name));

        // edit: one more earphone, then the white ones instead
        tap(shown(screen, R.id.tv_right));
        // In edit mode the plus button raises the earphones from 1 to 2, both in the store record
        // and in the row's field.
        tap(row(list, 1).findViewById(R.id.add));
        waitFor(() -> buds.get("quantity").getAsInt() == 2 && "2".equals(text(row(list, 1), R.id.et_quantity)));
        // The spec change opens the same sheet at the current spec's stock of 20, and after white
        // is picked the wait repeats for its stock of 3.
        tap(row(list, 1).findViewById(R.id.ll_changespec));
        View sheet = sheet("20");
        tap(withText(sheet, "白色"));
        sheet("3");
        tap(sheet.findViewById(R.id.bt_confirm));
        waitFor(() -> "规格修改成功".equals(lastToast()));
        assertEquals("1002", buds.get("specId").getAsString());

        // all selected: total and count; favourite them
        tap(shown(screen, R.id.cb_selectall));
        tap(shown(screen, R.id.tv_collect));
        waitFor(() -> "收藏成功".equals(lastToast()));
        assertNotNull(mine("collects", "specId", "1002"));
        assertNotNull(mine("collects", "specId", "2001"));

        // delete the T-shirts only
        tap(row(list, 1).findViewById(R.id.cb_check_goods));
        // Select-all had checked both rows, so tapping the earphones' checkbox unchecks them and
        // leaves only the T-shirts for deletion.
        tap(shown(screen, R.id.tv_delete));
        // Nothing is deleted until the confirmation dialog's positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(lastToast()) && rows(list) == 2);
        assertNull(mine("carts", "specId", "2001"));

        // settle the earphones
        tap(shown(screen, R.id.tv_right));
        // Leaving edit mode and checking row 1, the earphones, gives one selected item whose total
        // is 418.00.
        tap(row(list, 1).findViewById(R.id.cb_check_goods));
        assertEquals("￥418.00", text(screen, R.id.tv_payMoney));
        assertEquals("结算(1)", text(screen, R.id.tv_pay));
        tap(shown(screen, R.id.tv_pay));
        BalanceActivity balance = checkout("￥418.00");
        // Settling from the cart sends cart record ids to checkout, not spec ids.
        assertArrayEquals(new CharSequence[]{buds.get("id").getAsString()}, balance.getIntent().getCharSequenceArrayExtra("cartIds"));
    }

    @Test
    public void myFavourites() {
        // This collect for spec 6001 sits beside the store's seeded collect for spec 2001, which
        // the list later removes.
        server.store().list("collects").add(collect("6001"));
        loggedIn();
        MainActivity main = startApp();
        tap(main.findViewById(R.id.tab4));
        tap(shown(main.getWindow().getDecorView(), R.id.collect_good));
        MallCollectActivity favourites = next(MallCollectActivity.class);
        ListView list = (ListView) favourites.findViewById(R.id.lv_list);
        waitFor(() -> rows(list) == 2);
        assertEquals("旧款手表", text(row(list, 0), R.id.tv_description));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_good_status).getVisibility());
        assertEquals("￥59.00", text(row(list, 1), R.id.tv_price));

        // the row's menu: share, then un-collect (applied when the menu closes)
        tap(row(list, 1).findViewById(R.id.iv_bottom));
        tap(find(R.id.item3));
        tap(find(R.id.ll1));
        assertEquals("分享已取消", lastToast());
        tap(row(list, 1).findViewById(R.id.iv_bottom));
        tap(find(R.id.item2));
        assertEquals("已取消收藏", text(find(R.id.tv_collect_title), R.id.tv_collect_title));
        // The store record and the list row only change after the close button, so the wait comes
        // after that tap.
        tap(find(R.id.iv_close));
        waitFor(() -> mine("collects", "specId", "2001") == null && rows(list) == 1);

        // a row opens the goods; edit mode deletes the checked ones
        list.performItemClick(row(list, 0), 0, 0);
        GoodDetailActivity detail = next(GoodDetailActivity.class);
        waitFor(() -> "旧款手表".equals(text(detail.getWindow().getDecorView(), R.id.tv_name)));
        tap(favourites.findViewById(R.id.iv_edit));
        tap(row(list, 0).findViewById(R.id.cb_select));
        tap(favourites.findViewById(R.id.bt_delete));
        // Deleting the one checked favourite empties the collects list in the store and the
        // screen.
        waitFor(() -> server.store().list("collects").size() == 0 && rows(list) == 0);
    }

    /**
     * Builds a collect record for the demo member without adding it to the store; the caller adds
     * it.
     */
    private JsonObject collect(String specId) {
        JsonObject c = new JsonObject();
        c.addProperty("id", server.store().newId());
        c.addProperty("memberId", "1");
        c.addProperty("specId", specId);
        return c;
    }
}
