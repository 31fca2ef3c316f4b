/*
 * Binds the member's delivery addresses to delivery_item rows and routes three gestures to one
 * DeliveryAdapterListener. A tap on the row means select, the edit label means edit, and the check
 * box reports default on or off. reset supplies the list together with the city map, which the
 * address line needs to turn codes into names. Every listener is attached again on each bind, so
 * recycled rows always report the record they currently show.
 */
package com.peltano.it.shennan.activity.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peltano.it.shennan.activity.delivery.DeliveryAdapterListener;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.session.CityElem;
import com.peltano.it.shennan.model.delivery.DeliveryInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The member's delivery addresses: a tap selects one, edit opens it, the check box makes it the
 * default.
 */
public class DeliveryAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final DeliveryAdapterListener mListener;
    private List<DeliveryInfo> mData = new ArrayList<DeliveryInfo>();
    /**
     * Passed to detailAddress on every bind; it is only set by reset, so it stays null until the
     * first reset.
     */
    private Map<String, CityElem> mCityMap;

    public DeliveryAdapter(Context context, DeliveryAdapterListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public void reset(List<DeliveryInfo> data, Map<String, CityElem> cityMap) {
        // The list is stored as given; a null list would make getCount throw.
        mData = data;
        mCityMap = cityMap;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DeliveryInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : mInflater.inflate(R.layout.delivery_item, parent, false);
        final DeliveryInfo info = getItem(position);
        ((TextView) view.findViewById(R.id.tv_delivery_name)).setText(info.RecipientName);
        ((TextView) view.findViewById(R.id.tv_delivery_phone)).setText(info.MobilePhoneNumber);
        ((TextView) view.findViewById(R.id.tv_delivery_address)).setText(info.detailAddress(mCityMap));
        CheckBox isDefault = (CheckBox) view.findViewById(R.id.cb_delivery_default);
        // The box reflects DeliveryInfo.isDefault each time the row is bound, overwriting whatever
        // a recycled row showed.
        isDefault.setChecked(DeliveryInfo.isDefault(info));
        // A click listener, not a checked-change one, so the setChecked above does not fire it. By
        // the time onClick runs the box has already toggled, so isChecked gives the state the user
        // asked for.
        isDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSetDefault(info, ((CheckBox) v).isChecked());
            }
        });
        // Edit has its own listener, so a tap on it calls onEdit without falling through to the
        // row's select action.
        view.findViewById(R.id.tv_delivery_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onEdit(info);
            }
        });
        // A tap anywhere else on the row selects this address through onSelect.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelect(info);
            }
        });
        return view;
    }
}
