/*
 * Binds a list of orders to rows showing seller, status, amount, up to four goods thumbnails and
 * an optional action button. Views are built once per recycled row and cached in a ViewHolder
 * stored as the row's tag. Each bind re-tags the clickable views so one shared click listener can
 * find the row's current order. Button labels and click handling are delegated to the listener
 * given at construction, which must be non-null before any row is bound or clicked.
 */
package com.peltano.it.shennan.activity.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.activity.ui.listview.adapter.PullRefreshListAdapter;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.R;

public class OrderListCommonAdapter extends PullRefreshListAdapter<OrderCommonInfo> {
	
	/**
	 * Supplies button labels and handles clicks; getView and the click listener call it without a
	 * null check.
	 */
	private OrderListCommonAdapterListener mListener;
	
	public OrderListCommonAdapter(Context context, OrderListCommonAdapterListener listener) {
		super(context);
		mListener = listener;
	}

    private final class ViewHolder {
    	TextView sellerName;
    	TextView status;
		View container;
		NetImageView[] goodsImg;
		TextView more;
		TextView amount;
		Button submit;
    }

    /**
     * Shared by every row: the clicked view's tag is its row's ViewHolder, and that holder's
     * sellerName tag is the order bound last, so a recycled row reports the order it currently
     * shows.
     */
    private View.OnClickListener clickListener = new View.OnClickListener () {

		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof ViewHolder) {
				ViewHolder holder = (ViewHolder) v.getTag();
				OrderCommonInfo info = (OrderCommonInfo)holder.sellerName.getTag();
				// Button clicks run the row action, and clicks on the goods area open the order
				// detail.
				if ( v == holder.submit ) {
					mListener.onAction(info);
				} else if ( v == holder.container ) {
					showDetail(info);
				}
			}
		}
    };
    
    private void showDetail(OrderCommonInfo info) {
    	mListener.onShowDetail(info);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	ViewHolder holder;
    	
        if (convertView == null) {
        	holder = new ViewHolder();
        	convertView = mInflater.inflate(R.layout.orderview_item, null);
        	holder.sellerName = (TextView) convertView.findViewById(R.id.tv_sellername);
        	holder.status = (TextView) convertView.findViewById(R.id.tv_state);
        	holder.container = convertView.findViewById(R.id.ll_goods_container);
        	holder.goodsImg = new NetImageView[4];
        	holder.goodsImg[0] = (NetImageView) convertView.findViewById(R.id.iv_ordergoods_img0);
        	holder.goodsImg[1] = (NetImageView) convertView.findViewById(R.id.iv_ordergoods_img1);
        	holder.goodsImg[2] = (NetImageView) convertView.findViewById(R.id.iv_ordergoods_img2);
        	holder.goodsImg[3] = (NetImageView) convertView.findViewById(R.id.iv_ordergoods_img3);
        	holder.more = (TextView) convertView.findViewById(R.id.tv_ordergoods_img_more);
        	holder.amount = (TextView) convertView.findViewById(R.id.tv_amount);
        	holder.submit = (Button) convertView.findViewById(R.id.btn_submit);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
 
        OrderCommonInfo info = list.get(position);
        
        // Tags are refreshed on every bind because the row may have been recycled from another
        // position.
        holder.sellerName.setTag(info);
        holder.submit.setTag(holder);
        holder.container.setTag(holder);
        holder.sellerName.setText(info.SellerName);
        holder.status.setText(CommonConstants.OrderStatus(mContext, info.Status));
        holder.amount.setText(String.format(mContext.getString(R.string.price), info.Amount));
        
        // Shows one thumbnail per goods line up to four and hides the rest; e.g. 2 goods show
        // images 0 and 1 and hide 2 and 3, while 6 goods fill all four.
        int i = 0;
        for ( ; i < holder.goodsImg.length && i < info.OrderGoods.size(); ++i ) {
        	holder.goodsImg[i].setVisibility(View.VISIBLE);
        	holder.goodsImg[i].setImage(info.OrderGoods.get(i).GoodsSmallImageUrl);
        }
        for ( ; i < holder.goodsImg.length; ++i ) {
        	holder.goodsImg[i].setVisibility(View.GONE);
        }
        
        // The 'more' marker appears only when goods outnumber the four slots: 5 goods show it,
        // exactly 4 do not.
        if (info.OrderGoods.size() > holder.goodsImg.length) {
        	holder.more.setVisibility(View.VISIBLE);
        } else {
        	holder.more.setVisibility(View.GONE);
        }
        
        // A null label from the listener hides the button, leaving the row with no action.
        String strBtn = mListener.getSubmitString(info);
        if (strBtn == null) {
        	holder.submit.setVisibility(View.GONE);
        } else {
        	holder.submit.setVisibility(View.VISIBLE);
        	holder.submit.setText(strBtn);
        }
        holder.submit.setOnClickListener(clickListener);
        holder.container.setOnClickListener(clickListener);
 
        return convertView;
    }

}
