/*
 * Keeps one shared BitmapUtils that is built on the first init or get call. Both methods lock the
 * class, so concurrent callers never create two instances.
 */
package com.selnevik.firemall.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.selnevik.firemall.global.MyApplication;

/**
 * 全局共用的 BitmapUtils
 */
public class BitmapHelper {

    private static BitmapUtils bitmapUtils;

    public static synchronized void init(Context context) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
        }
    }

    public static synchronized BitmapUtils getBitmapUtils() {
        if (bitmapUtils == null) {
            init(MyApplication.getContext());
        }
        return bitmapUtils;
    }
}
