/*
 * String helpers that treat null as empty; getValueIgnoreNull maps null to an empty string, so
 * callers never receive null.
 */
package com.peltano.it.shennan.common.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Equal strings, two nulls included. */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String getValueIgnoreNull(String s) {
        return s == null ? "" : s;
    }
}
