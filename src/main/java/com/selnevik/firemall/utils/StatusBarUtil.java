/*
 * Lets content draw under the status bar and, on API 21 and up, colors the bar transparent, black
 * with a given alpha, or with a drawable in an added view. Layouts must reserve the status bar
 * height themselves.
 */
package com.selnevik.firemall.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：内容延伸到状态栏下，标题栏自己留出状态栏高度
 */
public class StatusBarUtil {

    private static final String TAG_STATUS_VIEW = "status_bar_view";

    /**
     * @param alpha       状态栏黑色遮罩的透明度(0-255)，translucent 为 true 时不用
     * @param translucent true 时状态栏完全透明
     */
    public static void setStatusBarTranslucent(Activity activity, int alpha, boolean translucent) {
        Window window = activity.getWindow();
        // The translucent flag is cleared because setStatusBarColor has no effect while it is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE extends content under the status bar without hiding
        // the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Below API 21 only the layout flags apply, and the bar keeps its theme color.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // For example, alpha 128 gives a half-opaque black bar.
            window.setStatusBarColor(translucent ? Color.TRANSPARENT : Color.argb(alpha, 0, 0, 0));
        }
    }

    /**
     * 用 drawable 作为状态栏背景
     */
    public static void setStatusBarDrawable(Activity activity, Drawable drawable, int alpha) {
        setStatusBarTranslucent(activity, alpha, true);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Looking the view up by tag reuses it on repeat calls instead of adding a second one.
        View statusView = decor.findViewWithTag(TAG_STATUS_VIEW);
        if (statusView == null) {
            statusView = new View(activity);
            statusView.setTag(TAG_STATUS_VIEW);
            // The view is added at full width and status bar height as a child of the decor view.
            decor.addView(statusView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getStatusHeight(activity)));
        }
        // Each call replaces the background, which shows through the transparent bar set at the
        // start.
        statusView.setBackground(drawable);
    }
}
