/*
 * Base of list adapters that grow page by page. The subclass supplies getView, while this class
 * owns the item list and exposes it as items by position. addAll appends a loaded page and clear
 * empties the list for a fresh first page, and both tell the list to redraw.
 */
package com.peltano.it.shennan.activity.ui.listview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters whose pages are appended as they load.
 */
public abstract class PullRefreshListAdapter<T> extends BaseAdapter {
    /**
     * The simple name of the concrete subclass, so log tags differ per adapter.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * The adapter owns this list: addAll copies items into it instead of keeping the caller's
     * list.
     */
    protected List<T> list = new ArrayList<T>();

    public PullRefreshListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /** Appends a page; a null page adds nothing. */
    public void addAll(List<T> items) {
        if (items != null) {
            list.addAll(items);
        }
        // Runs even for a null page, so the list redraws either way.
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike some adapters, an out-of-range position throws instead of returning null.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes once earlier items are cleared.
        return position;
    }
}
