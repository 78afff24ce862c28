/*
 * Fetches an image asynchronously with OkHttp, decodes the response body into a Bitmap and reports
 * it through a BitmapCallback. OkHttp runs both callback methods on its own worker thread rather
 * than the main thread, so any view updates they trigger must be posted to the UI thread.
 */
package com.velrimex.sleepspace.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velrimex.sleepspace.net.CertTrustManager;
import com.velrimex.sleepspace.net.SslSocketFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载网络图片
 */
public class BitmapDownloader {
    public void download(Activity activity, String url, final BitmapCallback callback) {
        Request request = new Request.Builder().url(url).build();
        Call call;
        final OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.sslSocketFactory(new SslSocketFactory(), new CertTrustManager());
        call = client.newCall(request);
        // enqueue returns immediately; onFailure receives connection and I/O errors and passes on
        // only the exception message.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onLoadFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                byte[] bytes;
                try {
                    // 服务器返回二进制流
                    bytes = response.body().bytes();
                    // 转成 Bitmap 对象
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    callback.onBitmapLoaded(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
