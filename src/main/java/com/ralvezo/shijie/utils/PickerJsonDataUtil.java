/*
 * Reads a file from assets as one string and turns it into a list of PickerBean with Gson. Callers
 * pass the result of getJson into parseData.
 */
package com.ralvezo.shijie.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvezo.shijie.Bean.databean.PickerBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 省市区选择器的数据：读取assets目录下的json文件并解析
 */
public class PickerJsonDataUtil {

    private static final String TAG = "PickerJsonDataUtil";

    /**
     * 读取assets目录下的文件内容
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        // Try-with-resources closes the reader and the asset stream even when reading fails.
        try (InputStream inputStream = context.getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(
                     new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops the line breaks. That is harmless for JSON, because whitespace
                // between tokens does not matter.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On failure, the text read so far is still returned, which is an empty string if the
            // file could not be opened.
            e.printStackTrace();
            Log.i(TAG, "getJson: 读取" + fileName + "失败");
        }
        return stringBuilder.toString();
    }

    /**
     * 用Gson把省份数组解析成实体
     */
    public ArrayList<PickerBean> parseData(String result) {
        // The TypeToken keeps the generic element type, so the elements are PickerBean and not
        // maps. Malformed JSON makes Gson throw JsonSyntaxException.
        ArrayList<PickerBean> pickerBeans = new Gson().fromJson(result,
                new TypeToken<ArrayList<PickerBean>>() {
                }.getType());
        // Gson returns null for empty input, so a missing asset ends up as an empty list instead
        // of null.
        if (pickerBeans == null) {
            pickerBeans = new ArrayList<>();
        }
        Log.i(TAG, "parseData size: " + pickerBeans.size());
        return pickerBeans;
    }
}
