// A small replacement for the com.huawei.hms scan kit, written for this app: only its QR code
// bitmap builder, which hands the encoding on to zxing.
package com.huawei.hms.ml.scan;

import android.graphics.Color;

/**
 * 生成码图的选项：码的颜色、背景色、四周留白（以码的模块为单位）。由 Creator 创建
 */
public class HmsBuildBitmapOption {

    private final int mBitmapColor;
    private final int mBitmapBackgroundColor;
    private final int mBitmapMargin;

    private HmsBuildBitmapOption(Creator creator) {
        mBitmapColor = creator.mBitmapColor;
        mBitmapBackgroundColor = creator.mBitmapBackgroundColor;
        mBitmapMargin = creator.mBitmapMargin;
    }

    public int getBitmapColor() {
        return mBitmapColor;
    }

    public int getBitmapBackgroundColor() {
        return mBitmapBackgroundColor;
    }

    public int getBitmapMargin() {
        return mBitmapMargin;
    }

    /**
     * 黑码白底、留白 1（本应用没有改这些值的调用）
     */
    public static class Creator {

        /**
         * Fixed, with no setters, unlike the HMS Creator, which has them.
         */
        private final int mBitmapColor = Color.BLACK;
        private final int mBitmapBackgroundColor = Color.WHITE;
        private final int mBitmapMargin = 1;

        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption(this);
        }
    }
}
