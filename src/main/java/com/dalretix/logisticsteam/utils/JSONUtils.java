/*
 * One static Gson serves every conversion here and in Result.getData, so all parsing uses the same
 * default settings.
 */
package com.dalretix.logisticsteam.utils;

import com.google.gson.Gson;

/**
 * JSON 转换, 全局共用一个 Gson
 */
public class JSONUtils {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
