package com.ralvezo.shijie.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide加载图片
 */
public class GlideUtils {

    private static final String TAG = "GlideUtils";

    /**
     * 加载网络图片
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Log.i(TAG, "loadImage url: " + url);
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载网络图片，失败时改为加载errorUrl（为空时不加载）
     */
    public static void loadImage(Context context, String url, ImageView imageView, String errorUrl) {
        Log.i(TAG, "loadImage url: " + url + " == errorUrl: " + errorUrl);
        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!TextUtils.isEmpty(errorUrl)) {
            requestBuilder = requestBuilder.error(Glide.with(context).load(errorUrl));
        }
        requestBuilder.into(imageView);
    }
}
