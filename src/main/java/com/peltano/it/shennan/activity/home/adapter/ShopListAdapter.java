/*
 * Renders shop rows for a pull-to-refresh list and wires taps on each row. getView reuses recycled
 * row views through a ViewHolder kept in the row's tag. It stores the row's ShopInfo in the tags
 * of the name, logo and collection views, so the shared click listeners and the static getShopInfo
 * can recover the entity from a view alone. A logo tap opens the shop through HomeActivity, and a
 * collection tap shows a toast naming the shop.
 */
package com.peltano.it.shennan.activity.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.home.HomeActivity;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.activity.ui.listview.adapter.PullRefreshListAdapter;
import com.peltano.it.shennan.db.shophistory.ShopInfo;

public class ShopListAdapter extends PullRefreshListAdapter<ShopInfo> {

	/**
	 * One listener serves every row; it reads the ShopInfo that getView put in the clicked view's
	 * tag and shows a toast with its seller name.
	 */
	private View.OnClickListener collectionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShopInfo shop = (ShopInfo) v.getTag();
			// TODO 收藏店铺，待开发
			UIUtil.showSampleToast(mContext, "收藏店铺:"+ shop.SellerName + "(待开发)", false);
		}
	};

	/**
	 * One listener serves every row; it recovers the row's ShopInfo from the logo view's tag and
	 * hands it, with the adapter context, to HomeActivity.enterShop.
	 */
	private View.OnClickListener logoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ShopInfo shop = (ShopInfo) v.getTag();
			HomeActivity.enterShop(shop, mContext);
		}
	};
	
	public ShopListAdapter(Context mContext) {
		super(mContext);
	}
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	
    	ViewHolder holder;
    	
		// Child views are looked up only when a new row is inflated; a recycled row gets its
		// cached holder back from the root view's tag.
		if (convertView == null) {

			holder = new ViewHolder();

			// 取得布局实例
			convertView = mInflater.inflate(R.layout.home_item, null);

			holder.img = (NetImageView) convertView.findViewById(R.id.iv_shoplogo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_shopname);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.collection = (ImageView) convertView.findViewById(R.id.iv_collection);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShopInfo shop = list.get(position);
		
		// 每个View of list，关联到当前的实体数据Shop
		holder.name.setTag(shop);
		holder.collection.setTag(shop);
		holder.img.setTag(shop);
		
		holder.img.setImage(shop.Logo);
		holder.name.setText(shop.SellerName);
		// The distance is formatted through the distance_string resource and appended to the
		// address, so a single TextView shows both.
		holder.address.setText(shop.SellerAddress + String.format(mContext.getString(R.string.distance_string), shop.Distance));
		
		holder.img.setOnClickListener(logoClickListener);
		holder.collection.setOnClickListener(collectionClickListener);
		
		return convertView;
	}
	

    private final class ViewHolder {
    	NetImageView img;
    	TextView name;
    	TextView address;
    	ImageView collection;
    }
    
    /**
     * Returns the ShopInfo tag of the row's shop-name view, or null when that view is missing or
     * its tag is not a ShopInfo, so it works only on rows built by getView.
     */
    public static ShopInfo getShopInfo(View itemView){
    	ShopInfo shop = null;
    	View viewName = itemView.findViewById(R.id.tv_shopname);
    	if(viewName !=null && viewName.getTag() instanceof ShopInfo)
    	{
    		shop = (ShopInfo)viewName.getTag();
    	}
    	return shop;
    }

    
}
