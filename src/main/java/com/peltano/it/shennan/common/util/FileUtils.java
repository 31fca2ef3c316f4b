package com.peltano.it.shennan.common.util;

import java.io.File;

public class FileUtils {
    /** Bytes of a file, or of all files below a folder. */
    public static long fileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += fileSize(f);
            }
        }
        return size;
    }
}
