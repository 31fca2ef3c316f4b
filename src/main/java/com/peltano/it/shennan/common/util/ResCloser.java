/*
 * Closes any AutoCloseable quietly: null is ignored, and a close failure is printed rather than
 * thrown.
 */
package com.peltano.it.shennan.common.util;

public class ResCloser {
    public static void close(AutoCloseable res) {
        if (res == null) {
            return;
        }
        try {
            res.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
