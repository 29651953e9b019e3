package com.selnevik.firemall.account;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.selnevik.firemall.AppTest;
import com.selnevik.firemall.R;
import com.selnevik.firemall.activity.MainActivity;
import com.selnevik.firemall.fragment.ShopMineFragment;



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

    protected JsonObject demoUser() {
        return server.store().user("13800000000");
    }

}
