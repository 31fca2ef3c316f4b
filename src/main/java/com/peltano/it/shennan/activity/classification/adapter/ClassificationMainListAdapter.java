/*
 * Lists the level-0 classes and highlights one of them. The selection is held as an index:
 * setSelected moves it and redraws, and reset installs a new list and clears it. getView marks the
 * row at that index through both its selected state and its text colour.
 */
package com.peltano.it.shennan.activity.classification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.model.classification.ClassificationRootInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The level-0 classes; the selected one is marked.
 */
public class ClassificationMainListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final Context mContext;
    private List<ClassificationRootInfo> mData = new ArrayList<ClassificationRootInfo>();
    /**
     * -1 means no row is selected; no position matches it, so every row is drawn as unselected.
     */
    private int selectedIdx = -1;

    public ClassificationMainListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void reset(List<ClassificationRootInfo> data) {
        mData = data != null ? data : new ArrayList<ClassificationRootInfo>();
        // The selection is cleared because an index into the old list would point at an unrelated
        // row of the new one.
        selectedIdx = -1;
        notifyDataSetChanged();
    }

    public int getSelectedIdx() {
        return selectedIdx;
    }

    public void setSelected(int position) {
        // The position is not range-checked; a value outside the list simply leaves every row
        // unmarked.
        selectedIdx = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ClassificationRootInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(R.layout.classification_mainlist_item, parent, false));
        view.setText(getItem(position).Name);
        view.setSelected(position == selectedIdx);
        // The colour is set on every bind in both cases, so a recycled row never keeps the
        // highlight of its last use.
        view.setTextColor(mContext.getResources().getColor(
                position == selectedIdx ? R.color.app_main : R.color.app_text_content));
        return view;
    }
}
