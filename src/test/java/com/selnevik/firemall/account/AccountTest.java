package com.selnevik.firemall.account;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevik.firemall.AppTest;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.fragment.ShopMineFragment;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs' shared steps: the Mine tab, results handed back to the caller, dialogs. */
abstract class AccountTest extends AppTest {

    /** Starts the app and opens the Mine tab; returns the tab's view. */
    protected View openMine(MainActivity main) {
        click(main, R.id.tab4);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopMineFragment) return f.getView();
        }
        throw new AssertionError("Mine tab not shown");
    }

    /** Mine, once the stand-in's profile is shown. */
    protected View loadedMine(MainActivity main) {
        final View mine = openMine(main);
        waitFor(() -> text(mine, R.id.tv_name).length() > 0);
        return mine;
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The finished activity's result is handed to the activity that started it, as Android does. */
    protected static void back(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** The shown view with that text under root, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(lastToast()));
    }

    protected JsonObject demoUser() {
        return server.store().user("13800000000");
    }

    protected static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
