/*
 * Wraps request parameters in a fixed envelope and passes it to JSONUtils.toJson. The envelope
 * holds a top-level version, a limit object with an empty uid and the system code, and the
 * caller's map under param.
 */
package com.dalretix.logisticsteam.utils;

import java.util.HashMap;

public class JsonUtil {
    private static String SYSTEMCODE = "6";
    private static String VERSIONCODE = "1";
    public static String getJsonParam(HashMap<String,Object> paramsMap) {
        HashMap<String,Object> limitParam = new HashMap<>();
        limitParam.put("uid", "");
        limitParam.put("systemCode", SYSTEMCODE);
        HashMap<String,Object> params = new HashMap<>();
        params.put("version", VERSIONCODE);
        params.put("limit", limitParam);
        params.put("param", paramsMap);
        return JSONUtils.toJson(params);
    }
}
