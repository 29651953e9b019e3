package com.selnevik.firemall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.selnevik.firemall.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The start job: the app starts from its launcher and the home tab lists the goods the stand-in holds. */
public class StartTest extends AppTest {

    @Test
    public void homeTabListsTheStandInsGoods() {
        MainActivity main = startApp();
        final ListView list = (ListView) main.findViewById(R.id.homepagelistview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        settle();
        String screen = String.join("|", texts(main.getWindow().getDecorView()));
        for (JsonElement g : server.store().list("goods")) {
            if (g.getAsJsonObject().get("recommend").getAsBoolean()) {
                String name = g.getAsJsonObject().get("name").getAsString();
                assertTrue(name + " not on the home tab: " + screen, screen.contains(name));
            }
        }
    }

    /** The texts of all shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(texts(g.getChildAt(i)));
        }
        return out;
    }
}
