package com.peltano.it.shennan.activity.ui.zoomable;

import java.util.Observable;

/**
 * What part of the content shows: the zoom (1 fits the content to the view) and the pan, the
 * content point at the view's centre in content units (0.5, 0.5 is the middle).
 */
public class ZoomState extends Observable {
    private float mZoom = 1f;
    private float mPanX = 0.5f;
    private float mPanY = 0.5f;

    public float getZoom() {
        return mZoom;
    }

    public void setZoom(float zoom) {
        if (zoom != mZoom) {
            mZoom = zoom;
            setChanged();
        }
    }

    public float getPanX() {
        return mPanX;
    }

    public void setPanX(float panX) {
        if (panX != mPanX) {
            mPanX = panX;
            setChanged();
        }
    }

    public float getPanY() {
        return mPanY;
    }

    public void setPanY(float panY) {
        if (panY != mPanY) {
            mPanY = panY;
            setChanged();
        }
    }

    /** Horizontal zoom relative to the view; aspectQuotient is the content's aspect over the view's. */
    public float getZoomX(float aspectQuotient) {
        return Math.min(mZoom, mZoom * aspectQuotient);
    }

    public float getZoomY(float aspectQuotient) {
        return Math.min(mZoom, mZoom / aspectQuotient);
    }
}
