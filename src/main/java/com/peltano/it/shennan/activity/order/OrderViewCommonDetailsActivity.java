/*
 * Shows one order's details on a screen, as an abstract base that subclasses finish with their own
 * buttons and click actions. initViews binds every view, takes the order from the launching
 * intent, attaches the goods adapter and then calls updateView. updateView fills the status, code,
 * seller, delivery, payment, invoice, note, price and time rows, and hides any row whose data is
 * empty or whose code is not recognised. The recipient address fills in later: updateDeliveryView
 * fetches the city map through SessionMgr and writes the rows on the UI thread. The order and the
 * views are protected fields, so subclasses read them in updateButtonView, onCancel and onEnsure.
 */
package com.peltano.it.shennan.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.order.adapter.OrderGoodsCommonAdapter;
import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.session.CityElem;
import com.peltano.it.shennan.common.session.GetCityMapListener;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.delivery.DeliveryInfo;

import java.io.Serializable;
import java.util.Map;

public abstract class OrderViewCommonDetailsActivity extends BaseActivity {
	protected TextView status;
	protected TextView orderCode;
	protected View deliveryContainer;
	protected TextView deliveryName;
	protected TextView deliveryPhone;
	protected TextView deliveryAddress;
	protected TextView sellerName;
	protected ListView goodsListView;
	protected View payWayContainer;
	protected TextView payWay;
	protected View deliveryWayContainer;
	protected TextView deliveryWay;
	protected View deliveryTimeConsumingContainer;
	protected TextView deliveryTimeConsuming;
	protected View orderFromContainer;
	protected TextView orderFrom;
	protected View invoiceContainer;
	protected TextView invoice;
	protected View invoiceTitleContainer;
	protected TextView invoiceTitle;
	protected View postScriptContainer;
	protected TextView postScript;
	protected TextView orderPrice;
	protected TextView deliveryFee;
	protected TextView amount;
	protected View newTimeContainer;
	protected TextView newTime;
	protected View modifyTimeContainer;
	protected TextView modifyTime;
	
	protected Button ensure;
	protected Button cancel;
	/**
	 * Null when the intent carried no order of the expected type; each update method checks this
	 * before it reads any field.
	 */
	protected OrderCommonInfo orderinfo;
	protected OrderGoodsCommonAdapter adapter;
	
	/** 底部按钮容器 */
	protected View bottomContainer;


	@Override
	protected int getActivityContentId() {
		return R.layout.orderview_details_activity;
	}
	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_orderview_details);
	}
	
	/**
	 * updateView calls this only when an order is present, after all text rows are filled, so an
	 * implementation can read any order field and must hide its own buttons when the order is
	 * null.
	 */
	protected abstract void updateButtonView();
	
	@Override
	protected void initViews() {
		super.initViews();
		
		status = (TextView) findViewById(R.id.tv_order_status);
		orderCode = (TextView) findViewById(R.id.tv_ordercode);
		
		deliveryContainer = findViewById(R.id.ll_delivery_container);
		deliveryName = (TextView) findViewById(R.id.tv_delivery_name);
		deliveryPhone = (TextView) findViewById(R.id.tv_delivery_phone);
		deliveryAddress = (TextView) findViewById(R.id.tv_delivery_address);
		
		sellerName = (TextView) findViewById(R.id.tv_sellername);
		goodsListView = (ListView) findViewById(R.id.lv_ordergoods_listview);
		payWayContainer = findViewById(R.id.ll_order_payway_container);
		payWay = (TextView) findViewById(R.id.tv_order_payway);
		
		deliveryWayContainer = findViewById(R.id.ll_order_deliveryway_container);
		deliveryWay = (TextView) findViewById(R.id.tv_order_deliveryway);
		deliveryTimeConsumingContainer = findViewById(R.id.ll_deliverytimeconsuming_container);
		deliveryTimeConsuming = (TextView) findViewById(R.id.tv_deliverytimeconsuming);
		
		orderFromContainer = findViewById(R.id.ll_orderfrom_container);
		orderFrom = (TextView) findViewById(R.id.tv_orderfrom);
		invoiceContainer = findViewById(R.id.ll_orderinvoice_container);
		invoice = (TextView) findViewById(R.id.tv_orderinvoice);
		invoiceTitleContainer = findViewById(R.id.ll_invoicetitle_container);
		invoiceTitle = (TextView) findViewById(R.id.tv_invoicetitle);
		postScriptContainer = findViewById(R.id.ll_postscript_container);
		postScript = (TextView) findViewById(R.id.tv_postscript);
		orderPrice = (TextView) findViewById(R.id.tv_order_price);
		deliveryFee = (TextView) findViewById(R.id.tv_deliveryfee);
		amount = (TextView) findViewById(R.id.tv_amount);
		
		newTimeContainer = findViewById(R.id.rl_newtime_container);
		newTime = (TextView) findViewById(R.id.tv_create_time);
		modifyTimeContainer = findViewById(R.id.rl_modifytime_container);
		modifyTime = (TextView) findViewById(R.id.tv_modify_time);
		
		ensure = (Button) findViewById(R.id.btn_orderensure);
		cancel = (Button) findViewById(R.id.btn_ordercancel);
		bottomContainer = findViewById(R.id.in_bottom_container);
		
		// A missing extra or an object of any other type leaves orderinfo null, and updateView
		// then shows the invalid-order text in both the status and code rows.
		Serializable obj = getIntent().getSerializableExtra(CommonConstants.ORDER);
		if( obj != null && obj instanceof OrderCommonInfo ) {
			this.orderinfo = (OrderCommonInfo)obj;
		} else {
			this.orderinfo = null;
		}

		// The adapter must exist before updateView runs, because updateView ends with updateGoods,
		// which calls adapter.reset; moving this below updateView would throw a
		// NullPointerException.
		adapter = new OrderGoodsCommonAdapter(this);
		goodsListView.setAdapter(adapter);
		
		updateView();
	}
	/**
	 * Replaces the list rows with the order's goods; does nothing when there is no order.
	 */
	protected void updateGoods() {
		if( orderinfo != null ) {
			adapter.reset(orderinfo.OrderGoods);
		}
	}
	
	public void setDelivery(String name, String phone, String address) {
		deliveryName.setText(name);
		deliveryPhone.setText(phone);
		deliveryAddress.setText(address);
	}
	
	/**
	 * The city map may arrive off the UI thread, so all view work is posted with runOnUiThread. A
	 * null response is swapped for a blank BaseResp so the loading indicator still ends. The
	 * mobile number is used unless it is empty, in which case the landline number is shown.
	 */
	protected void updateDeliveryView() {
		if( orderinfo != null ) {
			showLoading();
			SessionMgr.getCityMap(new GetCityMapListener() {
				@Override
				public void onGetCityMapResult(final Map<String, CityElem> result, final BaseResp resp) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if( resp != null ) {
								loadingFinish(resp, true);
							} else {
								loadingFinish(new BaseResp(), true);
							}
							// The shown address is built from the city map, the order's city code
							// and its street address together, not from the street address alone.
							String address = DeliveryInfo.detailAddress(result, orderinfo.CityCode, orderinfo.DeliveryAddress);
							
							if( StringUtils.isEmpty(orderinfo.MobilePhoneNumber) ) {
								setDelivery(orderinfo.RecipientName, orderinfo.Telephone, address);
							} else {
								setDelivery(orderinfo.RecipientName, orderinfo.MobilePhoneNumber, address);
							}
						}
					});
				}
			});
		}
	}
	protected void updateView() {
		if( orderinfo == null ) {
			//无效Order
			this.status.setText(getString(R.string.order_invalid));
			this.orderCode.setText(getString(R.string.order_invalid));
		} else {
			this.status.setText(CommonConstants.OrderStatus(mContext, orderinfo.Status));
			this.orderCode.setText(orderinfo.OrderCode);
			this.sellerName.setText(orderinfo.SellerName);
			
			// A null result means the delivery way is not recognised, so the way, address and
			// delivery-time rows are all hidden.
			String text = CommonConstants.deliveryWay(mContext, orderinfo.DeliveryWay, null);
			if( text == null ) {
				//送货方式无效
				deliveryWayContainer.setVisibility(View.GONE);
				deliveryContainer.setVisibility(View.GONE);
				deliveryTimeConsumingContainer.setVisibility(View.GONE);
			} else {
				deliveryWayContainer.setVisibility(View.VISIBLE);
				this.deliveryWay.setText(text);
				
				//"B"方式不显示地址、电话和配送时效
				if( orderinfo.DeliveryWay.equals(CommonConstants.DELIVERY_WAY_B) ) {
					deliveryContainer.setVisibility(View.GONE);
					deliveryTimeConsumingContainer.setVisibility(View.GONE);
				} else {
					//配送时效
					if(StringUtils.isEmpty(orderinfo.DeliveryTimeConsuming)) {
						deliveryTimeConsumingContainer.setVisibility(View.GONE);
					} else {
						deliveryTimeConsumingContainer.setVisibility(View.VISIBLE);
						// The raw time string is placed into a localized format string, so only
						// its wording comes from resources.
						this.deliveryTimeConsuming.setText(String.format(getString(R.string.order_timeconsuming_format), orderinfo.DeliveryTimeConsuming));
					}
					
					deliveryContainer.setVisibility(View.VISIBLE);
					// The container becomes visible now but holds its old text until the city map
					// callback calls setDelivery.
					updateDeliveryView();
				}
			}
			
			text = CommonConstants.payWay(mContext, orderinfo.PayWay, null);
			if( text == null ) {
				//支付方式无效
				payWayContainer.setVisibility(View.GONE);
			} else {
				payWayContainer.setVisibility(View.VISIBLE);
				this.payWay.setText(text);
			}
			
			// When an invoice is needed, its title row is shown with the order's title; otherwise
			// the title row is hidden and the invoice row reads "not needed".
			if( OrderCommonInfo.invoiceAble(orderinfo) ) {
				invoice.setText(getString(R.string.need));
				invoiceTitleContainer.setVisibility(View.VISIBLE);
				invoiceTitle.setText(orderinfo.InvoiceTitle);
			} else {
				invoice.setText(getString(R.string.notneed));
				invoiceTitleContainer.setVisibility(View.GONE);
			}
			
			if( StringUtils.isEmpty(orderinfo.PostScript) ) {
				postScriptContainer.setVisibility(View.GONE);
			} else {
				postScriptContainer.setVisibility(View.VISIBLE);
				postScript.setText(orderinfo.PostScript);
			}
			
			// One try block covers all three amounts, so if formatting the goods total throws, the
			// delivery fee and amount rows keep their previous text; the error is only logged.
			try {
				orderPrice.setText(String.format(getString(R.string.pricefloat), OrderCommonInfo.getGoodsTotalAmount(orderinfo)));
				deliveryFee.setText(String.format(getString(R.string.price), orderinfo.DeliveryFee));
				amount.setText(String.format(getString(R.string.price), orderinfo.Amount));
			} catch (Exception e) {
				AppLog.printStackTrace(TAG, e);
			}
			
			if(StringUtils.isEmpty(orderinfo.AddDateTime)) {
				newTimeContainer.setVisibility(View.GONE);
			} else {
				newTimeContainer.setVisibility(View.VISIBLE);
				newTime.setText(orderinfo.AddDateTime);
			}
			
			// The modified time is hidden when it is empty or the same string as the creation
			// time, e.g. both equal to the same timestamp shows only the creation row.
			if(StringUtils.isEmpty(orderinfo.MofidyDateTime) 
					|| StringUtils.isEquals(orderinfo.MofidyDateTime, orderinfo.AddDateTime)) {
				modifyTimeContainer.setVisibility(View.GONE);
			} else {
				modifyTimeContainer.setVisibility(View.VISIBLE);
				modifyTime.setText(orderinfo.MofidyDateTime);
			}
			
			// Buttons and goods are updated last, after the text rows are set.
			updateButtonView();
			updateGoods();
		}
	}

	/**
	 * Both actions receive the clicked view; each subclass decides what to do based on the order's
	 * status.
	 */
	public abstract void onCancel(View v);
	public abstract void onEnsure(View v);
}
