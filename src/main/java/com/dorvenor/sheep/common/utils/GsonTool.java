/*
 * Gson helpers.
 */
package com.dorvenor.sheep.common.utils;

import com.google.gson.Gson;

public class GsonTool {

    /**
     * 把json解析为一个对象
     */
    public static <T> T parseOneFromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
