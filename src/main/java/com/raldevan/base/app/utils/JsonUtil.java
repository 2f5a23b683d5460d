/*
 * Serializes a string map to JSON with a new Gson instance on each call.
 */
package com.raldevan.base.app.utils;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtil {

    public static String map2json(Map<String, String> map) {
        return new Gson().toJson(map);
    }
}
