/*
 * Turns raw touch events into calls on a DynamicZoomControl, giving every position and distance as
 * a fraction of the view's width or height. Nothing happens until setZoomControl has been called.
 * Every event goes first to a GestureDetector for double taps and to a VelocityTracker. The action
 * then decides between a one-finger pan, a zoom by the change in two-finger span, and a fling on
 * release, with mX, mY and mSpan carrying the previous event's values between calls.
 */
package com.peltano.it.shennan.activity.ui.zoomable;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * Touches on a zoomable view: one finger pans (and flings), two fingers pinch to zoom about their
 * midpoint, and a double tap zooms in twice about the tap, or back out when zoomed in.
 */
public class PinchZoomListener implements View.OnTouchListener {
    /**
     * Factor passed for a double tap when the content is not zoomed in.
     */
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private DynamicZoomControl mZoomControl;
    private final GestureDetector mDoubleTap;
    private VelocityTracker mVelocityTracker;
    /**
     * Kept from onTouch so the double-tap callback, which receives no view, can turn the tap
     * position into view fractions.
     */
    private View mView;
    private float mX;
    private float mY;
    private float mSpan;
    private boolean mPinching;

    public PinchZoomListener(Context context) {
        mDoubleTap = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mZoomControl == null || mView == null) {
                    return false;
                }
                float zoom = mZoomControl.getZoomState().getZoom();
                // When zoomed in, the reciprocal of the current zoom is passed (1/3 at zoom 3);
                // otherwise the doubling factor is passed.
                float delta = zoom > 1f ? 1f / zoom : DOUBLE_TAP_ZOOM;
                mZoomControl.zoom(delta, e.getX() / mView.getWidth(), e.getY() / mView.getHeight());
                return true;
            }
        });
    }

    public void setZoomControl(DynamicZoomControl control) {
        mZoomControl = control;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mZoomControl == null) {
            return false;
        }
        mView = v;
        // The detector sees every event so it can time the two taps, and the switch below still
        // handles those same events.
        mDoubleTap.onTouchEvent(event);
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch stops any running fling so the finger takes over from the animation.
            mZoomControl.stopFling();
            mX = event.getX();
            mY = event.getY();
            mPinching = false;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            if (event.getPointerCount() >= 2) {
                mSpan = span(event);
                // Pointers at the same spot give a span of 0, which the later ratio would divide
                // by, so pinching starts only with a positive span.
                mPinching = mSpan > 0;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mPinching && event.getPointerCount() >= 2) {
                float span = span(event);
                if (span > 0 && mSpan > 0) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    // The zoom factor is the ratio of spans, taken about the fingers' midpoint as
                    // a view fraction. Fingers moving from 100 px to 150 px apart give 1.5.
                    mZoomControl.zoom(span / mSpan, midX / v.getWidth(), midY / v.getHeight());
                }
                // Updated on every move so each call passes only the change since the last event.
                mSpan = span;
            } else if (!mPinching) {
                // The movement since the last event in view fractions, reversed so that dragging
                // right gives a negative pan. A 40 px drag right in a 400 px view gives dx = -0.1.
                float dx = (mX - event.getX()) / v.getWidth();
                float dy = (mY - event.getY()) / v.getHeight();
                mZoomControl.pan(dx, dy);
                mX = event.getX();
                mY = event.getY();
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            mPinching = false;
            // When one of two pointers lifts, the last position is taken from the other pointer so
            // the pan continues without a jump.
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            mX = event.getX(remaining);
            mY = event.getY(remaining);
            break;
        case MotionEvent.ACTION_UP:
            // Velocity in pixels per second, divided by the view size and negated as a pan is, so
            // the fling carries on in the drag direction.
            mVelocityTracker.computeCurrentVelocity(1000);
            if (!mPinching) {
                mZoomControl.startFling(-mVelocityTracker.getXVelocity() / v.getWidth(),
                        -mVelocityTracker.getYVelocity() / v.getHeight());
            }
            // The tracker is released at the end of each gesture, and the next event obtains a new
            // one.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            break;
        case MotionEvent.ACTION_CANCEL:
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            break;
        default:
            break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
