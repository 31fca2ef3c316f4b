/*
 * Drives zoom and pan on a shared ZoomState: gesture code calls zoom, pan and startFling, each of
 * which updates the state and notifies its observers. Pan limits depend on relative zoom, so they
 * are recomputed after zoom and whenever the observed AspectQuotient changes. setAspectQuotient
 * must come before zoom, pan or startFling, which all read it. A fling runs one spring per axis,
 * stepped on the Handler about 30 times a second until both settle.
 */
package com.peltano.it.shennan.activity.ui.zoomable;

import android.os.Handler;
import android.os.SystemClock;

import com.peltano.it.shennan.activity.ui.zoomable.dynamics.SpringDynamics;

import java.util.Observable;
import java.util.Observer;

public class DynamicZoomControl implements Observer
{

	/**
	 * Fraction of a pan kept when it pushes further past a limit, e.g. a delta of 0.1 moves only
	 * 0.04.
	 */
	private static final float PAN_OUTSIDE_SNAP_FACTOR = 0.4f;

	/**
	 * Once both axes are within these tolerances, the fling loop stops posting frames.
	 */
	private static final float REST_POSITION_TOLERANCE = 0.01f;
	private static final float REST_VELOCITY_TOLERANCE = 0.004f;
	private static final int FPS = 30;

	private final ZoomState mState;

	private final SpringDynamics mPanDynamicsX;
	private final SpringDynamics mPanDynamicsY;

	private AspectQuotient mAspectQuotient;

	private float mPanMinX;
	private float mPanMaxX;
	private float mPanMinY;
	private float mPanMaxY;

	private final Handler mHandler;

	protected float minZoom = 1 / 4F;
	protected float maxZoom = 4F;

	public float getMinZoom()
	{
		return minZoom;
	}

	public float getMaxZoom()
	{
		return maxZoom;
	}

	public void setMinZoom(float minZoom)
	{
		this.minZoom = minZoom;
	}

	public void setMaxZoom(float maxZoom)
	{
		this.maxZoom = maxZoom;
	}


	public DynamicZoomControl()
	{
		mState = new ZoomState();

		mPanDynamicsX = new SpringDynamics();
		mPanDynamicsY = new SpringDynamics();

		mPanDynamicsX.setFriction(2);
		mPanDynamicsY.setFriction(2);

		mPanDynamicsX.setSpring(50, 1);
		mPanDynamicsY.setSpring(50, 1);

		mHandler = new Handler();
	}

	public void setAspectQuotient(AspectQuotient aspectQuotient)
	{
		if (mAspectQuotient != null)
			mAspectQuotient.deleteObserver(this);

		mAspectQuotient = aspectQuotient;
		mAspectQuotient.addObserver(this);
	}

	public ZoomState getZoomState()
	{
		return mState;
	}

	public void zoom(float delta, float atX, float atY)
	{
		float aspectQuotient = mAspectQuotient.get();

		float previousRelativeZoomX = mState.getZoomX(aspectQuotient);
		float previousRelativeZoomY = mState.getZoomY(aspectQuotient);

		// Clamping before the relative zooms are re-read makes the pan correction use the zoom
		// actually applied.
		mState.setZoom(mState.getZoom() * delta);
		limitZoom();

		// Example: atX 1 with relative zoom going from 1 to 2 shifts panX by 0.5 × (1 − 0.5) =
		// 0.25, from 0.5 to 0.75, so the right edge stays put.
		float currentRelativeZoomX = mState.getZoomX(aspectQuotient);
		float currentRelativeZoomY = mState.getZoomY(aspectQuotient);

		// Keep the point under (atX, atY) fixed while zooming
		mState.setPanX(mState.getPanX() + ((atX - 0.5f) * ((1 / previousRelativeZoomX) - (1 / currentRelativeZoomX))));
		mState.setPanY(mState.getPanY() + ((atY - 0.5f) * ((1 / previousRelativeZoomY) - (1 / currentRelativeZoomY))));

		updatePanLimits();

		mState.notifyObservers();
	}

	public void pan(float deltaX, float deltaY)
	{

		float aspectQuotient = mAspectQuotient.get();

		// Dividing by relative zoom keeps content under the finger; at zoom 2 a 0.1 drag pans
		// 0.05.
		float panDeltaX = deltaX / mState.getZoomX(aspectQuotient);
		float panDeltaY = deltaY / mState.getZoomY(aspectQuotient);

		// Dampen panning further beyond the limits
		if (((mState.getPanX() > mPanMaxX) && (panDeltaX > 0)) || ((mState.getPanX() < mPanMinX) && (panDeltaX < 0)))
		{
			panDeltaX *= PAN_OUTSIDE_SNAP_FACTOR;
		}

		if (((mState.getPanY() > mPanMaxY) && (panDeltaY > 0)) || ((mState.getPanY() < mPanMinY) && (panDeltaY < 0)))
		{
			panDeltaY *= PAN_OUTSIDE_SNAP_FACTOR;
		}

		float finalX = mState.getPanX() + panDeltaX;
		float finalY = mState.getPanY() + panDeltaY;

		mState.setPanX(finalX);
		mState.setPanY(finalY);

		mState.notifyObservers();
	}

	/**
	 * Velocities are scaled like pan deltas, and each spring takes the current pan limits as its
	 * bounds before the first frame is posted.
	 */
	public void startFling(float velocityX, float velocityY)
	{

		float aspectQuotient = mAspectQuotient.get();

		long now = SystemClock.uptimeMillis();
		mPanDynamicsX.setState(mState.getPanX(), velocityX / mState.getZoomX(aspectQuotient), now);
		mPanDynamicsY.setState(mState.getPanY(), velocityY / mState.getZoomY(aspectQuotient), now);

		mPanDynamicsX.setMinPosition(mPanMinX);
		mPanDynamicsX.setMaxPosition(mPanMaxX);
		mPanDynamicsY.setMinPosition(mPanMinY);
		mPanDynamicsY.setMaxPosition(mPanMaxY);

		mHandler.post(mUpdateRunnable);
	}

	public void stopFling()
	{
		mHandler.removeCallbacks(mUpdateRunnable);
	}

	/**
	 * Allowed distance of pan from the centre 0.5: zoom 2 gives 0.25, so pan stays in 0.25 to
	 * 0.75; at zoom 1 or below it is 0.
	 */
	private float getMaxPanDelta(float zoom)
	{
		return Math.max(0, 0.5f * ((zoom - 1) / zoom));
	}

	private void limitZoom()
	{
		if (mState.getZoom() < minZoom)
		{
			mState.setZoom(minZoom);
		} else if (mState.getZoom() > maxZoom)
			mState.setZoom(maxZoom);
	}

	/**
	 * Unlike zoom, this neither refreshes pan limits nor notifies observers.
	 */
	public void setZoom(float zoom)
	{
		mState.setZoom(zoom);
		limitZoom();
	}

	private void updatePanLimits()
	{
		float aspectQuotient = mAspectQuotient.get();

		float relativeZoomX = mState.getZoomX(aspectQuotient);
		float relativeZoomY = mState.getZoomY(aspectQuotient);

		mPanMinX = 0.5f - getMaxPanDelta(relativeZoomX);
		mPanMaxX = 0.5f + getMaxPanDelta(relativeZoomX);
		mPanMinY = 0.5f - getMaxPanDelta(relativeZoomY);
		mPanMaxY = 0.5f + getMaxPanDelta(relativeZoomY);
	}

	/**
	 * Runs when the AspectQuotient changes; it re-clamps and refreshes limits without notifying.
	 */
	@Override
	public void update(Observable observable, Object data)
	{
		limitZoom();
		updatePanLimits();
	}

	private final Runnable mUpdateRunnable = new Runnable()
	{

		@Override
		public void run()
		{
			long time = SystemClock.uptimeMillis();
			mPanDynamicsX.update(time);
			mPanDynamicsY.update(time);

			// Rest is tested before positions are copied, so the last frame still applies the
			// settled position and notifies.
			boolean stillAnimating = ((!mPanDynamicsX.isAtRest(REST_VELOCITY_TOLERANCE, REST_POSITION_TOLERANCE)) || (!mPanDynamicsY.isAtRest(REST_VELOCITY_TOLERANCE, REST_POSITION_TOLERANCE)));

			mState.setPanX(mPanDynamicsX.getPosition());
			mState.setPanY(mPanDynamicsY.getPosition());

			if (stillAnimating)
			{
				long timeSpent = SystemClock.uptimeMillis() - time;
				// Subtracting work time holds roughly 33 ms per frame, e.g. 5 ms of work gives a
				// 28 ms delay.
				mHandler.postDelayed(mUpdateRunnable, (1000 / FPS) - timeSpent);
			}

			mState.notifyObservers();
		}
	};
}
