/*
 * Plugs into Retrofit so that every response body is decoded by ResponseConverter. The single Gson
 * made in create is shared by all the converters this factory returns.
 */
package com.velrimex.sleepspace.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit Converter.Factory: each return type is parsed by ResponseConverter with Gson's TypeAdapter for it.
 */
public class ResponseConverterFactory extends Converter.Factory {
    private final Gson gson;

    /**
     * Private, so instances come only from create.
     */
    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // TypeToken.get keeps generic arguments, so a method returning HttpResult<List<T>> gets an
        // adapter for the full type and not just for HttpResult.
        return new ResponseConverter<>(gson.getAdapter(TypeToken.get(type)));
    }
}
