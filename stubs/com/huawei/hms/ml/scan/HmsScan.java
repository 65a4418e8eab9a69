// A small replacement for the com.huawei.hms scan kit, written for this app: only its QR code
// bitmap builder, which hands the encoding on to zxing.
package com.huawei.hms.ml.scan;

/**
 * 码制常量
 */
public class HmsScan {

    /** 二维码 */
    public static final int QRCODE_SCAN_TYPE = 1;

    private HmsScan() {
    }
}
