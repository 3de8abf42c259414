/*
 * One shared Gson serves both methods, so a null return is the caller's only sign of a failed
 * parse.
 */
package com.fendalor.mmhcustomer.model.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 解析；空或无法解析的 json 得到 null
 */
public class MyGsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T getBeanByJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The TypeToken carries the element type that erasure would otherwise lose, for example new
     * TypeToken<List<SortType>>(){}.
     */
    public static <T> List<T> getBeanListData(String json, TypeToken<List<T>> token) {
        try {
            return gson.fromJson(json, token.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
