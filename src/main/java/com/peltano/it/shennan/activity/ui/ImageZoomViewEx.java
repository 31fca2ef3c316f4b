/*
 * A zoomable image view that recomputes minimum, maximum and initial zoom from the bitmap and view
 * sizes whenever the image or the view size changes. It also reports single taps as clicks.
 * resetZoom does nothing until both a bitmap and a positive size exist, so whichever of setImage
 * or onSizeChanged comes second sets the zoom. Each touch first goes to a GestureDetector for tap
 * detection, then to the base pinch handling.
 */
package com.peltano.it.shennan.activity.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.peltano.it.shennan.activity.ui.zoomable.ImageZoomView;
import com.peltano.it.shennan.activity.ui.zoomable.PinchZoomListener;
import com.peltano.it.shennan.activity.ui.zoomable.ZoomState;

public class ImageZoomViewEx extends ImageZoomView {
    private View.OnClickListener onClickListener;

    public ImageZoomViewEx(Context context) {
        super(context);
    }

    public ImageZoomViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageZoomViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores the listener; it is called on a single tap.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here and not passed to super, so normal View click handling never
        // fires. It is called only from onSingleTapUp.
        onClickListener = l;
    }

    @Override
    public void setImage(Bitmap bitmap) {
        super.setImage(bitmap);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /**
     * 根据控件大小和图片大小,重设最大最小和默认缩放尺寸
     */
    private void resetZoom() {
        if (mBitmap == null) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        // Before layout the size is zero. Skipping here also keeps relativeScale from dividing by
        // a zero height.
        if (width <= 0 || height <= 0) {
            return;
        }

        int imgW = mBitmap.getWidth();
        int imgH = mBitmap.getHeight();

        // Minimum and maximum are set before the initial zoom is applied and observers are
        // notified.
        setMinZoom(imgW, imgH, width, height);
        setMaxZoom(imgW, imgH, width, height);
        setInitZoom(imgW, imgH, width, height);
        invalidate();
    }

    /**
     * 根据控件大小和图片大小设置最小缩放尺寸
     *
     * @param imgW   图像自然宽度
     * @param imgH   图像自然高度
     * @param width  控件可用宽度
     * @param height 控件可用高度
     */
    private void setMinZoom(int imgW, int imgH, int width, int height) {
        // The scale is content size over view size along the limiting axis. For a 1080x1920 view
        // and a 2000x1000 image, the 60x60 sample gives 60/1080≈0.056 and the quarter image,
        // 500x250, gives 500/1080≈0.463. The larger value, 0.463, is kept, then capped at 1.
        final int minSampleW = 60;
        final int minSampleH = 60;
        final float minReduceScale = 1 / 4f;
        float sampleScale = relativeScale(minSampleW, minSampleH, width, height);
        float imageScale = relativeScale(Math.round(imgW * minReduceScale), Math.round(imgH * minReduceScale),
                width, height);

        float measureScale = Math.max(sampleScale, imageScale);
        measureScale = Math.min(1, measureScale);
        if (mZoomControl != null) {
            mZoomControl.setMinZoom(measureScale);
        }
    }

    /**
     * 根据控件大小和图片大小设置最大缩放尺寸
     *
     * @param imgW   图像自然宽度
     * @param imgH   图像自然高度
     * @param width  控件可用宽度
     * @param height 控件可用高度
     */
    private void setMaxZoom(int imgW, int imgH, int width, int height) {
        // With the same 1080x1920 view, the 4096 sample gives 4096/1080≈3.79 and the 4x image,
        // 8000x4000, gives 8000/1080≈7.41. The smaller value, 3.79, becomes the maximum. Unlike
        // the minimum, this value is not capped.
        final int maxSampleW = 4096;
        final int maxSampleH = 4096;
        final float maxEnlargeScale = 4.0f;
        float sampleScale = relativeScale(maxSampleW, maxSampleH, width, height);
        float imageScale = relativeScale(Math.round(imgW * maxEnlargeScale), Math.round(imgH * maxEnlargeScale),
                width, height);

        float measureScale = Math.min(sampleScale, imageScale);
        if (mZoomControl != null) {
            mZoomControl.setMaxZoom(measureScale);
        }
    }

    /**
     * 根据自然尺寸设置图片初始显示
     */
    private void setInitZoom(int imgW, int imgH, int width, int height) {
        // Images larger than the view are fitted inside it, giving a scale of 1. Smaller images
        // keep their own size: a 500x250 image in a 1080x1920 view starts at 500/1080≈0.463, so
        // the view never enlarges an image at first display.
        int[] fitBounds = fitBounds(imgW, imgH, width, height);
        float relativeScale = relativeScale(fitBounds[0], fitBounds[1], width, height);
        relativeScale = Math.min(1f, relativeScale);
        if (mZoomControl != null) {
            ZoomState zoomState = mZoomControl.getZoomState();
            if (zoomState != null) {
                zoomState.setZoom(relativeScale);
                zoomState.notifyObservers();
            }
        }
    }

    /**
     * 以控件为基数，计算内容的缩放比例
     *
     * @param contentW 内容宽度
     * @param contentH 内容高度
     * @param boundsW  控件宽度
     * @param boundsH  控件高度
     * @return 返回缩放比例
     */
    private float relativeScale(int contentW, int contentH, int boundsW, int boundsH) {
        // When the content is relatively wider than the bounds, width limits the scale, and
        // otherwise height does. For example, 60x60 in a 1920x1080 view has ratio 1, which is
        // below 1.78, so the scale is 60/1080≈0.056.
        final float boundsRadio = (float) boundsW / boundsH;
        final float contentRadio = (float) contentW / contentH;
        if (contentRadio > boundsRadio) {
            // 高不变，按宽计算
            return (float) contentW / boundsW;
        }

        return (float) contentH / boundsH;
    }

    /**
     * 计算内容宽高，缩放至width/height内
     */
    int[] fitBounds(int contentWidth, int contentHeight, int width, int height) {
        // The content is only ever shrunk. Content already within both bounds comes back
        // unchanged. For example, 2000x1000 in 1080x1920 has ratio 2, which is at least 0.5625, so
        // it becomes 1080 wide and round(1080/2)=540 high.
        int w = contentWidth;
        int h = contentHeight;
        final float boundsRadio = (float) width / height;
        final float contentRadio = (float) w / h;
        if (w > width || h > height) {
            // 按最大比例缩放
            if (contentRadio < boundsRadio) {
                // W/Wbounds<H/Hbounds,高度优先
                h = height;
                w = Math.round(h * contentRadio);
            } else {
                w = width;
                h = Math.round(w / contentRadio);
            }
        }

        return new int[]{w, h};
    }

    @Override
    protected PinchZoomListener onCreatePinchZoomListener() {
        // The base view calls this to get its touch listener, so tap detection is added to pinch
        // zoom here.
        return new SimplePinchZoomListener(getContext());
    }

    private class SimplePinchZoomListener extends PinchZoomListener {
        private GestureDetector gestureDetector = new GestureDetector(ImageZoomViewEx.this.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    public boolean onSingleTapUp(MotionEvent e) {
                        if (onClickListener != null) {
                            onClickListener.onClick(ImageZoomViewEx.this);
                        }
                        // onTouch ignores this value, so it has no effect on whether the touch is
                        // consumed.
                        return true;
                    }
                });

        public SimplePinchZoomListener(Context context) {
            super(context);
        }

        public boolean onTouch(View v, MotionEvent event) {
            // The detector's result is ignored. Whether the event is consumed depends only on the
            // base pinch handling, which still sees every event.
            gestureDetector.onTouchEvent(event);
            return super.onTouch(v, event);
        }
    }
}
