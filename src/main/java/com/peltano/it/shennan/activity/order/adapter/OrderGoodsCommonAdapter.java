/*
 * Shows a read-only list of order goods, where each row gives one OrderGoodsCommonInfo's image,
 * name, code, unit price, amount and quantity. Rows are inflated once and their views are kept in
 * a ViewHolder stored as the row's tag, so recycled rows skip the view lookups. No listeners are
 * attached, and the list changes only through reset.
 */
package com.peltano.it.shennan.activity.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.common.R;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsCommonAdapter extends BaseAdapter {
	private final class ViewHolder {
		NetImageView goodsImg;
		TextView goodsName;
		TextView goodsModelSize;
		TextView goodsPrice;
		TextView goodsAmount;
		TextView goodsQuantity;
	}
	
	/**
	 * Used only to load the price format string when a row is bound.
	 */
	private Context mContext;
	private LayoutInflater mInflater;

	private List<OrderCommonInfo.OrderGoodsCommonInfo> mData;

	public OrderGoodsCommonAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = new ArrayList<OrderCommonInfo.OrderGoodsCommonInfo>();
	}
	
	/**
	 * Copies the entry references into the adapter's own list; a null list leaves it empty. The
	 * redraw picks up the new contents.
	 */
	public void reset(List<OrderCommonInfo.OrderGoodsCommonInfo> data) {
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public OrderCommonInfo.OrderGoodsCommonInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated with no parent, and its ViewHolder is stored as the tag so later
		// binds of the same row reuse the looked-up views.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.orderview_goods_item, null);
			holder.goodsImg = (NetImageView)convertView.findViewById(R.id.iv_goodsimg);
			holder.goodsName = (TextView)convertView.findViewById(R.id.tv_goodsname);
			holder.goodsModelSize = (TextView)convertView.findViewById(R.id.tv_goodsmodelsize);
			holder.goodsPrice = (TextView)convertView.findViewById(R.id.tv_goodsprice);
			holder.goodsAmount = (TextView)convertView.findViewById(R.id.tv_goodsamount);
			holder.goodsQuantity = (TextView)convertView.findViewById(R.id.tv_goodsquantity);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		OrderCommonInfo.OrderGoodsCommonInfo goodsinfo = mData.get(position);
		holder.goodsImg.setImage(goodsinfo.GoodsSmallImageUrl);
		holder.goodsName.setText(goodsinfo.GoodsName);
		holder.goodsModelSize.setText(goodsinfo.Code);
		// Price and Amount both go through the same price format resource, so the two columns look
		// alike.
		holder.goodsPrice.setText(String.format(mContext.getString(R.string.price), goodsinfo.Price));
		holder.goodsAmount.setText(String.format(mContext.getString(R.string.price), goodsinfo.Amount));
		// Quantity gets an "x" prefix, so a quantity of 2 shows as "x2".
		holder.goodsQuantity.setText(String.format("x%s", goodsinfo.Quantity));

		return convertView;
	}
}
