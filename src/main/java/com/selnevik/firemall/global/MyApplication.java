/*
 * Holds application-wide state: static handles to the application and its context, a registry of
 * live activities and the cart tab view. The statics are set in onCreate, so they are null before
 * it runs. addAct and removeAct maintain the registry that clearActCache empties.
 */
package com.selnevik.firemall.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.selnevik.firemall.utils.BitmapHelper;
import com.selnevik.firemall.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance;
    private static Context context;

    // 当前存活的Activity
    private final List<Activity> acts = new ArrayList<>();
    // 购物车Tab，加入购物车动画的终点
    private View tabView;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        BitmapHelper.init(context);
    }

    public static Context getContext() {
        return context;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 登录时保存在 "mem_id"
     */
    public String getMemId() {
        // Returns an empty string when nothing is stored under "mem_id".
        return SPUtil.getString(this, "mem_id", "");
    }

    public void addAct(Activity act) {
        synchronized (acts) {
            acts.add(act);
        }
    }

    public void removeAct(Activity act) {
        synchronized (acts) {
            acts.remove(act);
        }
    }

    /**
     * 关闭所有Activity，可在任意线程调用
     */
    public void clearActCache() {
        final List<Activity> list;
        synchronized (acts) {
            // Copies and clears under the lock, then finishes outside it, so activities that call
            // removeAct while finishing never change the list being iterated.
            list = new ArrayList<>(acts);
            acts.clear();
        }
        // Posted to the main looper so it can be called from any thread. isFinishing skips
        // activities that are already closing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Activity act : list) {
                    if (!act.isFinishing()) {
                        act.finish();
                    }
                }
            }
        });
    }

    /**
     * Overwritten on each call; getTabView returns null until it is first set.
     */
    public void setTabView(View tabView) {
        this.tabView = tabView;
    }

    public View getTabView() {
        return tabView;
    }

    public void listenChat() {
        // no IM SDK in this build: nothing to listen to
    }
}
