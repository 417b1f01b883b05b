/*
 * Wraps one shared Gson. jsonToList takes a full Type, such as a TypeToken's, because a Class
 * cannot carry a list's element type.
 */
package com.belvenia.base.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T jsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> jsonToList(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
