/*
 * Shows a paged list of nearby goods, requested with the latitude and longitude stored in
 * PositionInfo. getSaleListInfo builds the request on the UI thread, runs SaleManager on the pool
 * and applies the result on the UI thread. Pull-down refresh, the initial load and the no-network
 * retry reload from page 1, while pull-up appends the next page. curPageIndex advances only on a
 * successful response. Tapping a row opens the goods detail screen.
 */
package com.peltano.it.shennan.activity.sale;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseRefreshScrollViewActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.goodsdetail.GoodsDetailActivity;
import com.peltano.it.shennan.activity.shop.adapter.ShopGoodsListAdapter;
import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.bdmap.PositionInfo;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.db.goodshistory.ShopGoodsInfo;
import com.peltano.it.shennan.model.sale.SaleManager;
import com.peltano.it.shennan.model.sale.req.GoodsNearbyReq;
import com.peltano.it.shennan.model.sale.resp.GoodsNearbyResp;

public class SaleActivity extends BaseRefreshScrollViewActivity {

    /**
     * Number of pages shown so far, 0 before the first success; after two successful loads it is
     * 2, so the next load-more asks for page "3".
     */
    private int curPageIndex;
    
    @InjectView(R.id.goodslistview)
    private ListView goodsListView;
    
    private ShopGoodsListAdapter adapter;
    
    /** 获取商家商品信息列表 */
    private void getSaleListInfo(final boolean isReload) {
        // A reload asks for page 1; curPageIndex is reset when it succeeds.
        String pageIndex = Integer.toString(isReload ? 1 : curPageIndex + 1);
        PositionInfo info = PositionInfo.read(mContext);
        // Coordinates are sent as decimal strings, produced by Double.toString, together with the
        // page number.
        final GoodsNearbyReq req = new GoodsNearbyReq(pageIndex, Double.toString(info.getLatitude()), Double.toString(info.getLongitude()));
        // The flag tells the base class whether the list is still empty; footerLoadingFinish below
        // gets the same test.
        showFooterLoading(adapter.getCount() <= 0);
        PoolExecutor.executeAsync(new Runnable() {
            
            @Override
            public void run() {
                SaleManager.SellerGoodsListByFujing(req, new Callback<GoodsNearbyResp>() {

                    @Override
                    public void doInCallback(final GoodsNearbyResp resp) {
                        runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                // The && binds tighter than ||, so this reads: the data list is
                                // present and empty, or isNoData is set. A null response never
                                // counts as exhausted.
                                boolean noMoreData = resp != null && (resp.getData() != null && resp.getData().isEmpty() || resp.isNoData());
                                footerLoadingFinish(adapter.getCount() <= 0, resp, noMoreData);
                                if (resp != null && resp.isSuccess()) {
                                    // Rows are cleared only after a successful reload, so a failed
                                    // refresh keeps the old list on screen.
                                    if (isReload) {
                                        curPageIndex = 0;
                                        goodsListView.setFocusable(false);
                                        adapter.clear();
                                    }
                                    adapter.addAll(resp.getData());
                                    goodsListView.setFocusable(true);
                                    // A reload sets 0 and then 1 here; each appended page adds one
                                    // more.
                                    curPageIndex++;
                                }
                            }
                        });
                    }
                });
            } 
        });
    }
    
    @Override
    protected int getActivityContentId() {
        return R.layout.sale_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ActionBarUtil.setBackBarVisible(this, false);
        adapter = new ShopGoodsListAdapter(this);
        goodsListView.setAdapter(adapter);
        initPull2Refresh();
        // The first load is a reload, asking for page 1 with an empty adapter.
        getSaleListInfo(true);
    }
    
    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_sale_activity);
    }
    
    @Override
    protected void doRefreshDataUp() {
        getSaleListInfo(true);
    }
    
    @Override
    protected void doRefreshDataDown() {
        getSaleListInfo(false);
    }
    
    public void enterGoods(View v){
        Intent intent = new Intent();
        // The adapter maps the clicked view back to its goods item; a null result is only logged,
        // and no screen opens.
        ShopGoodsInfo goodsInfo = ShopGoodsListAdapter.getGoodsInfo(v);
        if (goodsInfo == null) {
            AppLog.e(TAG, "goodsInfo is null");
        }else {
            intent.putExtra("goods_name", goodsInfo.Name);
            intent.putExtra("goods_pk", goodsInfo.GoodsPK);
            intent.putExtra("goods_img", goodsInfo.ShowImage);
            launchActivity(mContext, intent, GoodsDetailActivity.class);
        }
    }
    
    @Override
    public void onNoNetWorkRefreshClick() {
       // Retrying after a network failure starts over from page 1.
       getSaleListInfo(true);
    }
    
}
