package com.selnevik.firemall.shopping;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnevik.firemall.AppTest;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.GoodDetailActivity;
import com.selnevik.firemall.activity.MainActivity;



import static org.junit.Assert.assertNotNull;

/** The shopping jobs' shared steps: goods and cart rows in the stand-in's store, list rows, windows. */
abstract class ShoppingTest extends AppTest {

    protected static void tap(View v) {
        assertNotNull(v);
        v.performClick();
        run();
    }

    /** the shown view with that id in the topmost window holding one (activity, dialog or popup) */
    protected static View find(int id) {
        View found = null;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View v = shown(WindowManagerGlobal.getInstance().getRootView(name), id);
            if (v != null) found = v;
        }
        return found;
    }

    /** the first shown view with that id under root */
    protected static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = shown(((ViewGroup) root).getChildAt(i), id);
            if (v != null) return v;
        }
        return null;
    }

    /** the shown view under root whose text is the given one */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** the spec record with that id in the stand-in's store */
    protected JsonObject spec(String id) {
        for (JsonElement g : server.store().list("goods")) {
            for (JsonElement sp : g.getAsJsonObject().getAsJsonArray("specs")) {
                if (sp.getAsJsonObject().get("id").getAsString().equals(id)) return sp.getAsJsonObject();
            }
        }
        return null;
    }

    /** n more recommended goods (copies of the nuts) in the stand-in's store; the count of all the home tab lists */
    protected int moreGoods(int n) {
        for (int i = 0; i < n; i++) {
            JsonObject g = server.store().find("goods", "103").deepCopy();
            g.addProperty("id", "90" + i);
            g.addProperty("name", "坚果" + i);
            g.getAsJsonArray("specs").get(0).getAsJsonObject().addProperty("id", "900" + i);
            server.store().list("goods").add(g);
        }
        int listed = 0;
        for (JsonElement g : server.store().list("goods")) {
            if (g.getAsJsonObject().get("recommend").getAsBoolean() && g.getAsJsonObject().get("isShow").getAsInt() == 1) listed++;
        }
        return listed;
    }

    /** a cart row of the demo user, as adding to the cart leaves it */
    protected JsonObject cart(String specId, int quantity) {
        JsonObject c = new JsonObject();
        c.addProperty("id", server.store().newId());
        c.addProperty("memberId", "1");
        c.addProperty("specId", specId);
        c.addProperty("quantity", quantity);
        server.store().list("carts").add(c);
        return c;
    }

    /** the demo user's record of a list with that field value, or null */
    protected JsonObject mine(String list, String field, String value) {
        for (JsonElement e : server.store().list(list)) {
            JsonObject o = e.getAsJsonObject();
            if ("1".equals(o.get("memberId").getAsString()) && value.equals(o.get(field).getAsString())) return o;
        }
        return null;
    }

    /** the rows of a list without its header and footer views */
    protected static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a == null ? 0 : a.getCount();
    }

    /** a row view of a list as its adapter binds it (headers not counted), for rows off the screen */
    protected static View bound(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** the laid-out row of a list at an adapter position (headers not counted) */
    protected static View row(final ListView list, int position) {
        final int p = position + list.getHeaderViewsCount();
        waitFor(() -> p >= list.getFirstVisiblePosition() && p - list.getFirstVisiblePosition() < list.getChildCount());
        return list.getChildAt(p - list.getFirstVisiblePosition());
    }

    /** From the app's start: the home tab's goods row of that goods opened as the detail screen, once loaded. */
    protected GoodDetailActivity detailFromHome(String goodsId) {
        MainActivity main = startApp();
        ListView list = (ListView) main.findViewById(R.id.homepagelistview);
        waitFor(() -> rows(list) > 0);
        String name = server.store().find("goods", goodsId).get("name").getAsString();
        for (int i = 0; i < rows(list); i++) {
            View row = bound(list, i);
            if (name.equals(text(row, R.id.tv_name))) tap(row);
        }
        GoodDetailActivity detail = next(GoodDetailActivity.class);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_name).length() > 0);
        return detail;
    }
}
