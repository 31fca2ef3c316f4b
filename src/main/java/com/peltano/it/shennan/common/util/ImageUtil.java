/*
 * Bitmap helper that produces JPEG bytes under a size limit.
 */
package com.peltano.it.shennan.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
    /** JPEG bytes of the bitmap, its quality lowered until they fit in maxLength. */
    public static byte[] bmpToByteArray(Bitmap bmp, int maxLength, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down by 10 from 100 and stops at 10, so there are at most ten
        // compressions, and the result can still exceed maxLength.
        while (out.size() > maxLength && quality > 10) {
            quality -= 10;
            out.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The bitmap is recycled only after the last compress, because the loop reuses it.
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
