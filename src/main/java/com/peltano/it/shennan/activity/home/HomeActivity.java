/*
 * Home screen listing nearby shops in a grid, paged from a server request built from the saved
 * position. Pull-down reloads from page 1 and pull-up appends the next page. Requests run on a
 * pool thread and their results are applied on the UI thread, where the page count and rows change
 * only on success. The position and barcode screens are started for a result: a confirmed position
 * reloads the list, and a scan result is shown as a toast. Entering a shop records a visit in the
 * shop history first.
 */
package com.peltano.it.shennan.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.baidumap.BMapActivity;
import com.peltano.it.shennan.activity.base.BaseRefreshScrollViewActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.base.InjectViewClass;
import com.peltano.it.shennan.activity.home.adapter.ShopListAdapter;
import com.peltano.it.shennan.activity.shop.ShopHomeActivity;
import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.activity.zxing.CaptureActivity;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.bdmap.PositionInfo;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.db.shophistory.ShopHistoryDao;
import com.peltano.it.shennan.db.shophistory.ShopInfo;
import com.peltano.it.shennan.model.shop.ShopManager;
import com.peltano.it.shennan.model.shop.req.GetShopListReq;
import com.peltano.it.shennan.model.shop.resp.GetShopListResp;

@InjectViewClass(R.layout.home_activity)
public class HomeActivity extends BaseRefreshScrollViewActivity {
	
	@InjectView(R.id.iv_current_location)//地址
	private TextView curLocation;
	@InjectView(R.id.iv_widget_barcode)//条形码
	private ImageView barcodeView;
	@InjectView(R.id.shoplistview)//店铺列表
	private GridView shopListView;

	
	private ShopListAdapter shopListAdapter;
	
	/**
	 * Pages loaded so far, 0 before any success; read to build the next request and changed only
	 * inside the UI-thread response handler.
	 */
	private int curPageIndex;//当前列表页码
	
	@Override
	protected int getActivityContentId() {
		return R.layout.home_activity;
	}
	
	@Override
	protected void onCreate() {
		/**
		 * 打开这个界面后直接设置为使用默认定位
		 */
		PositionInfo info = PositionInfo.read(mContext);
		// Saved before super.onCreate() runs, so every later read of PositionInfo sees the default
		// flag.
		info.setUseDefault(true);
		info.save(this);
		super.onCreate();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		ActionBarUtil.setBackBarVisible(this, false);
		shopListAdapter = new ShopListAdapter(this);
		shopListView.setAdapter(shopListAdapter);
		initPull2Refresh();//支持刷新
		
		// The first load is a reload, so it asks for page 1.
		getShopList(true);	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Result of enterBMap; on OK the list is reloaded from page 1, with the position read
		// afresh by getShopList.
		case 1:
			if(resultCode == Activity.RESULT_OK){
				getShopList(true);
			}
			break;
		// This code comes from enterBarCode. Any result without the scanner's RESULT extra is
		// reported as a failed scan.
		case CommonConstants.REQCODE_SCANBARCODE:
			if(resultCode == Activity.RESULT_OK && data.getExtras() != null && data.getExtras().containsKey(CaptureActivity.RESULT)){
				UIUtil.showSampleToast(this, "条形码:" + data.getExtras().getString(CaptureActivity.RESULT), true);
				AppLog.d(TAG, "条形码:%s", data.getExtras().getString(CaptureActivity.RESULT));
			}else{
				UIUtil.showSampleToast(this, "条形码扫描失败", true);
				AppLog.d(TAG, "条形码扫描失败");
			}
			break;
		}
	}

	/**
	 *  列表下拉刷新（重新加载）
	 */
	@Override
	protected void doRefreshDataUp() {
		getShopList(true);
	}

	/**
	 * 列表上拉加载下一页
	 */
	@Override
	protected void doRefreshDataDown() {
		getShopList(false);
	}

	@Override
	public void onNoNetWorkRefreshClick() {
		// Asks for the page after those already held, so with nothing loaded it requests page 1,
		// and a page that failed earlier is asked for again.
		getShopList(false);
	}
	
	/**
	 *  获取店铺列表
	 */
	private void getShopList(final boolean isReload, final PositionInfo posInfo){
		// curPageIndex counts the pages already loaded and the request is 1-based. After two pages
		// it asks for "3", and a reload asks for "1"; the count is reset when the reload succeeds.
		final String pageIndex = Integer.toString(isReload ? 1 : curPageIndex + 1);
		//显示底部加载条
		showFooterLoading(shopListAdapter.getCount() <= 0);
		PoolExecutor.executeAsync(new Runnable() {
			@Override
			public void run() {
				// Longitude and latitude are sent as decimal strings taken from the position
				// passed in, not re-read here.
				GetShopListReq req = new GetShopListReq(
				Double.toString(posInfo.getLongitude())
				, Double.toString(posInfo.getLatitude())
				, pageIndex);
				ShopManager.getShopListForLocation(req, new Callback<GetShopListResp>() {
					@Override
					public void doInCallback(final GetShopListResp resp) {
						// The adapter, views and curPageIndex are only touched inside this
						// UI-thread runnable.
						HomeActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								//底部是否显示无数据
								boolean isNoData = resp != null
											&&(
												(resp.getData() != null && resp.getData().isEmpty())
												|| resp.isNoData()
											);
								
								//关闭底部加载条
								footerLoadingFinish(shopListAdapter.getCount() <= 0, resp, isNoData);
								
								// A null or failed response leaves the rows and the count alone,
								// so the next pull-up asks for the same page again. Example: with
								// 2 pages held, a page-3 reply carrying rows sets the count to 3,
								// while an empty reply keeps it at 2, so the next request is again
								// 3.
								if(resp != null && resp.isSuccess()){
									if(isReload){
										curPageIndex = 0;
									}
									if(!isNoData){//跳过无数据的返回
										curPageIndex++;
									}
									// On reload the old rows are dropped before the new page is
									// added, and focus is off while the grid is rebuilt.
									if(isReload){
										shopListView.setFocusable(false);
										shopListAdapter.clear();
									}
									shopListAdapter.addAll(resp.getData());
									shopListView.setFocusable(true);
								}
							}
						});
					}
				});
			}
		});
	}
	
	/**
	 *  获取店铺列表
	 */
	private void getShopList(final boolean isReload){
		PositionInfo info = PositionInfo.read(mContext);
		// Shows the saved position's name and passes that same position on, so the label matches
		// the coordinates sent.
		curLocation.setText(info.getViewName());
		getShopList(isReload, info);
	}
	
	/**
	 *  进入条形码
	 */
	public void enterBarCode(View v){
		Intent intent = new Intent(HomeActivity.this, CaptureActivity.class);
		// The result arrives in the scanner case of onActivityResult.
		startActivityForResult(intent, CommonConstants.REQCODE_SCANBARCODE);
		
	}

	/**
	 *  进入定位
	 */
	public void enterBMap(View v){
		
		Intent intent = new Intent(HomeActivity.this, BMapActivity.class);
		// Request code 1 is the case in onActivityResult that reloads on RESULT_OK.
		startActivityForResult(intent, 1);	
	}
	
	/**
	 *  进入店铺
	 *  @param shopinfo  店铺
	 *  @param mContext  上下文
	 */	
	public static void enterShop(ShopInfo shopinfo,Context mContext){
		// A null shop is ignored: no visit is recorded and nothing opens.
		if (shopinfo != null) {
			ShopHistoryDao.newVisit(shopinfo); // 进入店铺动作，记录浏览店铺记录
			Intent intent = new Intent();
			intent.putExtra("shop_name", shopinfo.SellerName);
			intent.putExtra("shop_pk", shopinfo.SellerPK);
			intent.putExtra("seller_logo", shopinfo.Logo);
			launchActivity(mContext, intent, ShopHomeActivity.class);
		}
	}

	/**
	 *  进入店铺
	 *  @param v
	 */	
	public void enterShop(View v){
		// The shop bound to the clicked view may be null, which the static overload ignores.
		ShopInfo shopinfo = ShopListAdapter.getShopInfo(v);
		// 进入店铺
		enterShop(shopinfo,mContext);
	}


}
