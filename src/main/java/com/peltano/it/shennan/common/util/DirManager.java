/*
 * Builds folder paths under an app folder on external storage and calls mkdirs on every request;
 * the log folder is made when the class loads.
 */
package com.peltano.it.shennan.common.util;

import android.os.Environment;

import java.io.File;

/** The app's folders on external storage, made when first asked for. */
public class DirManager {
    public static final String sdCardDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String APP_DIR = sdCardDirectory + File.separator + "shennan";
    /**
     * APP_DIR must be declared above this line, since static fields initialise in order and dir
     * would otherwise see it null.
     */
    public static final String LOG_DIR = dir("log");

    private static String dir(String name) {
        File f = new File(APP_DIR, name);
        f.mkdirs();
        return f.getAbsolutePath();
    }

    public static String imageDirectory() {
        return dir("image");
    }

    public static String PhotoDirectory() {
        return dir("photo");
    }
}
