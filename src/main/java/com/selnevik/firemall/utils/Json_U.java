/*
 * Wraps one shared Gson instance, which is reused for every parse and serialize call.
 */
package com.selnevik.firemall.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Json 解析工具 (Gson)
 */
public class Json_U {

    private static final Gson gson = new Gson();

    /**
     * 解析失败返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null input returns null without calling Gson.
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * null 得到文本 "null"
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
