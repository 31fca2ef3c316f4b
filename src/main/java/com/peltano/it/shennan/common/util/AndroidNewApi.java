/*
 * Static wrapper that removes a global layout listener from a ViewTreeObserver through one shared
 * call.
 */
package com.peltano.it.shennan.common.util;

import android.view.ViewTreeObserver;

public class AndroidNewApi {
    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }
}
