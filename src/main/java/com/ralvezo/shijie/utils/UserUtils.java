/*
 * Checks a string against the mainland mobile number pattern.
 */
package com.ralvezo.shijie.utils;

import java.util.regex.Pattern;

/**
 * 用户信息校验
 */
public class UserUtils {

    //大陆手机号：11位，1开头，第二位3-9
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否是手机号
     */
    public static boolean isMobile(String mobile) {
        // For example, "13800000003" matches, while "12800000003" fails on its second digit. A
        // null argument throws NullPointerException from Pattern.matcher.
        return MOBILE_PATTERN.matcher(mobile).matches();
    }
}
