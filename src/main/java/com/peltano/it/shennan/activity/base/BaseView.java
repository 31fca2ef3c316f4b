/*
 * LinearLayout base whose two constructors call init. init inflates the layout id that InjectUtil
 * reports for this view (0 means none) as its children, then injects views. Because init runs
 * inside the superclass constructor, field initializers in a subclass have not yet run.
 */
package com.peltano.it.shennan.activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.peltano.it.shennan.activity.ui.InjectUtil;

/** 定义Android业务应用中的View的基类 */
@SuppressLint("NewApi")
public class BaseView extends LinearLayout {

	protected Context mContext;

	public BaseView(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context);
	}

	// 加载InjectUtil取得的布局（如有），并注入控件
	public void init(Context context) {

		int layout_id = InjectUtil.getContentLayoutId(this);

		if (layout_id != 0) {
			// Passing this as the root attaches the inflated views as children of this view.
			View.inflate(context, layout_id, this);
		}

		InjectUtil.injectViews(this, this);

	}
}
