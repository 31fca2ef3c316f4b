/*
 * Renders the bitmap by cutting from it the rectangle that the zoom state shows and scaling that
 * rectangle into the view. init wires a DynamicZoomControl to the shared AspectQuotient and
 * registers the view as an observer of the zoom state, so each notified state change invalidates
 * the view. The touch listener from onCreatePinchZoomListener feeds the same control. setImage and
 * onSizeChanged recompute the aspect quotient because it depends on both the view size and the
 * bitmap size.
 */
package com.peltano.it.shennan.activity.ui.zoomable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws a bitmap as its zoom state says, the state driven by a DynamicZoomControl and the touch
 * listener that onCreatePinchZoomListener gives.
 */
public class ImageZoomView extends View implements Observer {
    /**
     * Bitmap filtering smooths the scaled image.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mRectSrc = new Rect();
    private final Rect mRectDst = new Rect();
    /**
     * Shared with the zoom control, which reads it when turning the zoom into a scale for each
     * axis.
     */
    private final AspectQuotient mAspectQuotient = new AspectQuotient();
    protected Bitmap mBitmap;
    protected DynamicZoomControl mZoomControl;

    public ImageZoomView(Context context) {
        super(context);
        init();
    }

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mZoomControl = new DynamicZoomControl();
        mZoomControl.setAspectQuotient(mAspectQuotient);
        mZoomControl.getZoomState().addObserver(this);
        // This overridable factory runs during construction, so a subclass override runs before
        // that subclass's own fields are initialised.
        PinchZoomListener listener = onCreatePinchZoomListener();
        listener.setZoomControl(mZoomControl);
        setOnTouchListener(listener);
    }

    protected PinchZoomListener onCreatePinchZoomListener() {
        return new PinchZoomListener(getContext());
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        updateAspectQuotient();
        invalidate();
    }

    private void updateAspectQuotient() {
        if (mBitmap != null) {
            mAspectQuotient.updateAspectQuotient(getWidth(), getHeight(), mBitmap.getWidth(), mBitmap.getHeight());
            // notifyObservers reaches observers only when updateAspectQuotient called setChanged,
            // that is, when the ratio actually changed.
            mAspectQuotient.notifyObservers();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout the width and height are 0 and the quotient update returns
        // early, so this call fills it in once the size is known.
        updateAspectQuotient();
    }

    @Override
    public void update(Observable observable, Object data) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ZoomState state = mZoomControl.getZoomState();
        if (mBitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float aspectQuotient = mAspectQuotient.get();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        // Screen pixels per bitmap pixel on each axis. For example, zoom 1 and quotient 1 with a
        // 400 px view and a 200 px bitmap give zoomX = 2.
        float zoomX = state.getZoomX(aspectQuotient) * viewWidth / bitmapWidth;
        float zoomY = state.getZoomY(aspectQuotient) * viewHeight / bitmapHeight;

        // The source rectangle is centred on the pan point, which is given as a fraction of the
        // content. With pan 0.5, a 200 px bitmap, a 400 px view and zoomX 2, the left edge is 100
        // - 400/4 = 0 and the right edge is 0 + 200 = 200, which is the whole width.
        mRectSrc.left = (int) (state.getPanX() * bitmapWidth - viewWidth / (zoomX * 2));
        mRectSrc.top = (int) (state.getPanY() * bitmapHeight - viewHeight / (zoomY * 2));
        mRectSrc.right = (int) (mRectSrc.left + viewWidth / zoomX);
        mRectSrc.bottom = (int) (mRectSrc.top + viewHeight / zoomY);
        mRectDst.set(0, 0, viewWidth, viewHeight);

        // Where the visible window runs past the bitmap, the source edge is clamped to the bitmap
        // and the destination edge moves inward by the same amount in screen pixels. The image
        // keeps its scale and the uncovered margin stays empty.
        if (mRectSrc.left < 0) {
            mRectDst.left += -mRectSrc.left * zoomX;
            mRectSrc.left = 0;
        }
        if (mRectSrc.right > bitmapWidth) {
            mRectDst.right -= (mRectSrc.right - bitmapWidth) * zoomX;
            mRectSrc.right = bitmapWidth;
        }
        if (mRectSrc.top < 0) {
            mRectDst.top += -mRectSrc.top * zoomY;
            mRectSrc.top = 0;
        }
        if (mRectSrc.bottom > bitmapHeight) {
            mRectDst.bottom -= (mRectSrc.bottom - bitmapHeight) * zoomY;
            mRectSrc.bottom = bitmapHeight;
        }
        canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
    }
}
