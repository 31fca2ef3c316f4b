/*
 * Draws one bar, a page's width, under the current page of a ViewPager and slides it while the
 * pager scrolls. setViewPager takes the starting page. onPageScrolled and onPageSelected, called
 * by whatever forwards the pager's events, update currentPage and positionOffset and then
 * invalidate, and onDraw places the bar from those two values.
 */
package com.peltano.it.shennan.activity.ui.tabpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.peltano.it.shennan.common.R;

/**
 * The underline under the current tab. It takes the pager's page changes from the tab indicator
 * that forwards them, so it leaves the pager's own listener alone.
 */
public class UnderlinePageIndicatorEx extends View implements ViewPager.OnPageChangeListener {
    /**
     * Anti-aliased fill for the bar; its colour is set once in the constructor.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;
    private float positionOffset;

    public UnderlinePageIndicatorEx(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicatorEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.app_main));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or adapter there is no page count to divide the width by.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // A count of zero would make pageWidth a division by zero.
        if (count == 0) {
            return;
        }
        // The padded width is split evenly among the pages. For example, 300 px wide with no
        // padding and 3 pages gives 100 px each, and page 1 with offset 0.5 puts the bar's left
        // edge at 150.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 3 dp converted with the screen density, about 9 px at density 3.
        // resolveSize lets an exact or smaller at-most spec override it.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        currentPage = position;
        positionOffset = offset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Selection clears the offset so the bar snaps onto the chosen page even if no further
        // scroll event arrives.
        positionOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
