/*
 * Renders a goods description as a mixed list in which each part becomes either a text row or an
 * image row. getItemViewType sorts the parts by isImage, and getViewTypeCount reports two kinds.
 * Together these make the list recycle views only within a kind, which getView relies on when it
 * casts convertView. Image rows load their URL through NetImageView, while text rows show the
 * content directly.
 */
package com.peltano.it.shennan.activity.goodsdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.model.goodsdetail.GoodsDescribeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods description: a text row for each text part and an image row for each image part.
 */
public class GoodsDescribeAdapter extends BaseAdapter {
    /**
     * View types must lie in 0 to getViewTypeCount() - 1, so these two values match the count of
     * 2.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;
    private final Context mContext;
    private List<GoodsDescribeInfo> mData = new ArrayList<GoodsDescribeInfo>();

    public GoodsDescribeAdapter(Context context) {
        mContext = context;
    }

    public void reset(List<GoodsDescribeInfo> data) {
        mData = data != null ? data : new ArrayList<GoodsDescribeInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GoodsDescribeInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type follows isImage, a convertView passed to getView always has the same
        // kind as the part, and the casts below hold.
        return getItem(position).isImage() ? TYPE_IMAGE : TYPE_TEXT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsDescribeInfo info = getItem(position);
        if (info.isImage()) {
            NetImageView image = convertView != null ? (NetImageView) convertView : new NetImageView(mContext);
            // Image rows span the list width with wrap-content height; the params are set on every
            // bind because the row is built in code, not inflated.
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // With adjustViewBounds the wrap-content height follows the image's aspect ratio at
            // full width.
            image.setAdjustViewBounds(true);
            // For an image part, content is the image address passed to NetImageView; for a text
            // part it is the text itself.
            image.setImage(info.content);
            return image;
        }
        TextView text = convertView != null ? (TextView) convertView : new TextView(mContext);
        text.setText(info.content);
        return text;
    }
}
