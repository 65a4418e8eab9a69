/*
 * Wraps one private SharedPreferences file and picks the typed put or get method from the runtime
 * class of the value or the default. Values should be read back with a default of the same type
 * they were stored with.
 */
package com.ralvezo.shijie.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * SharedPreferences存取工具：所有数据保存在同一个文件中
 */
public class SharedPreferencesHelper {

    private static final String TAG = "SharedPreferencesHelper";

    //保存的文件名
    private static final String FILE_NAME = "shijie_share_data";

    private final SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按object的类型选择保存方法
     */
    public void put(String key, Object object) {
        Log.i(TAG, "put key: " + key);
        // Each put opens its own editor and commits only that key.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types are stored as their toString, so a Double 1.5 becomes the string "1.5"
            // and must be read back with a String default. Passing null for a string value removes
            // the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型选择读取方法
     */
    public Object get(String key, Object defaultObject) {
        // The type of the default decides the getter. Reading a key with a default of another type
        // than the stored value makes SharedPreferences throw ClassCastException.
        if (defaultObject instanceof String) {
            return sharedPreferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }
        // A null default, or a default of any other type, is read as a String with a null
        // fallback.
        return sharedPreferences.getString(key, null);
    }

    /**
     * 移除某个key的数据
     */
    public void remove(String key) {
        Log.i(TAG, "remove key: " + key);
        sharedPreferences.edit().remove(key).apply();
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        Log.i(TAG, "clear: ");
        sharedPreferences.edit().clear().apply();
    }
}
