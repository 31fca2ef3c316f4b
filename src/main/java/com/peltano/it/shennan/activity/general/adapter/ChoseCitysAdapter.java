/*
 * Shows one level of the city tree as simple one-line list rows. reset swaps in the list for the
 * current level, with null treated as empty, and each row's text is the name held in that
 * element's city info.
 */
package com.peltano.it.shennan.activity.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltano.it.shennan.common.session.CityElem;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of one level of the city tree.
 */
public class ChoseCitysAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private List<CityElem> mData = new ArrayList<CityElem>();

    public ChoseCitysAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void reset(List<CityElem> data) {
        // Null becomes an empty list, so getCount and getItem never meet a null list.
        mData = data != null ? data : new ArrayList<CityElem>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CityElem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows use the platform's simple_list_item_1, whose root is a TextView, so the cast holds
        // for both new and recycled rows.
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        // The text comes from getCityInfo().CityName; an element with no city info would throw
        // here.
        view.setText(getItem(position).getCityInfo().CityName);
        return view;
    }
}
