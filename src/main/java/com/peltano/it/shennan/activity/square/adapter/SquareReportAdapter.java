/*
 * Backs a single-choice list of report types: each row is a CheckBox labelled from
 * square_report_type_text, and the row whose position equals fouced is checked. Tapping a row sets
 * fouced to that position and redraws, and getFoucedType maps it into the parallel
 * square_report_type array, so the two arrays must keep the same order.
 */
package com.peltano.it.shennan.activity.square.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.peltano.it.shennan.common.R;

public class SquareReportAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mData;
	private LayoutInflater mInflater;
	/**
	 * Starts at 0, so the first row is checked before any tap.
	 */
	private int fouced;
	
	public SquareReportAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = mContext.getResources().getStringArray(R.array.square_report_type_text);
	}
	
	public void setFouced(int fouced) {
		this.fouced = fouced;
		notifyDataSetChanged();
	}
	
	public int getFouced() {
		return fouced;
	}
	
	/**
	 * Returns null when fouced is outside the type array, for example after setFouced(-1) or when
	 * the type array is shorter than the labels.
	 */
	public String getFoucedType() {
		String[] type = mContext.getResources().getStringArray(R.array.square_report_type);
		if (0 <= fouced && fouced < type.length)
			return type[fouced];
		return null;
	}
	
	public int getCount() {
		return mData.length;
	}

	public String getItem(int position) {
		return mData[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.square_report_item, null);
			convertView.setTag(holder);
			holder.report = (CheckBox)convertView.findViewById(R.id.cb_report);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rewritten on each bind so a recycled row reports its current position.
		holder.report.setTag(Integer.valueOf(position));
		holder.report.setText(mData[position]);
		if (Build.VERSION.SDK_INT >= 17) {
			holder.report.setPadding(
					mContext.getResources().getDimensionPixelSize(R.dimen.image_text_padding)
				, 0, 0, 0);
		}
		if (position == fouced) {
			holder.report.setChecked(true);
		} else {
			holder.report.setChecked(false);
		}

		convertView.setOnClickListener(clickListener);
		return convertView;
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {// listView内的控件，视图组件--按钮 点击，点击事件触发
		public void onClick(View v) {
			// The row's tag is its ViewHolder, and the holder's CheckBox tag holds the row
			// position.
			if (v.getTag() == null || !(v.getTag() instanceof ViewHolder))
				return;
				ViewHolder holder = (ViewHolder)v.getTag();
				setFouced(((Integer)holder.report.getTag()).intValue());
		}
	};
	
	private final class ViewHolder {
		CheckBox report;//举报类型
	}
}
