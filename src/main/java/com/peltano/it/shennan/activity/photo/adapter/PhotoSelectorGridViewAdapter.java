/*
 * Grid adapter behind the photo picker. Position 0 holds a camera cell marked by the TAKEPHOTO
 * url, and scanned photos follow in the order they were added. Each photo carries its own checked
 * flag in ViewData. A tap on the image or a change of the check box goes through checked(), which
 * enforces selectLimit by counting all flags and undoing any change that goes over it. Accepted
 * changes report the new count through PhotoSelectorListener, while a tap on the camera cell calls
 * fromCamera instead. Views are recycled, so getView detaches listeners before restoring a row's
 * state.
 */
package com.peltano.it.shennan.activity.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorGridViewAdapter extends BaseAdapter {
    public static final String TAKEPHOTO = "";
    private List<ViewData> mData;
    private Context mContext;
    private int selectLimit;
    private LayoutInflater mInflater;
    private PhotoSelectorListener listener;
    /**
     * Fires when the user toggles the box directly. Every setChecked call in this class detaches
     * it first, so those calls don't re-enter checked().
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            checked(buttonView, isChecked);
        }
    };
    /**
     * Attached to the image. The holder comes from the image tag and the row's data from the check
     * box tag; getView sets both.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder != null) {
                ViewData data = (ViewData) holder.check.getTag();
                if(data!=null) {
                    if (TAKEPHOTO.equals(data.url)) {
                        listener.fromCamera();
                    } else {
                        boolean newChecked;
                        if (holder.check.isChecked()) {
                            newChecked = false;
                        } else {
                            newChecked = true;
                        }
                        // Detaching the listener stops setChecked from running checked() itself;
                        // checked() then runs once, explicitly, with the new value.
                        holder.check.setOnCheckedChangeListener(null);
                        holder.check.setChecked(newChecked);
                        checked(holder.check, newChecked);
                        holder.check.setOnCheckedChangeListener(checkedChangeListener);
                    }
                }
            }
        }
    };

    public PhotoSelectorGridViewAdapter(Context context, PhotoSelectorListener listener, int selectLimit) {
        this.mContext = context;
        this.listener = listener;
        this.selectLimit = selectLimit;
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<ViewData>();
        // The camera cell is seeded first so that it sits at position 0.
        mData.add(new ViewData(TAKEPHOTO,false));
    }

    /**
     * Sets the flag first, then counts. Example: with selectLimit 1 and one photo checked,
     * checking a second gives size 2, so the toast shows, the new flag and box go back to false,
     * the count stays 1 and the listener is not called. Unchecking reports the new count.
     */
    private void checked(CompoundButton buttonView, boolean isChecked) {
        ViewData data = (ViewData) buttonView.getTag();
        if(data!=null) {
            data.isChecked = isChecked;
            int size = getCheckedSize();
            if (size > selectLimit) {
                UIUtil.showSampleToast(mContext, mContext.getString(R.string.photoselector_dialog_limit), false);
                data.isChecked = false;
                buttonView.setOnCheckedChangeListener(null);
                buttonView.setChecked(false);
                buttonView.setOnCheckedChangeListener(checkedChangeListener);
            } else {
                listener.checkedChanged(size);
            }
        }
    }

    /**
     * A null or empty list is ignored without a redraw. Items are appended after the existing
     * ones, with no duplicate check.
     */
    public void addAll(List<ViewData> data) {
        if(data!=null && !data.isEmpty()) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Drops all photos and checks, then re-adds the camera cell at position 0.
     */
    public void clear() {
        mData.clear();
        mData.add(new ViewData(TAKEPHOTO,false));
        notifyDataSetChanged();
    }

    /**
     * Appends checked items to the caller's list in grid order.
     */
    public void getChecked(List<ViewData> result) {
        for (ViewData viewData : mData) {
            if (viewData.isChecked) {
                result.add(viewData);
            }
        }
    }

    /**
     * Full linear scan, run on every check change.
     */
    private int getCheckedSize() {
        int result = 0;
        for (ViewData viewData : mData) {
            if (viewData.isChecked) {
                ++result;
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.photoselector_item, null);
            holder.image = (NetImageView) convertView.findViewById(R.id.iv_image);
            holder.check = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewData data = mData.get(position);
        // Listeners are removed before setChecked, so restoring a recycled row's state doesn't
        // count as a user change.
        holder.check.setOnCheckedChangeListener(null);
        holder.image.setOnClickListener(null);
        if (TAKEPHOTO.equals(data.url)) {
            holder.image.setImage(mContext.getResources().getDrawable(R.drawable.android_camera));
            holder.check.setVisibility(View.GONE);
        }else {
            holder.image.setImageAfterMeasure(data.url);
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setChecked(data.isChecked);
        }
        holder.check.setOnCheckedChangeListener(checkedChangeListener);
        holder.image.setOnClickListener(clickListener);
        // These tags tie the reused views to this position's data, which both listeners read back.
        holder.check.setTag(data);
        holder.image.setTag(holder);
        return convertView;
    }

    private final class ViewHolder {
        NetImageView image;
        CheckBox check;
    }


    /**
     * url holds the local URI built by the activity, or the TAKEPHOTO marker for the camera cell.
     */
    public static final class ViewData {
        public String url;
        boolean isChecked;

        public ViewData() {
        }

        public ViewData(String url,boolean isChecked) {
            this.url = url;
            this.isChecked = isChecked;
        }
    }

    public interface PhotoSelectorListener {
        public void checkedChanged(int size);

        public void fromCamera();
    }
}
