package com.ralvezo.shijie.utils;

import android.Manifest;

/**
 * 需要动态申请的权限组
 */
public class Permission {

    //存储权限
    public static final String[] STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    //相机权限
    public static final String[] CAMERA = new String[]{
            Manifest.permission.CAMERA
    };
}
