/*
 * Trims trailing zeros from decimal text.
 */
package com.raldevan.base.app.utils;

public class Arith {

    /**
     * 去掉小数末尾多余的 0 和小数点，如 "12.50" -> "12.5"，"12.00" -> "12"
     */
    public static String rvZeroAndDot(String s) {
        if (s == null || !s.contains(".")) {
            return s;
        }
        // Only text with a dot gets here: 10.0 becomes 10. and then 10, while 100 stays unchanged.
        return s.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
