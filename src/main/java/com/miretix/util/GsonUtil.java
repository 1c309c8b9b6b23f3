/*
 * Wraps one shared Gson instance for converting between JSON text, arbitrary objects and typed
 * classes.
 */
package com.miretix.util;

import com.google.gson.Gson;

/** Gson 解析 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T parseJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /** 解析json文本或已解析的对象(Map, JSONObject...) */
    public static <T> T parseObject(Object obj, Class<T> cls) {
        if (obj == null) return null;
        // Strings and org.json JSONObjects already print as JSON text. Any other object, such as a
        // Map, is first serialized by Gson and then parsed into cls, which converts it field by
        // field.
        String json = obj instanceof String || obj instanceof org.json.JSONObject ? obj.toString() : gson.toJson(obj);
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
