// A small replacement for the com.huawei.hms scan kit, written for this app: only its QR code
// bitmap builder, which hands the encoding on to zxing.
package com.huawei.hms.hmsscankit;

/**
 * 生成码图失败
 */
public class WriterException extends Exception {

    public WriterException(String message) {
        super(message);
    }

    public WriterException(String message, Throwable cause) {
        super(message, cause);
    }
}
