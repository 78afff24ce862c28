/*
 * Adapts an RxJava subscriber to two callbacks: each item goes to onSuccess, and each error is
 * first converted by ApiErrorHandler.toApiException and then given to onApiError; completion is
 * ignored.
 */
package com.velrimex.sleepspace.net;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class ApiObserver<T> extends DisposableSubscriber<T> {

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 错误回调
     */
    public abstract void onApiError(ApiErrorHandler.ApiException exception);

    /**
     * 成功回调
     * <p>
     * 返回数据
     */
    public abstract void onSuccess(T t);

    @Override
    public void onError(Throwable e) {
        onApiError(ApiErrorHandler.toApiException(e));
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
