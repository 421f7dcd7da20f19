/*
 * Envelope for server replies that keeps data as an unparsed Gson tree until the caller picks a
 * target type through one of the getData overloads.
 */
package com.dalretix.logisticsteam.model;

import com.dalretix.logisticsteam.utils.JSONUtils;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/**
 * 接口统一返回: {"code":0,"msg":"...","data":...}, code 为 0 表示成功。
 * data 保留为 JSON, 由调用方按需要的类型转换。
 */
public class Result {
    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }

    public <T> T getData(Class<T> clazz) {
        return JSONUtils.getGson().fromJson(data, clazz);
    }

    /**
     * Use this overload for generic targets: a TypeToken for, say, ArrayList<TrackVideo> keeps the
     * element type, which a plain Class cannot carry.
     */
    public <T> T getData(TypeToken<T> typeToken) {
        return JSONUtils.getGson().fromJson(data, typeToken.getType());
    }
}
