/*
 * Static pass-through to GsonUtils that turns objects into JSON strings and JSON back into
 * instances of a given class.
 */
package com.dalviria.easyandroid.helper.json;

import cn.drabevex.easyandroid.util.gson.GsonUtils;

public class JsonUtils {

    public static String toJson(Object object) {
        return GsonUtils.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GsonUtils.fromJson(json, cls);
    }
}
