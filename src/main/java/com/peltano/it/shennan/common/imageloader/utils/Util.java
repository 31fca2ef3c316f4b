package com.peltano.it.shennan.common.imageloader.utils;

import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

/**
 * Local files as image loader URIs (file://path) and back.
 */
public class Util {
    public static String getLocalUri(String path) {
        return Scheme.FILE.wrap(path);
    }

    public static String getPathByLocalUri(String uri) {
        return uri != null && uri.startsWith(Scheme.FILE.wrap("")) ? Scheme.FILE.crop(uri) : uri;
    }
}
