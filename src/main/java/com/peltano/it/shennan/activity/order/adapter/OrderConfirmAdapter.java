/*
 * Backs the order-confirm list, with one row per ConfirmOrderInfo headed by its seller name,
 * showing delivery details, the delivery way, up to three goods thumbnails, the invoice choice, a
 * postscript and the amounts. getView tags the seller-name view with the row's data and the
 * clickable views with the ViewHolder, so the shared click and check listeners send each tap to a
 * handler for that row. Handlers either edit the ConfirmOrderInfo in place and call
 * notifyDataSetChanged, hand the delivery choice to the OrderConfirmAdapterListener, or open a
 * goods view screen. The same listener supplies the delivery records and city map used to draw
 * addresses and is told of every data change, so it has to be non-null before any reset or bind.
 */
package com.peltano.it.shennan.activity.order.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.order.OrderConfirmAdapterListener;
import com.peltano.it.shennan.activity.order.OrderGoodsCommonViewActivity;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.Constants;
import com.peltano.it.shennan.common.session.CityElem;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.delivery.DeliveryInfo;
import com.peltano.it.shennan.model.order.ConfirmOrderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderConfirmAdapter extends BaseAdapter {
	/**
	 * Indented fields sit inside the section view listed above them. The section views
	 * deliveryItem, goodsItem and deliveryWayItem are the ones that receive clicks.
	 */
	private final class ViewHolder {
		TextView sellerName;
		View deliveryContainer;
		View deliveryItem;
			TextView deliveryName;
			TextView deliveryPhone;
			TextView deliveryAddress;
		View goodsItem;
			/**
			 * Holds three fixed thumbnail slots, filled in getView. updateGoods takes its limit
			 * and its "more" test from this array's length.
			 */
			NetImageView[] goodImg;
			View goodsMore;
			TextView goodsQuantity;
		View deliveryWayItem;
			TextView deliveryWay;
		CheckBox invoice;
		View invoiceTitleContainer;
			TextView invoiceTitle;
		TextView postscript;
		TextView goodsAmount;
		TextView deliveryFee;
	}

	private BaseActivity mActivity;
	private OrderConfirmAdapterListener mListener;
	private LayoutInflater mInflater;

	private List<ConfirmOrderInfo> mData;

	public OrderConfirmAdapter(BaseActivity activity, OrderConfirmAdapterListener listener) {
		mActivity = activity;
		mListener = listener;
		mInflater = LayoutInflater.from(activity);
		mData = new ArrayList<ConfirmOrderInfo>();
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {
				return;
			}
			ViewHolder holder = (ViewHolder)v.getTag();
			// The seller name's tag is refreshed on every bind, so this always yields the order
			// shown by the tapped row.
			ConfirmOrderInfo orderInfo = (ConfirmOrderInfo)holder.sellerName.getTag();
			if (v == holder.deliveryWayItem) {
				onDeliveryWay(holder, orderInfo);
			} else if (v == holder.deliveryItem) {
				onDelivery(holder, orderInfo);
			} else if (v == holder.goodsItem) {
				onOrderGoods(holder, orderInfo);
			} else if (v == holder.invoiceTitle) {
				onInvoiceTitle(holder, orderInfo);
			} else if (v == holder.postscript) {
				onPostScript(holder, orderInfo);
			}
		}
	};
	
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			if (v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {
				return;
			}
			ViewHolder holder = (ViewHolder)v.getTag();
			ConfirmOrderInfo orderInfo = (ConfirmOrderInfo)holder.sellerName.getTag();
			if (v == holder.invoice) {
				onInvoiceCheckedChanged(holder, orderInfo, isChecked);
			}
		}
	};
	
	private void onDeliveryWay(ViewHolder holder, final ConfirmOrderInfo orderinfo) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is the first option below and maps to DELIVERY_WAY_S. Every other value
				// of which maps to DELIVERY_WAY_B.
				if (which == 0) {
					orderinfo.DeliveryWay = CommonConstants.DELIVERY_WAY_S;
				} else {
					orderinfo.DeliveryWay = CommonConstants.DELIVERY_WAY_B;
				}
				notifyDataSetChanged();
			}
		};
		// The order of these labels must match the index mapping in the click handler above: the
		// first label is DELIVERY_WAY_S.
		UIUtil.showOptionDialog(mActivity, listener, 
			mActivity.getString(R.string.order_deliveryway), 
			new String[] {
				mActivity.getString(R.string.order_deliveryway_s),
				mActivity.getString(R.string.order_deliveryway_b)
			}, 
			R.string.cancel);
	}
	
	private void onDelivery(ViewHolder holder, ConfirmOrderInfo orderinfo) {
		// Choosing an address is handed to the listener; this adapter does not change
		// DeliveryAddressPK here.
		mListener.onSetDelivery(orderinfo);
	}
	
	/**
	 * Each goods entry is converted to its common form and stored under ORDER_GOODS followed by
	 * its index, so two goods give keys ending in 0 and 1. No count is added to the bundle.
	 */
	private void onOrderGoods(ViewHolder holder, ConfirmOrderInfo orderinfo) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		for (int i = 0; i < orderinfo.orderGoods.size(); i++) {
			bundle.putSerializable(CommonConstants.ORDER_GOODS + i, orderinfo.orderGoods.get(i).genOrderGoodsCommonInfo());
		}
		intent.putExtras(bundle);
		BaseActivity.launchActivity(mActivity, intent, OrderGoodsCommonViewActivity.class);
	}
	
	/**
	 * Stores the choice as "Y" or "N". The redraw then asks invoiceAble for the box state and
	 * whether the title is shown.
	 */
	private void onInvoiceCheckedChanged(ViewHolder holder, final ConfirmOrderInfo orderinfo, boolean isChecked) {
		if (isChecked) {
			orderinfo.InvoiceFlag = "Y";
		} else {
			orderinfo.InvoiceFlag = "N";
		}
		notifyDataSetChanged();
	}

	private void onInvoiceTitle(ViewHolder holder, final ConfirmOrderInfo orderinfo) {
		// The dialog opens prefilled with the current title. Accepted text replaces it, and
		// cancelling changes nothing.
		UIUtil.showInputDialog(mActivity, 100, R.string.order_invoicetitle_dialogtitile, orderinfo.InvoiceTitle, new UIUtil.InputDialogListener() {
			@Override
			public void onInputResult(String text) {
				orderinfo.InvoiceTitle = text;
				OrderConfirmAdapter.this.notifyDataSetChanged();
			}
			@Override
			public void onCancel() {
				// nothing to do...
			}
		});
	}
	
	private void onPostScript(ViewHolder holder, final ConfirmOrderInfo orderinfo) {
		// Same pattern as the invoice title: the dialog is prefilled with the current postscript,
		// and only an accepted result overwrites it.
		UIUtil.showInputDialog(mActivity, 100, R.string.order_postscript, orderinfo.PostScript, new UIUtil.InputDialogListener() {
			@Override
			public void onInputResult(String text) {
				orderinfo.PostScript = text;
				OrderConfirmAdapter.this.notifyDataSetChanged();
			}
			@Override
			public void onCancel() {
				// nothing to do...
			}
		});
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		mListener.onNotifyDataSetChanged();
	}
	
	/**
	 * Copies the order references into the adapter's own list; a null list leaves it empty.
	 */
	public void reset(List<ConfirmOrderInfo> data) {
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Only orders with an empty DeliveryAddressPK get the default, so addresses already chosen are
	 * kept. A null delivery returns early without a redraw.
	 */
	public void setDefaultDelivery(DeliveryInfo delivery) {
		if (delivery == null) {
			return;
		}
		for (ConfirmOrderInfo orderinfo : mData) {
			if (StringUtils.isEmpty(orderinfo.DeliveryAddressPK)) {
				orderinfo.DeliveryAddressPK = delivery.DeliveryAddressPK;
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public ConfirmOrderInfo getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.orderconfirm_item, null);
			holder.sellerName = (TextView)convertView.findViewById(R.id.tv_sellername);
			holder.deliveryContainer = convertView.findViewById(R.id.ll_delivery_container);
			holder.deliveryItem = convertView.findViewById(R.id.ll_item_delivery);
				holder.deliveryName = (TextView)convertView.findViewById(R.id.tv_delivery_name);
				holder.deliveryPhone = (TextView)convertView.findViewById(R.id.tv_delivery_phone);
				holder.deliveryAddress = (TextView)convertView.findViewById(R.id.tv_delivery_address);
			holder.goodsItem = convertView.findViewById(R.id.ll_item_goods);
				holder.goodImg = new NetImageView[3];
				holder.goodImg[0] = (NetImageView)convertView.findViewById(R.id.iv_ordergoods_img1);
				holder.goodImg[1] = (NetImageView)convertView.findViewById(R.id.iv_ordergoods_img2);
				holder.goodImg[2] = (NetImageView)convertView.findViewById(R.id.iv_ordergoods_img3);
				holder.goodsMore = convertView.findViewById(R.id.tv_ordergoods_img_more);
				holder.goodsQuantity = (TextView)convertView.findViewById(R.id.tv_ordergoods_quantity);
			holder.deliveryWayItem = convertView.findViewById(R.id.ll_item_deliveryway);
				holder.deliveryWay = (TextView)convertView.findViewById(R.id.tv_deliveryway);
			holder.invoice = (CheckBox)convertView.findViewById(R.id.cb_invoice);
			holder.invoiceTitleContainer = convertView.findViewById(R.id.ll_invoice_title_container);
				holder.invoiceTitle = (TextView)convertView.findViewById(R.id.et_invoice_title);
			holder.postscript = (TextView)convertView.findViewById(R.id.et_postscript);
			holder.goodsAmount = (TextView)convertView.findViewById(R.id.tv_goodsamount);
			holder.deliveryFee = (TextView)convertView.findViewById(R.id.tv_deliveryfee);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		ConfirmOrderInfo orderInfo = mData.get(position);
		// These tags must be set on every bind, because recycled rows still carry the holder and
		// order from their previous position.
		holder.sellerName.setTag(orderInfo);
		holder.deliveryItem.setTag(holder);
		holder.deliveryWayItem.setTag(holder);
		holder.goodsItem.setTag(holder);
		holder.invoice.setTag(holder);
		holder.invoiceTitle.setTag(holder);
		holder.postscript.setTag(holder);
		
		holder.sellerName.setText(orderInfo.SellerName);
		
		updateDeliver(holder, orderInfo);
		updateGoods(holder, orderInfo);
		updateInvoice(holder, orderInfo);

		holder.postscript.setText(orderInfo.PostScript);
		holder.postscript.setOnClickListener(clickListener);
		
		holder.goodsAmount.setText(String.format(mActivity.getString(R.string.price), orderInfo.OrderAmount));
		holder.deliveryFee.setText(String.format(mActivity.getString(R.string.price), orderInfo.OrderFreightAmount));

		return convertView;
	}

	private void updateDeliver(ViewHolder holder, ConfirmOrderInfo orderInfo) {
		String deliveryWayString = Constants.deliveryWay(mActivity, orderInfo.DeliveryWay, null);
		// The address section is shown when the way is DELIVERY_WAY_S or when deliveryWay gives no
		// label (null). For any other labelled way it is hidden, and only the label is shown.
		if (deliveryWayString == null || StringUtils.isEquals(orderInfo.DeliveryWay, CommonConstants.DELIVERY_WAY_S)) {
			holder.deliveryContainer.setVisibility(View.VISIBLE);
			if (deliveryWayString == null) {
				holder.deliveryWay.setText("");
			} else {
				holder.deliveryWay.setText(deliveryWayString);
			}
			// The address record comes from the listener by key. When none is found, the fields
			// are cleared so a recycled row does not show a previous address.
			DeliveryInfo deliveryInfo = mListener.getDelivery(orderInfo.DeliveryAddressPK);
			if (deliveryInfo == null) {
				holder.deliveryName.setText("");
				holder.deliveryPhone.setText("");
				holder.deliveryAddress.setText("");
			} else {
				holder.deliveryName.setText(deliveryInfo.RecipientName);
				// The mobile number is preferred; the telephone is shown only when the mobile
				// number is empty.
				if (StringUtils.isEmpty(deliveryInfo.MobilePhoneNumber)) {
					holder.deliveryPhone.setText(deliveryInfo.Telephone);
				} else {
					holder.deliveryPhone.setText(deliveryInfo.MobilePhoneNumber);
				}
				// When the city code is in the map, the city description is placed directly before
				// the detail address with no separator. Otherwise the detail address is shown
				// alone.
				String address = deliveryInfo.DetailAddress;
				Map<String, CityElem> cityMap = mListener.getCityMap();
				if (cityMap != null) {
					CityElem elem = cityMap.get(deliveryInfo.CityCode);
					if (elem != null) {
						address = elem.getCityDescribe() + address;
					}
				}
				holder.deliveryAddress.setText(address);
			}
		} else {
			holder.deliveryContainer.setVisibility(View.GONE);
			holder.deliveryWay.setText(deliveryWayString);
		}
		// Both click listeners are set on each bind, even when the address container is hidden.
		holder.deliveryWayItem.setOnClickListener(clickListener);
		holder.deliveryItem.setOnClickListener(clickListener);
	}

	private void updateGoods(ViewHolder holder, ConfirmOrderInfo orderInfo) {
		List<ConfirmOrderInfo.ConfirmOrderGoodsInfo> list = orderInfo.orderGoods;
		int i = 0;
		// Only the first three goods get a thumbnail. Each uses the small image URL and falls back
		// to the full image URL when the small one is empty.
		for (; i < list.size(); i++) {
			ConfirmOrderInfo.ConfirmOrderGoodsInfo info = list.get(i);
			if (i < holder.goodImg.length) {
				holder.goodImg[i].setVisibility(View.VISIBLE);
				if (StringUtils.isEmpty(info.GoodsSmallImageUrl)) {
					holder.goodImg[i].setImage(list.get(i).GoodsImageUrl);
				} else {
					holder.goodImg[i].setImage(list.get(i).GoodsSmallImageUrl);
				}
			}
		}
		// Hides the unused slots: one goods entry hides slots 1 and 2. With five entries this loop
		// does not run, and the check below shows the "more" indicator because 5 > 3.
		for (i = list.size(); i < holder.goodImg.length; i++) {
			holder.goodImg[i].setVisibility(View.GONE);
		}
		if (list.size() > holder.goodImg.length) {
			holder.goodsMore.setVisibility(View.VISIBLE);
		} else {
			holder.goodsMore.setVisibility(View.GONE);
		}
		// The quantity shown is OrderQuantity from the order, not the number of goods entries.
		holder.goodsQuantity.setText(String.format(mActivity.getString(R.string.order_goods_quantity), orderInfo.OrderQuantity));
		holder.goodsItem.setOnClickListener(clickListener);
	}
	
	private void updateInvoice(ViewHolder holder, ConfirmOrderInfo orderInfo) {
		// setChecked notifies the change listener whenever the state changes. Detaching the
		// listener first keeps the state restored from the data from running
		// onInvoiceCheckedChanged, which would rewrite InvoiceFlag and redraw again.
		holder.invoice.setOnCheckedChangeListener(null);
		boolean able = ConfirmOrderInfo.invoiceAble(orderInfo);
		holder.invoice.setChecked(able);
		if (able) {
			holder.invoiceTitleContainer.setVisibility(View.VISIBLE);
			// A null title is shown as empty text.
			if (orderInfo.InvoiceTitle == null) {
				holder.invoiceTitle.setText("");
			} else {
				holder.invoiceTitle.setText(orderInfo.InvoiceTitle);
			}
		} else {
			holder.invoiceTitleContainer.setVisibility(View.GONE);
		}
		holder.invoiceTitle.setOnClickListener(clickListener);
		holder.invoice.setOnCheckedChangeListener(checkedChangeListener);
	}
}
