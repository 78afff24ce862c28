/*
 * ARouter interceptor that lets every route through unchanged and logs the thread it runs on.
 */
package com.velrimex.sleepspace.interceptor;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

/**
 * 文件描述：拦截器
 */
public class LoginInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // onContinue comes before any check, so no route is held or redirected; the log line below
        // runs after control is already handed back.
        callback.onContinue(postcard);  // 处理完成，交还控制权
        Log.d("process", "LoginInterceptor 拦截器开始执行 线程名称:" + Thread.currentThread().getName());
    }

    @Override
    public void init(Context context) {
        Log.d("process", "LoginInterceptor 拦截器开始init:");
        // 拦截器的初始化，会在sdk初始化的时候调用该方法，仅会调用一次
    }
}
