/*
 * Application subclass that stores itself in a static field when created, so getContext returns
 * null until Application.onCreate has run.
 */
package com.ralvezo.shijie.base;

import android.app.Application;
import android.util.Log;

public class MyApp extends Application {
    private static MyApp mContext;
    private static final String TAG = "MyApp";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: ");
        //初始化系统上下文
        mContext = this;
    }

    public static MyApp getContext(){
        return mContext;
    }
}
