package com.peltano.it.shennan.activity.ui.slidingdrawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.SlidingDrawer;

public class ShadeSlidingDrawer extends SlidingDrawer
{

	public ShadeSlidingDrawer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public ShadeSlidingDrawer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	ColorDrawable bg;


	private void init(Context context)
	{
		// The shade covers the whole display in device pixels and starts at alpha 128 of 255, half
		// transparent.
		this.bg = new ColorDrawable(Color.BLACK);
		this.bg.setBounds(0, 0, context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
		this.bg.setAlpha(128);

	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// A clickable content view consumes taps on the open drawer itself.
		super.getContent().setClickable(true);
	}

	// Fades the shade according to how far the handle has travelled across the screen
	private void drawBackground(Canvas c)
	{
		int handleLeft = super.getHandle().getLeft();
		int handleRight = super.getHandle().getRight();
		int handleTop = super.getHandle().getTop();
		int handleBottom = super.getHandle().getBottom();

		DisplayMetrics metrics = this.getContent().getResources().getDisplayMetrics();
		float shade = 1.0F;
		// Example: on a 480 px wide screen with an 80 px handle, freeSpace is 400. A handle left of
		// 200 gives shade 0.5 and alpha 64. The zero check guards a handle as wide as the screen.
		float freeSpace = metrics.widthPixels - (handleRight - handleLeft);
		if (freeSpace != 0.0F)
			shade = 1.0F - (handleLeft / freeSpace);
		freeSpace = metrics.heightPixels - (handleBottom - handleTop);
		if (freeSpace != 0.0F)
			shade *= 1.0F - (handleTop / freeSpace);

		int alpha = (int) (128.0F * shade);
		this.bg.setAlpha(alpha);
		this.bg.draw(c);
	}

	// Redraws the whole view so the full-screen shade stays in sync
	@Override
	public void invalidate(Rect dirty)
	{
		super.invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// The shade is drawn before the children, so it sits beneath the handle and the content.
		this.drawBackground(canvas);
		super.dispatchDraw(canvas);
	}

}
