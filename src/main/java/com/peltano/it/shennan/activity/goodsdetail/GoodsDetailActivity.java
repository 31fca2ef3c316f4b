/*
 * Shows one product. It first puts the name from the launching intent on screen, then fetches the
 * full detail on a pool thread. On success the callback stores detailInfo, records a visit in
 * GoodsHistoryDao, fills the image pager, name and pay way, and picks an initial selection. The
 * current choice of model/size and quantity lives in goods. onSelectChanged rebuilds it, and
 * updateSelectView and addToShopCartAble derive the price text and button state from it together
 * with detailInfo. The buttons add goods to the local cart or send it alone to order confirmation.
 */
package com.peltano.it.shennan.activity.goodsdetail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.goodsdetail.view.GoodsDetailSelect;
import com.peltano.it.shennan.activity.goodsdetail.view.GoodsSelectListener;
import com.peltano.it.shennan.activity.order.OrderConfirmActivity;
import com.peltano.it.shennan.activity.shoppingcar.ShoppingCartActivity;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.activity.ui.pager.ImageElemAdapter;
import com.peltano.it.shennan.activity.ui.pager.ImagePagerView;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.db.goodshistory.GoodsHistoryDao;
import com.peltano.it.shennan.db.shoppingcar.ShoppingCarDao;
import com.peltano.it.shennan.db.shoppingcar.ShoppingCarGoodsData;
import com.peltano.it.shennan.model.goodsdetail.GoodsDetailInfo;
import com.peltano.it.shennan.model.goodsdetail.GoodsManager;
import com.peltano.it.shennan.model.goodsdetail.GoodsPriceInfo;
import com.peltano.it.shennan.model.goodsdetail.req.GoodsDetailReq;
import com.peltano.it.shennan.model.goodsdetail.resp.GoodsDetailResp;
import com.peltano.it.shennan.model.order.ConfirmOrderReqCarGoodsInfo;
import com.peltano.it.shennan.model.order.req.ConfirmOrderGoodsReq;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity implements GoodsSelectListener{

	@InjectView(R.id.goods_name)
	private TextView goodsName;
	
	@InjectView(R.id.goods_price)
	private TextView goodsPrice;
	
	@InjectView(R.id.tv_goods_select)
	private TextView goodsSelect;
	
	@InjectView(R.id.tv_goods_payway)
	private TextView payWay;
	
	@InjectView(R.id.ly_goodsdetailspage_container)
	private ViewGroup pageContainer;
	
	@InjectView(R.id.goodsdetail_shoppingcart_addto)
	private TextView shopCartAddTo;
	
	@InjectView(R.id.goodsdetail_buynow)
	private TextView buyNow;
	
	@InjectView(R.id.iv_shopping_car_red_dot)
	private TextView goodsSum;
	
	/**
	 * Created in initViews inside pageContainer, and given the main images in setData.
	 */
	private ImagePagerView<ImageElemAdapter> goodsView;
	
	private GoodsDetailSelect selector;
	
	private String goodsPK;
	private String goodsImg;
	private GoodsDetailInfo detailInfo;  // 详情
	/**
	 * Current choice. Null means nothing is chosen, or the chosen model/size was not found in
	 * detailInfo.
	 */
	private ShoppingCarGoodsData goods;
	
	private Callback<GoodsDetailResp> goodsDetailCallback = new Callback<GoodsDetailResp>() {
		@Override
		public void doInCallback(final GoodsDetailResp resp) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Loading ends before the success check, so a failed response also clears the
					// loading state.
					loadingFinish(resp, false);
					if(resp != null && resp.isSuccess()) {
						detailInfo = resp.getData();
						GoodsHistoryDao.newVisit(detailInfo.toShopGoodsInfo());
						setData(resp.getData());
					}
				}
			});
		}
	};
	
	/**
	 * Sources are tried in this order: an existing goods keeps its model/size and quantity;
	 * otherwise the "goods_modelsizepk" extra is used with quantity 1; otherwise
	 * GoodsDetailSelect's default is used.
	 */
	private void setDefaultSelect(GoodsDetailInfo data) {
	
		String modelSizePK = null;
		int goodsNum = 1;
		if(goods != null) {
			modelSizePK = goods.getModelSizePK();
			goodsNum = goods.getNum();
		} else {
			// 从意向购买过来的信息
			modelSizePK = getIntent().getStringExtra("goods_modelsizepk");
			if(StringUtils.isEmpty(modelSizePK)) {
				// 默认选中有货物的
				modelSizePK = GoodsDetailSelect.getDefaultSelectModelSizePK(data);
			}
		}
		// This is null when the key does not match any price entry, and onSelectChanged then
		// clears goods.
		GoodsPriceInfo priceInfo = GoodsDetailInfo.priceInfoByModelSizePK(data, modelSizePK);
		onSelectChanged(priceInfo, goodsNum);
	}
	
	private void setData(GoodsDetailInfo data) {
		goodsView.setAdapterData(data.mainImage());
		goodsName.setText(data.Name);
		payWay.setText(GoodsDetailInfo.payWayView(this, data));
		
		// This runs after detailInfo is assigned in the callback. onSelectChanged clears goods
		// whenever detailInfo is null.
		setDefaultSelect(data);
	}
	
	private void getGoodsDetailInfo() {
		super.showLoading();
		PoolExecutor.executeAsync(new Runnable() {
			
			@Override
			public void run() {
				GoodsDetailReq req = new GoodsDetailReq(goodsPK);
				GoodsManager.getGoodsDetail(req, goodsDetailCallback);
			}
		});
	}
	
	private void updateGoodsSumView(){
		int sum = ShoppingCarDao.getSum();
		// The badge is hidden for a count of zero or below.
		if(sum <= 0) {
			goodsSum.setVisibility(View.GONE);
		}else {
			goodsSum.setVisibility(View.VISIBLE);
			goodsSum.setText(Integer.toString(sum));
		}
	}
	
	private void updateSelectView(){
		if(detailInfo != null){
			GoodsPriceInfo priceInfo = null;
			if(goods != null) {
				priceInfo = GoodsDetailInfo.priceInfoByModelSizePK(detailInfo, goods.getModelSizePK());
			}
			// Example: a choice with price 12.5, code X and quantity 2 shows "￥12.50" and "X  2件".
			// Without a matching choice, the general price and a "not chosen yet" prompt are
			// shown.
			if(goods != null && priceInfo != null) {
				goodsPrice.setText(String.format("￥%#.2f", goods.getPrice()));
				goodsSelect.setText(new StringBuilder(String.valueOf(priceInfo.Code)).append("  ").append(goods.getNum()).append("件").toString());
			} else {
				goodsPrice.setText(GoodsDetailInfo.priceView(detailInfo));
				goodsSelect.setText("您还未选择");
			}
			// Both purchase buttons share one enabled state.
			boolean buyable = addToShopCartAble();
			shopCartAddTo.setEnabled(buyable);
			buyNow.setEnabled(buyable);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The cart count is read again each time the screen returns, because the cart can change
		// in other screens.
		updateGoodsSumView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The selector is closed whenever the screen leaves the foreground.
		selector.close();
	}
	
	@Override
	protected int getActivityContentId() {
		return R.layout.goodsdetails_activity;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_goodsdetail);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// No choice exists until detail arrives, so setDefaultSelect falls through to the extra or
		// the default.
		goods = null;
		
		selector = new GoodsDetailSelect(this);
		selector.initView(this);
		
		//从意向购买进入时，先显示图片和名字等简单信息
		Intent intent = getIntent();
		goodsPK = intent.getStringExtra("goods_pk");
		goodsName.setText(intent.getStringExtra("goods_name"));
		goodsImg = intent.getStringExtra("goods_img");
		// A missing image is only logged. goods is then built with a null image.
		if(goodsImg == null) {
			AppLog.e(TAG, "goodsImg is null");
		}
		goodsView = new ImagePagerView<ImageElemAdapter>(mContext, pageContainer);
		
		//获取详细信息
		getGoodsDetailInfo();
	}
	
	@Override
	protected void onNoNetWorkRefreshClick() {
		getGoodsDetailInfo();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onSelectChanged(GoodsPriceInfo priceInfo, int num) {
		// The finally block refreshes the price, selection text and buttons on every path,
		// including the early return that clears goods.
		try {
			if(detailInfo == null || priceInfo == null) {
				goods = null;
				return;
			}
			// The price arrives as a string and is parsed to a float for the cart record.
			goods = new ShoppingCarGoodsData(true, goodsImg, detailInfo.Name, Float.parseFloat(priceInfo.Price), num, 
					detailInfo.GoodsPK, detailInfo.SellerPK, detailInfo.SellerName, priceInfo.ModelSizePK, priceInfo.Code);
		}finally {
			updateSelectView();
		}
	}

	@Override
	public boolean addToShopCartAble() {
		
		boolean addToCarAble = false;
		
		if(goods != null && detailInfo != null) {
			GoodsPriceInfo priceInfo = GoodsDetailInfo.priceInfoByModelSizePK(detailInfo, goods.getModelSizePK());
			// The choice is addable only when the quantity does not exceed stock. Example:
			// quantity 3 with stock 2 gives false.
			if(priceInfo != null && goods.getNum() <= priceInfo.quantity()) {
				addToCarAble = true;
			}
		}
		
		return addToCarAble;
	}
	
	public void enterShoppingCart(View v){
		Intent intent = new Intent();
		// Tells the cart screen to offer a back action.
		intent.putExtra(ShoppingCartActivity.BACKABLE, true);
		launchActivity(mContext, intent, ShoppingCartActivity.class);
	}
	
	public void addToShoppingCart(View v) {
		selector.close();
		
		// With no choice, the tap only closes the selector.
		if(goods == null) { return; }
		
		// The toast and badge update happen only when the DAO reports the item was added.
		if(ShoppingCarDao.addGoods(goods)) {
			UIUtil.showToastWithIcon(R.drawable.toast_tick, mContext, getString(R.string.goods_addtoshopcar_success), false);
			updateGoodsSumView();
		}
	}
	
	public void onShowDetailDesc(View v) {
		if(detailInfo == null) { return; }
		Intent intent = new Intent();
		// The mobile description is passed on as JSON, and GoodsDescribeActivity parses it into a
		// list.
		intent.putExtra("goods_describe", detailInfo.DetailDescMobile);
		launchActivity(mContext, intent, GoodsDescribeActivity.class);
	}

	public void onSelect(View v) {
		// Both arguments may be null before detail loads or before anything is chosen.
		selector.show(detailInfo, goods);
	}
	
	public void closeSelect(View v) {
		selector.close();
	}
	
	public void onComments(View v) {
		if(detailInfo == null) { return; }
		Intent intent = new Intent();
		intent.putExtra("goods_pk", detailInfo.GoodsPK);
		launchActivity(mContext, intent, GoodsCommentActivity.class);
	}
	
	public void onBack(View v) {
		finish();
	}
	
	public void onBuyNow(View v) {
		
		// The flow stops when checkLoginByDialog reports the user is not logged in.
		if(!SessionMgr.checkLoginByDialog(this)) {
			return;
		}
		
		List<ConfirmOrderReqCarGoodsInfo> goodslist = new ArrayList<ConfirmOrderReqCarGoodsInfo>();
		// Buy-now builds a one-item order from the current choice, with the quantity as a string.
		goodslist.add(new ConfirmOrderReqCarGoodsInfo(goods.getSellerPK(), goods.getPk(), goods.getModelSizePK(), Integer.toString(goods.getNum())));
		Intent intent = new Intent();
		// The list is serialized by ConfirmOrderGoodsReq and read by OrderConfirmActivity under
		// "order_cargoods".
		intent.putExtra("order_cargoods", ConfirmOrderGoodsReq.toGoodsJSON(goodslist));
		launchActivity(mContext, intent, OrderConfirmActivity.class);
	}
}
