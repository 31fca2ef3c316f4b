/*
 * Supplies a single-row list whose one row is a GridView showing the entire data list through a
 * ClassificationGridViewAdapter that shares this adapter's click listener. The grid and its inner
 * adapter are built once, when no recycled view is offered. Every call to getView then resets the
 * inner adapter with the current list, so a recycled grid shows fresh data without being rebuilt.
 */
package com.peltano.it.shennan.activity.classification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.classification.ClassificationClickListener;
import com.peltano.it.shennan.model.classification.ClassificationNodeInfo;

import java.util.List;

public class ClassificationChildListAdapter extends BaseAdapter {

    private final String TAG = getClass().getSimpleName();

    private LayoutInflater mInflater;

    private Context mContext;

    private ClassificationClickListener mListener;

    private List<ClassificationNodeInfo> mData;
    
    public List<ClassificationNodeInfo> getData() {
        return mData;
    }

    public ClassificationChildListAdapter(Context context, List<ClassificationNodeInfo> data,
            ClassificationClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // A null list is rejected at construction, so getData and the inner grid adapter never
        // receive null.
        if (data == null)
            throw new RuntimeException(TAG + ".data can't be null");
        mData = data;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // Always one row, whatever the list size, because all items are laid out inside that row's
        // grid rather than as separate list rows.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
    
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridView view;
        // The inner adapter is attached only when the grid is first inflated; a recycled grid
        // keeps the adapter it already holds, which the reset call below refreshes.
        if(convertView == null) {
            view = (GridView)mInflater.inflate(R.layout.classification_childlist_item, null);
            ClassificationGridViewAdapter adapter = new ClassificationGridViewAdapter(mContext, getData(), mListener);
            view.setAdapter(adapter);
        } else {
            view = (GridView)convertView;
        }
        // 处理相同数据
        ((ClassificationGridViewAdapter) view.getAdapter()).reset(getData());
        return view;
    }

}
