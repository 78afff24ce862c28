/*
 * Builds OkHttp request bodies by turning a parameter map into a JSON string with Gson and tagging
 * it as UTF-8 JSON.
 */
package com.velrimex.sleepspace.net;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request bodies: a parameter map sent as JSON (nested maps and lists included).
 */
public class RequestBodies {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody create(Map<String, ?> map) {
        // A fresh Gson is made on each call, so no serializer settings are shared between calls.
        return RequestBody.create(JSON, new Gson().toJson(map));
    }
}
