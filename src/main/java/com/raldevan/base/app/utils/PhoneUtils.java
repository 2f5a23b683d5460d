/*
 * Checks mainland mobile numbers against a regex.
 */
package com.raldevan.base.app.utils;

import java.util.regex.Pattern;

public class PhoneUtils {
    /**
     * Eleven digits: a 1, then 3 to 9, then nine more; null returns false.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 中国大陆 11 位手机号
     */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
