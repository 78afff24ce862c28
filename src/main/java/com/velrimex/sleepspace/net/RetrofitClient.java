/*
 * Builds the shared OkHttp client and Retrofit instance used for API calls, and provides stream
 * transformers that unwrap HttpResult envelopes. Every request gets an accessToken header, passes
 * a network-level logging interceptor and is decoded by ResponseConverterFactory. The transformers
 * emit the data for code 200 and otherwise raise a ServerException. Work runs on an IO thread and
 * results are delivered on the Android main thread, where ApiObserver converts errors through
 * ApiErrorHandler.
 */
package com.velrimex.sleepspace.net;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.velrimex.architecture.app.SharedData;
import com.velrimex.sleepspace.net.entity.HttpResult;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.reactivestreams.Publisher;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    private static final CacheControl offlineCacheControl = new CacheControl.Builder()
            .onlyIfCached()
            .maxStale(7, TimeUnit.SECONDS)
            .build();
    private static HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;//设置log打印等级
    /**
     * The logger body is empty, so even at BODY level every line the interceptor produces is
     * discarded.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
        }
    });
    private static Retrofit retrofit = null;

    private static Interceptor cacheInterceptor = chain -> rewriteCacheHeaders(chain);

    /**
     * Built during static initialization, which runs in textual order: loggingInterceptor must
     * stay declared above this field or configureBuilder would receive it as null.
     */
    private static OkHttpClient httpClient = configureBuilder(new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    // The token is read on each request, not when the client is built, so a new
                    // SharedData.token takes effect without a rebuild; a null token sends an empty
                    // header.
                    Request request = chain.request().newBuilder()
                            .addHeader("accessToken", SharedData.token == null ? "" : SharedData.token)
                            .build();
                    return chain.proceed(request);
                }
            })).build();

    private static Response rewriteCacheHeaders(Interceptor.Chain chain) throws IOException {

        String cacheControl = "public, only-if-cached, max-stale=" + 3600;

        return chain.proceed(chain.request())
                .newBuilder()
                .removeHeader("Pragma")
                .removeHeader("Cache-Control")
                .header("Cache-Control", cacheControl)
                .build();
    }


    /**
     * 配置OkHttpClient.Builder
     */
    private static OkHttpClient.Builder configureBuilder(OkHttpClient.Builder builder) {

        // Application interceptors run before network interceptors, so the logging added here sees
        // the accessToken header.
        return builder
                .retryOnConnectionFailure(true)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .sslSocketFactory(new SslSocketFactory(), new CertTrustManager())
                .addNetworkInterceptor(loggingInterceptor.setLevel(logLevel));//网络上的Interceptor
    }

    /**
     * Retrofit create: one instance, built again when asked for another base URL
     */
    public static Retrofit getRetrofit(String baseUrl) {

        //同步调用单例模式
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            synchronized (RetrofitClient.class) {
                // Checked again under the lock so that two threads asking for the same URL build
                // one instance. A different URL replaces the shared instance but keeps httpClient,
                // so alternating between two URLs rebuilds on every switch.
                if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(ResponseConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(httpClient)
                            .build();
                }
            }
        }
        return retrofit;
    }

    /**
     * 获取 null的转换器
     */
    public static <T> FlowableTransformer<HttpResult<T>, T> transformNullableResult() {
        return upstream -> applyNullableTransform(upstream);
    }

    /**
     * 以防为null的情况已经构建null的数据的情况
     */
    @SuppressWarnings(value = {"unchecked", "deprecation"})
    private static <T> Publisher applyNullableTransform(Flowable upstream) {
        // Subscription moves to the IO scheduler and results are observed on the main thread, so
        // ApiObserver callbacks may touch the UI.
        return upstream
                .flatMap(new Function<HttpResult<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(final HttpResult<T> result) {
                        return subscriber -> {
                            // With code 200 and null data, the String "success" is emitted in
                            // place of T through an unchecked cast. It arrives without a
                            // ClassCastException only where T is String or a supertype of it.
                            if (result.getCode() == 200) {
                                if (result.getData() == null) {
                                    result.setMessage("success");
                                    result.setCode(200);
                                    subscriber.onNext((T) result.getMessage());
                                } else
                                    subscriber.onNext(result.getData());
                            } else {
                                subscriber.onError(toServerException(result));
                            }
                            subscriber.onComplete();
                        };
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取 非null的转换器
     */
    public static <T> FlowableTransformer<HttpResult<T>, T> transformNonNullResult() {
        return upstream -> applyNonNullTransform(upstream);
    }

    /**
     * 数据不为空的转换器，数据为空则手动构建错误
     */
    @SuppressWarnings(value = {"unchecked", "deprecation"})
    private static <T> Publisher applyNonNullTransform(Flowable upstream) {
        return upstream
                .flatMap(new Function<HttpResult<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(final HttpResult<T> result) {
                        return subscriber -> {
                            if (result.getCode() == 200) {
                                // Unlike the nullable variant, missing data becomes an error:
                                // ServerException(204, "数据为空", null). ApiErrorHandler passes that
                                // message through unchanged because no case matches it.
                                if (result.getData() == null) {
                                    result.setMessage("数据为空");
                                    result.setCode(204);
                                    subscriber.onError(toServerException(result));
                                } else
                                    subscriber.onNext(result.getData());
                            } else {
                                // Non-200 results keep the server's code and message, so a message
                                // of "TOKEN_INVALID" shows up as "登录失效" in onApiError.
                                subscriber.onError(toServerException(result));
                            }
                            subscriber.onComplete();
                        };
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> ApiErrorHandler.ServerException toServerException(HttpResult<T> result) {
        // getData() is stored as object, so a caller can still read any payload sent with an
        // error.
        return new ApiErrorHandler.ServerException(result.getCode(), result.getMessage(), result.getData());
    }
}
