/*
 * Drives a sliding drawer where the user picks one price spec of a goods item and a count from 1
 * to 99. show fills one radio button per price entry, and the check listener keeps exactly one
 * button checked. Each change of spec or count goes through selectChanged, which updates the price
 * and stock texts and reports the pair to the GoodsSelectListener. initView must run before show
 * or close, since it injects the views and sets the inflater and context they use.
 */
package com.peltano.it.shennan.activity.goodsdetail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.ui.InjectUtil;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.activity.ui.slidingdrawer.ShadeSlidingDrawer;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.db.shoppingcar.ShoppingCarGoodsData;
import com.peltano.it.shennan.model.goodsdetail.GoodsDetailInfo;
import com.peltano.it.shennan.model.goodsdetail.GoodsPriceInfo;

public class GoodsDetailSelect {
	
	public String TAG = this.getClass().getSimpleName();
	
	@InjectView(R.id.select_slidingdrawer)
	private ShadeSlidingDrawer slidingDrawer;
	
	@InjectView(R.id.select_fl_attribute_container)
	private ViewGroup container;

	@InjectView(R.id.select_tv_now_price)
	private TextView nowPrice;

	@InjectView(R.id.select_tv_old_price)
	private TextView oldPrice;

	@InjectView(R.id.select_ll_old_price)
	private View ll_old_price;
	
	@InjectView(R.id.select_tv_remain)
	private TextView remain;

	@InjectView(R.id.select_del_image)
	private ImageView delImageView;
	
	@InjectView(R.id.select_add_image)
	private ImageView addImageView;
	
	@InjectView(R.id.select_quantity)
	private EditText quantity;
	
	@InjectView(R.id.select_addto_shpcart)
	private Button addToShpCart;
	
	@InjectView(R.id.select_confirm)
	private Button confirm;

	private Context mContext;

	/**
	 * 当前选中的属性
	 */
	private CompoundButton mChecked;
	
	private GoodsSelectListener listener;

	public GoodsDetailSelect(GoodsSelectListener listener) {
		this.listener = listener;
	}
	
	/**
	 *  属性选中状态监听
	 */
	private OnCheckedChangeListener checkListener = new OnCheckedChangeListener() {

		// Makes the radio buttons act as one group: checking one unchecks the previous one, and
		// unchecking the current one is undone.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {// 选中
				// 取消上一个选中
				if (mChecked != null) {
					// The listener is detached while toggling so that setChecked does not re-enter
					// this method for the other button.
					mChecked.setOnCheckedChangeListener(null);
					mChecked.setChecked(false);
					mChecked.setOnCheckedChangeListener(checkListener);
				}
				mChecked = buttonView;
			} else {// 不能取消
				if (buttonView == mChecked) {
					mChecked.setOnCheckedChangeListener(null);
					mChecked.setChecked(true);
					mChecked.setOnCheckedChangeListener(checkListener);
				}
			}
			// An empty or unreadable count is left for the user to fix, as the buttons do.
			try {
				selectChanged();
			} catch (NumberFormatException e) {
				AppLog.printStackTrace(TAG, e);
			}
		}

	};
	
	/**
	 *  点击删除按钮监听
	 */
	private OnClickListener onDelClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			int num = 0;
			try {
				num = Integer.parseInt(quantity.getText()
						.toString());
				// Decrement then clamp, e.g. "1" becomes 0 and is raised to 1, and "150" becomes
				// 149 and is lowered to 99; text that is not a number leaves the field and the
				// selection as they were.
				if (--num < 1) {
					num = 1;
				} else if (num > 99) {
					num = 99;
				}
				quantity.setText(Integer.toString(num));
				selectChanged();
			} catch (Exception e) {
				AppLog.printStackTrace(TAG, e);
			}
		}
		
	};
	
	/**
	 *  点击增加按钮监听
	 */
	private OnClickListener onAddClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			int num = 0;
			try {
				num = Integer.parseInt(quantity.getText()
						.toString());
				// Increment then clamp, e.g. "99" becomes 100 and is held at 99.
				if (++num < 1) {
					num = 1;
				} else if (num > 99) {
					num = 99;
				}
				quantity.setText(Integer.toString(num));
				selectChanged();
			} catch (Exception e) {
				AppLog.printStackTrace(TAG, e);
			}
		}
		
	};

	private OnEditorActionListener editorActionListener = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView textView, int actionId,
				KeyEvent event) {
			int num = 0;
			try {
				num = Integer.parseInt(quantity.getText()
						.toString());
				// A typed count is clamped the same way, so "0" becomes "1" and "500" becomes
				// "99".
				if (num < 1) {
					num = 1;
				} else if (num > 99) {
					num = 99;
				}
				quantity.setText(Integer.toString(num));
				// 处理回车事件
				if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					UIUtil.hideKeyboard(mContext);
				} 
				selectChanged();
			} catch (Exception e) {
				AppLog.printStackTrace(TAG, e);
			}
			// Returning false lets the editor's default action handling run as well.
			return false;
		}
		
	};
	
	private OnClickListener confirmClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			close();
		}
		
	};
	
	/**
	 * 获取默认选中的modelSizePk(第一个有库存的规格)
	 */
	public static String getDefaultSelectModelSizePK(GoodsDetailInfo detailInfo) {
		// Returns the key of the first entry with a positive quantity, or null when every entry is
		// out of stock.
		for (GoodsPriceInfo info : detailInfo.GoodsPriceList) {
			if (info.quantity() > 0) {
				return info.ModelSizePK;
			}
		}
		return null;
	}

	private void fillContainer(GoodsDetailInfo detailInfo, String modelSizePK) {
		// The selection is reset along with the views, so a stale button from an earlier show can
		// never stay the current one.
		container.removeAllViews();
		mChecked = null;
		for (GoodsPriceInfo info : detailInfo.GoodsPriceList) {
			// Inflating with the container as root attaches the new row as its last child, which
			// is why the radio is found through the last child.
			mInflater.inflate(R.layout.goodsdetails_slidingdrawer_item,
					container);
			RadioButton radio = (RadioButton) container.getChildAt(
					container.getChildCount() - 1).findViewById(R.id.radio);
			radio.setTag(info);
			radio.setChecked(false);

			// 设置文案(如果无库存，则需要将按钮置灰)
			if (info.quantity() > 0) {
				radio.setEnabled(true);
				radio.setText(info.Code);
			} else {
				radio.setEnabled(false);
				radio.setText(new StringBuilder(String.valueOf(info.Code)).append(mContext.getString(R.string.goods_quantity_0)).toString());
			}
			// The saved spec is checked before the listener is attached, so preselecting it
			// triggers no callback.
			if (modelSizePK != null && StringUtils.isEquals(modelSizePK, info.ModelSizePK)) {
				mChecked = radio;
				radio.setChecked(true);
			}

			radio.setOnCheckedChangeListener(checkListener);
		}
	}
	
	private LayoutInflater mInflater;
	
	private void selectChanged() {
		// With nothing checked the listener gets a null spec and the count; a count that does not
		// parse throws NumberFormatException to the caller.
		if (mChecked == null) {
			listener.onSelectChanged(null, Integer.parseInt(quantity.getText()
					.toString()));
		} else {
			if (mChecked.getTag() != null && mChecked.getTag() instanceof GoodsPriceInfo) {
				GoodsPriceInfo info = (GoodsPriceInfo) mChecked.getTag();
				// The struck-through old price is hidden when it equals the current price, e.g.
				// both "12.00".
				if (StringUtils.isEquals(info.OriginalPrice, info.Price)) {
					ll_old_price.setVisibility(View.GONE);
				} else {
					ll_old_price.setVisibility(View.VISIBLE);
					oldPrice.setText("￥" + info.OriginalPrice);
				}
				nowPrice.setText("￥" + info.Price);
				remain.setText(info.Quantity);
				listener.onSelectChanged(info, Integer.parseInt(quantity.getText()
						.toString()));
				// The add-to-cart button is refreshed after onSelectChanged, so the listener
				// decides with the new spec and count already known.
				addToShpCart.setEnabled(listener.addToShopCartAble());
			}
		}
	}
	
	/**
	 * Wires the quantity buttons, the editor and confirm, and starts the drawer closed and hidden.
	 */
	public void initView(Activity activity) {
		InjectUtil.injectViews(this, activity);
		mInflater = LayoutInflater.from(activity);
		mContext = activity;
		delImageView.setOnClickListener(onDelClickListener);
		addImageView.setOnClickListener(onAddClickListener);
		quantity.setOnEditorActionListener(editorActionListener);
		confirm.setOnClickListener(confirmClickListener);
		
		oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		slidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				// The drawer is GONE while closed and only shown while open; closing also hides
				// the soft keyboard.
				slidingDrawer.setVisibility(View.VISIBLE);
			}
		});
		slidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				UIUtil.hideKeyboard(mContext);
				slidingDrawer.setVisibility(View.GONE);
				
			}
		});
		slidingDrawer.close();
		slidingDrawer.setVisibility(View.GONE);
	}

	/**
	 * 显示属性选择对话框
	 */
	public void show(GoodsDetailInfo detailInfo, ShoppingCarGoodsData data) {
		// A null detail does nothing; a null cart item means no spec is preselected and the count
		// starts at 1, otherwise its spec and count are restored.
		if (detailInfo != null) {
			if (data == null) {
				// 填充container
				fillContainer(detailInfo, null);
				quantity.setText("1");
			} else {
				// 填充container
				fillContainer(detailInfo, data.getModelSizePK());
				quantity.setText(Integer.toString(data.getNum()));
			}
			// The drawer is made visible before toggling so that the opening animation can be
			// seen.
			slidingDrawer.setVisibility(View.VISIBLE);
			slidingDrawer.animateToggle();
			addToShpCart.setEnabled(listener.addToShopCartAble());
			selectChanged();
		}
	}
	
	/**
	 * 关闭属性选择对话框
	 */
	public void close() {
		UIUtil.hideKeyboard(mContext);
		// Only an open drawer is animated closed; its close listener then hides it.
		if (slidingDrawer.isOpened()) {
			slidingDrawer.animateClose();
		}
	}

}
