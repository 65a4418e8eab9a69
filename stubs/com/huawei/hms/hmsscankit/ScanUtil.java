// A small replacement for the com.huawei.hms scan kit, written for this app: only its QR code
// bitmap builder, which hands the encoding on to zxing.
package com.huawei.hms.hmsscankit;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;

import java.util.EnumMap;
import java.util.Map;

/**
 * 把文字内容生成码图
 */
public class ScanUtil {

    private static final String TAG = "ScanUtil";

    private ScanUtil() {
    }

    /**
     * 生成 width x height 的二维码（type 只有 HmsScan.QRCODE_SCAN_TYPE），颜色和留白取自 option
     *
     * @throws WriterException 编码失败
     */
    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption option)
            throws WriterException {
        // Type is only logged; this stub always draws a QR code, unlike HMS Scan Kit, which
        // honours type.
        Log.i(TAG, "buildBitmap: type " + type + " " + width + "x" + height);
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, option.getBitmapMargin());
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (com.google.zxing.WriterException e) {
            throw new WriterException(e.getMessage(), e);
        }
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int[] pixels = new int[matrixWidth * matrixHeight];
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                pixels[y * matrixWidth + x] = matrix.get(x, y)
                        ? option.getBitmapColor() : option.getBitmapBackgroundColor();
            }
        }
        return Bitmap.createBitmap(pixels, matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
    }
}
