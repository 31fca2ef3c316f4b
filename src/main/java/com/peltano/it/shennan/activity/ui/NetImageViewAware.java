/*
 * Wraps an ImageView for the image loader and, whenever the base class reports a width or height
 * of zero or less, falls back to the view's measured size. A view that has been measured but not
 * yet laid out can then still give the loader a target size.
 */
package com.peltano.it.shennan.activity.ui;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class NetImageViewAware extends ImageViewAware{

  public NetImageViewAware(ImageView imageView, boolean checkActualViewSize) {
    super(imageView, checkActualViewSize);
  }

  public NetImageViewAware(ImageView imageView) {
    super(imageView);
  }

  @Override
  public int getWidth() {
    ImageView imageView = getWrappedView();
    int width = super.getWidth();
    if(width<=0) {
      width = imageView.getMeasuredWidth();
    }
    return width;
  }
  
  @Override
  public int getHeight() {
    ImageView imageView = getWrappedView();
    int height = super.getHeight();
    if(height<=0) {
      height = imageView.getMeasuredHeight();
    }
    return height;
  }
}
