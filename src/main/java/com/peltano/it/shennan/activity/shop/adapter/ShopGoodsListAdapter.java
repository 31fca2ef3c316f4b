/*
 * Binds each ShopGoodsInfo in the inherited list to a recycled goods row showing an image, a name,
 * a price or price range, a comment count and up to five score icons. getView builds a ViewHolder
 * once per inflated row and reuses it through the view tag. It also stores the bound item as the
 * tag of the name view. The static getGoodsInfo reads that tag back, so a click handler given only
 * a row view can recover its item without knowing the position.
 */
package com.peltano.it.shennan.activity.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.activity.ui.listview.adapter.PullRefreshListAdapter;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.db.goodshistory.ShopGoodsInfo;

public class ShopGoodsListAdapter extends PullRefreshListAdapter<ShopGoodsInfo> {

	public ShopGoodsListAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are looked up only once; recycled rows get the
		// same holder back from their tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shophome_goodsitem, null);
			holder.img = (NetImageView) convertView.findViewById(R.id.iv_beside_good);
			holder.name = (TextView)convertView.findViewById(R.id.tv_beside_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_beside_price);
			holder.reception = (TextView) convertView.findViewById(R.id.tv_beside_reception);
			holder.score = new ImageView[5];
			holder.score[0] = (ImageView) convertView.findViewById(R.id.iv_beside_reception0);
			holder.score[1] = (ImageView) convertView.findViewById(R.id.iv_beside_reception1);
			holder.score[2] = (ImageView) convertView.findViewById(R.id.iv_beside_reception2);
			holder.score[3] = (ImageView) convertView.findViewById(R.id.iv_beside_reception3);
			holder.score[4] = (ImageView) convertView.findViewById(R.id.iv_beside_reception4);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ShopGoodsInfo info = list.get(position);
		holder.img.setImage(info.ShowImage);
		holder.name.setText(info.Name);
		// When the helper reports the low and high prices equal, one figure is shown, e.g. "￥12";
		// otherwise a range such as "￥12 ~ ￥18".
		if(StringUtils.isEquals(info.PriceLow, info.PriceHigh)){
			holder.price.setText("￥"+info.PriceLow);
		}else{
			holder.price.setText("￥"+info.PriceLow+" ~ ￥"+info.PriceHigh);
		}
		holder.reception.setText(String.format(mContext.getString(R.string.reception_stringformat), info.GoodsCommentCount));
		// A missing or non-numeric SPSort is logged and leaves score at 0, which hides all five
		// icons.
		int score = 0;
		try {
			score = Integer.parseInt(info.SPSort);
		} catch (Exception e) {
			AppLog.printStackTrace(TAG, e);
		}
		// The first score icons are shown and the rest are removed from layout: "3" shows icons 0
		// to 2, 7 or more shows all five, and zero or less shows none.
		for (int i = 0; i < holder.score.length; i++) {
			if(i < score){
				holder.score[i].setVisibility(View.VISIBLE);
			}else{
				holder.score[i].setVisibility(View.GONE);
			}
		}
		// getGoodsInfo reads this tag back to find the item behind a row.
		holder.name.setTag(info);
		return convertView;
	}
	/**
	 * 根据传入的View对象，获取ShopGoodsInfo
	 * @param view
	 * @return ShopGoodsInfo
	 */
	public static ShopGoodsInfo getGoodsInfo(View view){
		// Returns null when the view has no name child or when its tag holds something else, such
		// as a row not built by this adapter.
		ShopGoodsInfo info = null;
		View v = view.findViewById(R.id.tv_beside_name);
		if(null != v){
			if(v.getTag() instanceof ShopGoodsInfo){
				info = (ShopGoodsInfo)v.getTag();
			}
		}
		return info;
	}
	/**
	 * Caches the child views of one row so recycling skips the lookups; score holds the five icons
	 * in display order.
	 */
	private final class ViewHolder{
		NetImageView img;
		TextView name;
		TextView price;
		TextView reception;
		ImageView[] score;
	}
}
