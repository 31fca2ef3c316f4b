/*
 * A lazily created singleton subclass of the library loader that puts a cache check in front of
 * the inherited displayImage. The check applies only to http and https URIs when cacheOnly is set.
 * Every other case goes straight to the library's normal loading.
 */
package com.peltano.it.shennan.common.imageloader.core;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;

/**
 * Universal Image Loader with the project's cache-only form of displayImage: with cacheOnly set
 * a web image that is neither in the memory nor in the disc cache is not downloaded, and the load
 * is cancelled instead. A picture on the device is always shown.
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {
    /**
     * volatile ensures that double-checked locking publishes a fully constructed instance.
     */
    private static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Protected, so instances come only from getInstance or from subclasses.
     */
    protected ImageLoader() {
        super();
    }

    public void displayImage(String uri, boolean cacheOnly, ImageAware imageAware, DisplayImageOptions options,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        Scheme scheme = Scheme.ofUri(uri);
        if (cacheOnly && (scheme == Scheme.HTTP || scheme == Scheme.HTTPS) && !isCached(uri)) {
            // Cancelling drops any earlier task for this view, so an older load cannot show a
            // different image later.
            cancelDisplayTask(imageAware);
            if (listener != null) {
                // The listener receives a cancel, not a failure, along with the wrapped view.
                listener.onLoadingCancelled(uri, imageAware.getWrappedView());
            }
            return;
        }
        displayImage(uri, imageAware, options, listener, progressListener);
    }

    public void displayImage(String uri, boolean cacheOnly, ImageView imageView, ImageLoadingListener listener) {
        // Passing null options makes the library use its configured default display options.
        displayImage(uri, cacheOnly, new ImageViewAware(imageView), null, listener, null);
    }

    private boolean isCached(String uri) {
        // Memory cache keys for a URI also encode a size, so any key found for the URI counts as
        // cached.
        if (!MemoryCacheUtil.findCacheKeysForImageUri(uri, getMemoryCache()).isEmpty()) {
            return true;
        }
        DiscCacheAware disc = getDiscCache();
        // There may be no disc cache; an entry whose file is not on disk counts as not cached.
        File file = disc == null ? null : disc.get(uri);
        return file != null && file.exists();
    }
}
