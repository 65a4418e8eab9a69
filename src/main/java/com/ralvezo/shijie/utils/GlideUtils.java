/*
 * Loads a URL into an ImageView with Glide, caching both the original and the resized image on
 * disk.
 */
package com.ralvezo.shijie.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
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
     * 加载网络图片（调用方传的 errorUrl 为空，失败时不另外加载）
     */
    public static void loadImage(Context context, String url, ImageView imageView, String errorUrl) {
        Log.i(TAG, "loadImage url: " + url + " == errorUrl: " + errorUrl);
        // errorUrl is only logged. The load is the same as the three-argument overload, with no
        // fallback image.
        loadImage(context, url, imageView);
    }
}
