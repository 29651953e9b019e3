/*
 * Persists cookies in one SharedPreferences file, keyed by cookie name. Each value is the source
 * URL, a newline, then the cookie's header form. add writes or deletes entries, while get decodes
 * every entry and prunes the expired or unreadable ones. Both run under one class-wide lock, so
 * separate instances sharing the file do not interleave.
 */
package com.selnevik.firemall.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookie 保存在 SharedPreferences，每个 RequestUtil 都读同一份。
 * 登录在 api.mall.example，自动重新登录在 api.shop.example，接口两个域名都有，
 * 所以按 Cookie 名保存，不区分域名，会话在所有域名共用；过期的 Cookie 丢弃。
 */
public class PersistentCookieStore {

    private static final String SP_NAME = "cookie_prefs";

    private final SharedPreferences sp;

    public PersistentCookieStore(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void add(HttpUrl url, Cookie cookie) {
        synchronized (PersistentCookieStore.class) {
            if (isExpired(cookie)) {
                // An expired cookie deletes any stored cookie of the same name, which is how a
                // server clears one.
                sp.edit().remove(cookie.name()).commit();
            } else {
                sp.edit().putString(cookie.name(), url + "\n" + cookie).commit();
            }
        }
    }

    /**
     * url is not used to filter, so every valid stored cookie is returned.
     */
    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        synchronized (PersistentCookieStore.class) {
            SharedPreferences.Editor editor = null;
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                Cookie cookie = decode(String.valueOf(entry.getValue()));
                if (cookie != null && !isExpired(cookie)) {
                    result.add(cookie);
                } else {
                    if (editor == null) {
                        editor = sp.edit();
                    }
                    editor.remove(entry.getKey());
                }
            }
            if (editor != null) {
                editor.commit();
            }
        }
        return result;
    }

    private static boolean isExpired(Cookie cookie) {
        // OkHttp gives a cookie without an expiry a far-future expiresAt, so such cookies are kept
        // until replaced.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    private static Cookie decode(String value) {
        // The first newline splits the URL from the cookie. A value with no newline, or whose URL
        // or cookie fails to parse, yields null and is removed by get.
        int split = value.indexOf('\n');
        if (split < 0) {
            return null;
        }
        HttpUrl url = HttpUrl.parse(value.substring(0, split));
        return url == null ? null : Cookie.parse(url, value.substring(split + 1));
    }
}
