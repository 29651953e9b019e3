package com.selnevik.firemall.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnevik.firemall.AppTest;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.ChoosePicActivity;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.bean.OrderListBottomBean;
import com.selnevik.firemall.fragment.ShopMineFragment;
import com.selnevik.firemall.utils.GetImgUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.server.StandIn;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The orders jobs' shared steps: orders in the stand-in's store, the Mine tab's entries, list rows, dialogs. */
abstract class OrdersTest extends AppTest {
    protected MainActivity main;
    protected View mine;
    private long created = System.currentTimeMillis();

    /** only a test sets the pay stand-ins' paid answer; the next test gets unpaid again */
    @After
    public void unpaidAgain() {
        WXAPIFactory.TEST_PAID = false;
        PayTask.TEST_PAID = false;
    }

    /** An order of the demo user of one goods spec, as checkout, payment and shipping leave it. */
    protected JsonObject order(String status, String specId, int quantity) {
        JsonObject goods = null, spec = null;
        for (JsonElement g : server.store().list("goods")) {
            for (JsonElement sp : g.getAsJsonObject().getAsJsonArray("specs")) {
                if (sp.getAsJsonObject().get("id").getAsString().equals(specId)) {
                    goods = g.getAsJsonObject();
                    spec = sp.getAsJsonObject();
                }
            }
        }
        double price = spec.get("price").getAsDouble(), fee = goods.get("logisticsAmount").getAsDouble();
        JsonObject o = new JsonObject(), line = new JsonObject();
        o.addProperty("id", server.store().newId());
        o.addProperty("memberId", "1");
        o.add("storeId", goods.get("storeId"));
        o.addProperty("isFicti", goods.get("goodsType").getAsInt() == 1 ? "1" : "2");
        o.addProperty("orderStatus", status);
        o.addProperty("purchaser", "张三");
        o.addProperty("phone", "13800000000");
        o.addProperty("province", "广东");
        o.addProperty("city", "深圳");
        o.addProperty("district", "南山区");
        o.addProperty("address", "科技园南路1号");
        o.addProperty("goodsAmount", money(price * quantity));
        o.addProperty("logisticsAmount", money(fee));
        o.addProperty("orderAmount", money(price * quantity + fee));
        o.addProperty("createTime", String.valueOf(created += 1000));
        if (!"0".equals(status) && !"4".equals(status)) o.addProperty("payTime", String.valueOf(created + 100));
        if ("2".equals(status) || "3".equals(status)) {
            JsonObject l = new JsonObject(), t = new JsonObject();
            l.addProperty("companyName", "顺丰速运");
            l.addProperty("no", "SF1000000001");
            t.addProperty("time", "2024-04-26 10:00:00");
            t.addProperty("context", "顺丰速运已收取快件");
            l.add("traces", new JsonArray());
            l.getAsJsonArray("traces").add(t);
            o.add("logistics", l);
            o.addProperty("feightTime", String.valueOf(created + 200));
        }
        line.addProperty("id", server.store().newId());
        line.add("goodsId", goods.get("id"));
        line.addProperty("specId", specId);
        line.addProperty("price", money(price));
        line.addProperty("goodsNum", String.valueOf(quantity));
        line.addProperty("commentStatus", "0");
        line.addProperty("refundStatus", "0");
        o.add("orderGoodsList", new JsonArray());
        o.getAsJsonArray("orderGoodsList").add(line);
        server.store().list("orders").add(o);
        return o;
    }

    /** Mine → an entry → the screen it starts (the app is started, logged in, on first use). */
    protected <T extends Activity> T open(int entry, Class<T> screen) {
        if (main == null) {
            loggedIn();
            main = startApp();
            mine = mine(main);
        }
        click(mine, entry);
        return next(screen);
    }

    protected static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listview);
    }

    /** The ids of the orders an order list shows, in order. */
    protected static List<String> shown(Activity a) {
        List<String> ids = new ArrayList<>();
        ListView l = list(a);
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            if (l.getAdapter().getItem(i) instanceof OrderListBottomBean) ids.add(((OrderListBottomBean) l.getAdapter().getItem(i)).orderId);
        }
        return ids;
    }

    protected static void waitShown(Activity a, JsonObject... orders) {
        List<String> want = new ArrayList<>();
        for (JsonObject o : orders) want.add(o.get("id").getAsString());
        waitFor(() -> shown(a).equals(want));
    }

    /** The order list's bottom row (the buttons) of the order, or of the first order shown. */
    protected static View buttons(Activity a, JsonObject... order) {
        ListView l = list(a);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object item = l.getAdapter().getItem(i);
            if (item instanceof OrderListBottomBean
                    && (order.length == 0 || ((OrderListBottomBean) item).orderId.equals(order[0].get("id").getAsString()))) return row(l, i);
        }
        throw new AssertionError("order not shown");
    }

    /**
     * In the picker the caller started, the camera cell; the camera and then the crop app answer,
     * the crop leaving a picture at GetImgUtil.CROP_IMG_DIR. Returns the picture's bytes.
     */
    protected static byte[] takePhoto(Activity caller) throws Exception {
        ChoosePicActivity picker = next(ChoosePicActivity.class);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        run();
        shadowOf(picker).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Activity.RESULT_OK, null);
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        byte[] png = StandIn.png(0x22aa44);
        GetImgUtil.CROP_IMG_DIR.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(GetImgUtil.CROP_IMG_DIR)) {
            f.write(png);
        }
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, null);
        back(caller, picker);
        return png;
    }

    /** The bytes the image host keeps at an uploaded picture's URL. */
    protected byte[] uploaded(String url) {
        return server.store().file(url.substring("http://img.mall.example/".length()));
    }

    protected static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    protected static JsonObject line(JsonObject order) {
        return order.getAsJsonArray("orderGoodsList").get(0).getAsJsonObject();
    }

    protected JsonObject spec(String specId) {
        for (JsonElement g : server.store().list("goods")) {
            for (JsonElement sp : g.getAsJsonObject().getAsJsonArray("specs")) {
                if (sp.getAsJsonObject().get("id").getAsString().equals(specId)) return sp.getAsJsonObject();
            }
        }
        throw new AssertionError("no spec " + specId);
    }

    /** The app started with the demo user logged in, on the Mine tab once its profile is shown. */
    protected View mine(MainActivity main) {
        click(main, R.id.tab4);
        View mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopMineFragment) mine = f.getView();
        }
        assertNotNull("Mine tab not shown", mine);
        final View m = mine;
        waitFor(() -> text(m, R.id.tv_name).length() > 0);
        return mine;
    }

    protected static void type(View root, int id, String text) {
        ((android.widget.EditText) root.findViewById(id)).setText(text);
    }

    /** The first view under root whose tag under key equals the value, or null. */
    protected static View tagged(View root, int key, Object value) {
        if (value.equals(root.getTag(key))) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = tagged(((android.view.ViewGroup) root).getChildAt(i), key, value);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** A list row: the one shown, or else as the list's adapter makes it (headers count in the positions). */
    protected static View row(ListView list, int position) {
        run();
        int shown = position - list.getFirstVisiblePosition();
        if (shown >= 0 && shown < list.getChildCount()) return list.getChildAt(shown);
        return list.getAdapter().getView(position, null, list);
    }

    /** The position of the first row whose item is of that type, at or after from. */
    protected static int rowOf(ListView list, Class<?> type, int from) {
        android.widget.ListAdapter a = list.getAdapter();
        for (int i = from; i < a.getCount(); i++) {
            if (a.getItem(i) != null && type.isInstance(a.getItem(i))) return i;
        }
        throw new AssertionError("no row of " + type.getSimpleName());
    }

    protected static void waitForAdapter(ListView list, int rows) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
    }

    /** Taps the positive button of the alert dialog last shown. */
    protected static void confirm() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", d);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run();
    }

    protected static void waitForStart() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

}
