/*
 * Adapts an RxJava Observer so that callers implement only _onNext for data and _onError for
 * failures. onNext hands each item straight to _onNext. onError turns the throwable into a numeric
 * code and a Chinese message for the user: HTTP failures keep the server's status code, local
 * network failures get 1001 to 1004, and anything else gets 1000. onSubscribe and onComplete only
 * log.
 */
package com.ralvezo.shijie.net;

import android.util.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 描述：网络请求的回调，统一处理错误信息
 */

public abstract class RxSubscriber<T> implements Observer<T> {

    private static final String TAG = "RxSubscriber";

    //网络连接失败
    private static final int CODE_CONNECT_ERROR = 1001;
    //网络连接超时
    private static final int CODE_TIMEOUT = 1002;
    //无法解析服务器地址
    private static final int CODE_UNKNOWN_HOST = 1003;
    //其他网络异常
    private static final int CODE_NETWORK_ERROR = 1004;
    //未知错误
    private static final int CODE_UNKNOWN = 1000;

    /**
     * Receives each item that onNext gets, unchanged.
     */
    public abstract void _onNext(T t);

    /**
     * The code is either an HTTP status from the response or one of the 1000 to 1004 constants
     * above. HTTP statuses stay below 1000, so the two ranges cannot collide.
     */
    public abstract void _onError(int code, String message);

    @Override
    public void onSubscribe(Disposable d) {
        Log.i(TAG, "onSubscribe: ");
    }

    @Override
    public void onNext(T t) {
        Log.i(TAG, "onNext: ");
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        Log.i(TAG, "onError: " + e);
        // The order of these checks matters: ConnectException, SocketTimeoutException and
        // UnknownHostException are all subclasses of IOException. If the IOException branch were
        // moved up, all three would be reported as 1004.
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            _onError(code, getHttpMessage(code));
        } else if (e instanceof ConnectException) {
            _onError(CODE_CONNECT_ERROR, "网络连接失败，请检查网络");
        } else if (e instanceof SocketTimeoutException) {
            _onError(CODE_TIMEOUT, "网络连接超时，请稍后重试");
        } else if (e instanceof UnknownHostException) {
            _onError(CODE_UNKNOWN_HOST, "网络不可用，请检查网络");
        } else if (e instanceof IOException) {
            _onError(CODE_NETWORK_ERROR, "网络异常，请稍后重试");
        } else {
            _onError(CODE_UNKNOWN, "请求失败，请稍后重试");
        }
    }

    @Override
    public void onComplete() {
        Log.i(TAG, "onComplete: ");
    }

    /**
     * HTTP错误码对应的提示
     */
    private String getHttpMessage(int code) {
        switch (code) {
            case 400:
                return "请求参数错误(400)";
            case 401:
                return "登录已失效，请重新登录(401)";
            case 403:
                return "没有访问权限(403)";
            case 404:
                return "请求的地址不存在(404)";
            case 408:
                return "请求超时(408)";
            default:
                // Any status not listed above falls through to here. For example, 503 gives
                // "服务器异常，请稍后重试(503)" and 302 gives "网络请求失败(302)".
                if (code >= 500) {
                    return "服务器异常，请稍后重试(" + code + ")";
                }
                return "网络请求失败(" + code + ")";
        }
    }
}
