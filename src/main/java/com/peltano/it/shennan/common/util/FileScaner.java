/*
 * Collects files whose lowercased names end with one of the given suffixes by walking each folder
 * and its subfolders, then sorts them by modification time, newest first, and passes their
 * absolute paths to the listener. As a Runnable it runs on whatever thread the caller picks. stop
 * sets a volatile flag that cuts the walk short and suppresses the callback.
 */
package com.peltano.it.shennan.common.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Finds the files with the given suffixes in folders and their subfolders, newest first. */
public class FileScaner implements Runnable {
    /**
     * Kept lowercase because names are lowercased before matching; an uppercase suffix would never
     * match.
     */
    public static final String[] PIC_SUFFIX = {".jpg", ".jpeg", ".png", ".bmp", ".gif"};

    public interface PhotoFinderListener {
        void fileScanerResult(FileScaner scaner, List<String> result);
    }

    private final String[] suffixes;
    private final String[] dirs;
    private final PhotoFinderListener listener;
    /**
     * Volatile, so a stop called from another thread is seen by the scanning thread.
     */
    private volatile boolean stopped;

    public FileScaner(String[] suffixes, String[] dirs, PhotoFinderListener listener) {
        this.suffixes = suffixes;
        this.dirs = dirs;
        this.listener = listener;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void run() {
        List<File> found = new ArrayList<File>();
        for (String dir : dirs) {
            scan(new File(dir), found);
        }
        // Newest first: b is compared to a, so the larger lastModified value sorts earlier.
        java.util.Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> result = new ArrayList<String>();
        for (File f : found) {
            result.add(f.getAbsolutePath());
        }
        // A stop that arrives after the walk has finished still suppresses the result.
        if (!stopped && listener != null) {
            listener.fileScanerResult(this, result);
        }
    }

    private void scan(File dir, List<File> found) {
        File[] files = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder, so such a folder is skipped;
        // the stop check here ends each level of the recursion early.
        if (files == null || stopped) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, found);
            } else {
                String name = f.getName().toLowerCase(Locale.US);
                for (String s : suffixes) {
                    if (name.endsWith(s)) {
                        found.add(f);
                        // The break adds a file only once, even if it matches more than one
                        // suffix.
                        break;
                    }
                }
            }
        }
    }
}
