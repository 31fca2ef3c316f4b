/*
 * A RelativeLayout whose height follows its width by a ratio read from the ratio XML attribute.
 * When the ratio is positive, both measure specs are replaced by exact ones before the normal
 * RelativeLayout measuring runs.
 */
package com.peltano.it.shennan.activity.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltano.it.shennan.common.R;

public class RatioRectLayout extends RelativeLayout{
  /**
   * Height divided by width; 0 or less keeps the normal RelativeLayout measuring.
   */
  float ratio = 0;

  public RatioRectLayout(Context context) {
    super(context);
    init(context, null);
  }

  public RatioRectLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public RatioRectLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }
  
  private void init(Context context, AttributeSet attrs) {
    ratio = 0;
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioRectLayout);
      // 高宽比例
      if (a.hasValue(R.styleable.RatioRectLayout_ratio)) {
        ratio = a.getFloat(R.styleable.RatioRectLayout_ratio, 0);
      }
      a.recycle();
    }
  }
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if(ratio > 0 ) {
      // getDefaultSize gives the spec size for EXACTLY or AT_MOST and 0 for UNSPECIFIED, so an
      // unspecified width makes both sizes 0.
      setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
          getDefaultSize(0, heightMeasureSpec));
      int childWidthSize = getMeasuredWidth();
      widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
      // Example: a width spec of 400 and a ratio of 0.75 give the children exact specs of 400 by
      // 300; the product is truncated to an int.
      heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)(childWidthSize * ratio), View.MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
  
}
