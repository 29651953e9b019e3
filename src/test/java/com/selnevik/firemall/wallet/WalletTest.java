package com.selnevik.firemall.wallet;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.selnevik.firemall.AppTest;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.activity.OpenShopActivity;
import com.selnevik.firemall.fragment.ShopMineFragment;
import com.selnevik.firemall.utils.ConstantValues;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The wallet jobs' shared steps: the Mine tab, the open-shop hub and its tabs, results, lists. */
abstract class WalletTest extends AppTest {
    protected MainActivity main;

    /** the app's static flags start as a fresh process has them, and the pay stand-ins answer unpaid */
    @Before
    public void freshFlags() {
        ConstantValues.IS_CHARGE = false;
        ConstantValues.IS_BUY_SHOP_BOOLEAN = false;
        ConstantValues.OPENSHOP_BUY_SUCCES = false;
        ConstantValues.ORDER_ID = null;
        WXAPIFactory.TEST_PAID = false;
        PayTask.TEST_PAID = false;
    }

    /** the app started by the logged-in demo user, its Mine tab once the profile is shown */
    protected View mine() {
        loggedIn();
        main = startApp();
        click(main, R.id.tab4);
        View mine = fragment(main, ShopMineFragment.class).getView();
        waitFor(() -> text(mine, R.id.tv_name).length() > 0);
        return mine;
    }

    /** the app started by the logged-in demo user → tab2 (开店) → the open-shop hub */
    protected OpenShopActivity hub() {
        loggedIn();
        main = startApp();
        click(main, R.id.tab2);
        return next(OpenShopActivity.class);
    }

    /** taps the hub's tab and returns its fragment */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T hubTab(OpenShopActivity hub, int position, Class<T> cls) {
        ((ViewGroup) hub.findViewById(R.id.tabs)).getChildAt(position).performClick();
        idle();
        return fragment(hub, cls);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && !f.isHidden()) return (T) f;
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** the first list under root (lists made in code have no id) */
    protected static ListView list(View root) {
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView lv = list(((ViewGroup) root).getChildAt(i));
                if (lv != null) return lv;
            }
        }
        return null;
    }

    /** the list's data rows (headers and footers left out) */
    protected static int count(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** data row i as the list draws it */
    protected static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /** taps data row i */
    protected static void tapRow(ListView lv, int i) {
        int p = i + lv.getHeaderViewsCount();
        lv.performItemClick(row(lv, i), p, lv.getAdapter().getItemId(p));
        idle();
    }

    /** every text shown under v, joined by "|" */
    protected static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (((ViewGroup) v).getChildAt(i).getVisibility() != View.VISIBLE) continue;
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) b.append(b.length() > 0 ? "|" : "").append(t);
            }
        }
        return b.toString();
    }

    /** the content of the popup window shown last */
    protected static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", w);
        return w.getContentView();
    }

    /**
     * waitFor on a screen whose tasks wait on the clock (delayed posts, animations): tasks run one at a
     * time, due or not, 16 ms of clock apart, as frames do
     */
    protected static void waitFrames(Callable<Boolean> cond) {
        ShadowLooper l = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (int i = 0; i < 200 && !l.getNextScheduledTaskTime().isZero(); i++) {
                l.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            }
            try {
                if (Boolean.TRUE.equals(cond.call())) return;
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    protected JsonObject demo() {
        return server.store().userById("1");
    }
}
