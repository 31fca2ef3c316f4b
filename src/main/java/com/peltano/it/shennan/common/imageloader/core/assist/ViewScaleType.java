package com.peltano.it.shennan.common.imageloader.core.assist;

import android.widget.ImageView;

public enum ViewScaleType {
	/** Scale the image uniformly (maintain the image's aspect ratio) into ImageView's bounds. */
	FIT_INSIDE,
	/** Image will be cropped. Image's aspect ratio is preserved. */
	CROP;

	public static ViewScaleType fromImageView(ImageView imageView) {
		ImageView.ScaleType scaleType = imageView.getScaleType();
		// A null scale type is treated as CROP.
		if (scaleType == null) {
			return CROP;
		}
		// Only the FIT_* types and CENTER_INSIDE keep the whole image visible. Everything else,
		// including CENTER and CENTER_CROP, becomes CROP.
		switch (scaleType) {
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
			case CENTER_INSIDE:
				return FIT_INSIDE;
			case MATRIX:
				return CROP;
			default:
				return CROP;
		}
	}
}
