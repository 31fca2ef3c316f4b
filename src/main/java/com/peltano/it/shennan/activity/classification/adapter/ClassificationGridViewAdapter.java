/*
 * Shows the child classes of one level-0 class as grid cells, each a TextView inflated from
 * classification_grid_item. The list can be swapped with reset. Each bound cell hands its own
 * ClassificationNodeInfo to the shared ClassificationClickListener when tapped.
 */
package com.peltano.it.shennan.activity.classification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltano.it.shennan.activity.classification.ClassificationClickListener;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.model.classification.ClassificationNodeInfo;

import java.util.List;

/**
 * The child classes of one level-0 class as grid cells; a tap hands the class to the listener.
 */
public class ClassificationGridViewAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final ClassificationClickListener mListener;
    private List<ClassificationNodeInfo> mData;

    public ClassificationGridViewAdapter(Context context, List<ClassificationNodeInfo> data,
            ClassificationClickListener listener) {
        mInflater = LayoutInflater.from(context);
        // The list is kept as passed in; a null list would make getCount throw, and unlike the
        // other adapters reset does not replace null with an empty list.
        mData = data;
        mListener = listener;
    }

    public void reset(List<ClassificationNodeInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ClassificationNodeInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is; the layout's root must be a TextView or the cast fails.
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(R.layout.classification_grid_item, parent, false));
        final ClassificationNodeInfo info = getItem(position);
        view.setText(info.Name);
        // A new listener is set on every bind, so a recycled cell reports the item it shows now,
        // not the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(info);
            }
        });
        return view;
    }
}
