/*
 * Adds and multiplies doubles through BigDecimal so that money amounts avoid binary rounding
 * drift.
 */
package com.ralvezo.shijie.utils;

import java.math.BigDecimal;

/**
 * 精确的加法、乘法运算（金额计算，避免double的精度误差）
 */
public class ComputeUtil {

    /**
     * 加法
     */
    public static double add(double v1, double v2) {
        // Double.toString gives the shortest decimal form, so 0.1 becomes exactly 0.1. As a
        // result, add(0.1, 0.2) returns 0.3, whereas plain 0.1 + 0.2 gives 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 乘法
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
}
