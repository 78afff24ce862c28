/*
 * Retrofit body converter that reads the whole response as text, requires it to be a JSON object,
 * and hands the re-serialized object to a Gson TypeAdapter.
 */
package com.velrimex.sleepspace.net;

import com.google.gson.TypeAdapter;

import io.reactivex.exceptions.Exceptions;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * 解析服务返回数据
 * <p>
 * Retrofit Converter实现
 * 字符串类型的response转换为自定义的实体对象类型
 */
public class ResponseConverter<T> implements Converter<ResponseBody, T> {

    public TypeAdapter<T> typeAdapter;

    ResponseConverter(TypeAdapter<T> typeAdapter) {
        this.typeAdapter = typeAdapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }

    public T parseBody(ResponseBody body) throws IOException {
        String json = body.string();
        try {
            // A top-level array or non-JSON text throws JSONException here, and it is replaced by
            // a plain Throwable, so the JSONException type is not carried forward.
            JSONObject jsonObject = new JSONObject(json);
            String responseStr = jsonObject.toString();
            return typeAdapter.fromJson(responseStr);
        } catch (JSONException e) {
            e.printStackTrace();
            throw Exceptions.propagate(new Throwable("数据返回错误"));
        } catch (Exception e) {
            e.printStackTrace();
            throw Exceptions.propagate(e);
        } finally {
            // The body is closed on every path, including failures; string() has already consumed
            // it.
            body.close();
        }
    }
}
