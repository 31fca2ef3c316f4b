/*
 * Lists the help articles by title in simple one-line rows. reset replaces the list, with null
 * treated as empty. getItem answers null past the end of the list instead of throwing.
 */
package com.peltano.it.shennan.activity.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltano.it.shennan.model.article.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The help articles by title.
 */
public class MyHelpListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private List<ArticleInfo> mData = new ArrayList<ArticleInfo>();

    public MyHelpListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void reset(List<ArticleInfo> data) {
        // Null becomes an empty list, so getCount is 0 rather than throwing.
        mData = data != null ? data : new ArrayList<ArticleInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ArticleInfo getItem(int position) {
        // Positions at or past the end give null; negative positions still reach List.get and
        // throw.
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        // getView only sees positions below getCount, so getItem here returns a real article.
        view.setText(getItem(position).Title);
        return view;
    }
}
