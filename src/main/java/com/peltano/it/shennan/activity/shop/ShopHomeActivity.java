/*
 * Shows one shop's goods as a paged list in one of two modes chosen by the "shop_state" extra. In
 * the default mode the header with shop name and logo is visible and a right-hand icon opens
 * ClassificationActivity for the shop. In classification mode the header and icon are hidden and
 * the goods class comes from param. initViews reads state, param and shopPK from the intent before
 * the first request, and getShopHomeInfo sends them with a page number on the pool thread and
 * applies the result on the UI thread. curPageIndex advances only on success, so pull-up asks for
 * the next page and pull-down, the first load and the no-network retry reload page 1.
 */
package com.peltano.it.shennan.activity.shop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseRefreshScrollViewActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.classification.ClassificationActivity;
import com.peltano.it.shennan.activity.goodsdetail.GoodsDetailActivity;
import com.peltano.it.shennan.activity.shop.adapter.ShopGoodsListAdapter;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.db.goodshistory.ShopGoodsInfo;
import com.peltano.it.shennan.model.shop.ShopManager;
import com.peltano.it.shennan.model.shop.req.GetShopHomeInfoReq;
import com.peltano.it.shennan.model.shop.resp.GetShopHomeInfoResp;

public class ShopHomeActivity extends BaseRefreshScrollViewActivity{
    
    public static final int STATE_DEFAULT = 0; // 默认状态
    public static final int STATE_CLASSIFICATION = 1; // 商铺分类状态
    /** 标示当前页面的状态：STATE_DEFAULT/STATE_CLASSIFICATION */
    private int state;
    /** 若页面是STATE_CLASSIFICATION状态，则param存放的是分类信息 */
    private String param;
    
    /** 店铺编号 */
    private String shopPK;
    
    /** 店铺名称 */
    @InjectView(R.id.shop_name)
    private TextView name;
    
    /** 店铺公告 */
    @InjectView(R.id.shop_announcement)
    private TextView announcement;
    
    /** 店铺LOGO */
    @InjectView(R.id.shop_logo)
    private NetImageView logo;
    
    /** 店铺头部栏 */
    @InjectView(R.id.shophome_title)
    private View shopTitleContainer;
    
    /**
     * Pages loaded so far, 0 before any success; with 3 pages shown, the next load-more requests
     * page "4".
     */
    private int curPageIndex;
    
    @InjectView(R.id.goodslistview)
    private ListView goodsListView;
    
    private ShopGoodsListAdapter adapter;
    
    /** 获取商家商品信息列表 */
    private void getShopHomeInfo(final boolean isReload) {
        // A reload asks for page 1; curPageIndex is reset when it succeeds.
        String pageIndex = Integer.toString(isReload ? 1 : curPageIndex + 1);
        // Defaults to all goods classes; param replaces it only in classification state with a
        // non-empty param, so state 1 with an empty param still lists every class.
        String goodclass = GetShopHomeInfoReq.GOODCLASS_ALL;
        
        if(state == STATE_CLASSIFICATION && !StringUtils.isEmpty(param)){
            goodclass = param;
        }
        // Keyword and sort order always use the request's defaults; only class, shop key and page
        // vary.
        final GetShopHomeInfoReq req = new GetShopHomeInfoReq(GetShopHomeInfoReq.KEYWORD_DEFAULT, goodclass, shopPK, pageIndex,
                GetShopHomeInfoReq.SORT_DEFAULT);
        
        // Passes whether the list is still empty; footerLoadingFinish gets the same test once the
        // response arrives.
        showFooterLoading(adapter.getCount() <= 0);
        PoolExecutor.executeAsync(new Runnable() {
            
            @Override
            public void run() {
                ShopManager.getShopSellerHomePage(req, new Callback<GetShopHomeInfoResp>() {

                    @Override
                    public void doInCallback(final GetShopHomeInfoResp resp) {
                        runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                // Parsed as (data present and empty) or isNoData, because && binds
                                // tighter than ||; a null response is not treated as the end.
                                boolean noMoreData = resp != null && (resp.getData() != null && resp.getData().isEmpty() || resp.isNoData());
                                footerLoadingFinish(adapter.getCount() <= 0, resp, noMoreData);
                                if (resp != null && resp.isSuccess()) {
                                    // The old rows are cleared only when a reload succeeds; a
                                    // failed reload leaves them in place.
                                    if (isReload) {
                                        curPageIndex = 0;
                                        goodsListView.setFocusable(false);
                                        adapter.clear();
                                    }
                                    adapter.addAll(resp.getData());
                                    goodsListView.setFocusable(true);
                                    // A reload resets to 0 and then counts to 1 here.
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
        return R.layout.shophome_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = super.getIntent();
        String shopName = intent.getStringExtra("shop_name");
        String shopLogo = intent.getStringExtra("seller_logo");
        // A missing extra falls back to STATE_DEFAULT, so the header shows and the class filter
        // stays on all goods.
        state = intent.getIntExtra("shop_state", STATE_DEFAULT);
        param = intent.getStringExtra("shop_param");
        shopPK = intent.getStringExtra("shop_pk");
        // Absent name or logo extras leave those views as the layout defines them.
        if(shopName != null){
            name.setText(shopName);
        }
        if(shopLogo != null){
            logo.setImage(shopLogo);
        }
        // In classification mode the shop header is hidden, and the title and right icon change as
        // well.
        if (state == STATE_CLASSIFICATION) {
            shopTitleContainer.setVisibility(View.GONE);
        }else{
            shopTitleContainer.setVisibility(View.VISIBLE);
        }
        adapter = new ShopGoodsListAdapter(this);
        goodsListView.setAdapter(adapter);
        initPull2Refresh();
        // The first request runs only after state, param and shopPK are read above, since
        // getShopHomeInfo builds the request from them.
        getShopHomeInfo(true);
    }

    @Override
    protected String getActivityTitle() {
        // Reads the extra directly with the same default as initViews, so the title matches the
        // state that initViews sets.
        return getIntent().getIntExtra("shop_state", STATE_DEFAULT) == STATE_CLASSIFICATION ?getString(R.string.title_classification_goods) : getString(R.string.title_store);
    }
    
    @Override
    protected boolean isRightIconVisible() {
        // The icon is hidden in classification mode and shown in the default mode, where it leads
        // to onRightActionClick.
        return getIntent().getIntExtra("shop_state", STATE_DEFAULT) != STATE_CLASSIFICATION;
    }
    
    @Override
    protected Drawable getRightIconDrawable() {
        return getResources().getDrawable(R.drawable.btn_homedetails_class);
    }
    
    @Override
    protected void onRightActionClick() {
        Intent intent = new Intent();
        // Passes on this shop's key under the same "shop_pk" name this activity reads.
        intent.putExtra("shop_pk", shopPK);
        launchActivity(mContext, intent, ClassificationActivity.class);
    }
    
    @Override
    protected void doRefreshDataUp() {
        getShopHomeInfo(true);
    }
    
    @Override
    protected void doRefreshDataDown() {
        getShopHomeInfo(false);
    }
    
    public void enterGoods(View v){
        Intent intent = new Intent();
        // Maps the clicked row view back to its goods item; when none is found it is logged and
        // nothing opens.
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
        // A retry after a network failure reloads from page 1 with the current mode and class.
        getShopHomeInfo(true);
    }
}
