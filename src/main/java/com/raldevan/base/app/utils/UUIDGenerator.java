/*
 * Returns the first 16 hex characters of a random UUID with its dashes removed.
 */
package com.raldevan.base.app.utils;

import java.util.UUID;

public class UUIDGenerator {

    /**
     * 16 位不含 "-" 的随机串
     */
    public static String getUUIDShort() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
