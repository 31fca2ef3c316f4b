/*
 * Drives the shop-browsing screens under Robolectric against a local shop server, asserting what
 * each list shows and which activity and extras a tap starts. Each test builds an activity with
 * setup(), then uses waitFor to poll until the asynchronous load has filled the adapter before
 * asserting. Paging is checked by pulling the refresh scroll view: a true pull appends the next
 * page until the no_more_data toast appears, and a false pull reloads the first page. A stopped
 * server, a class filter passed through an intent extra, and a tap recorded in shop history are
 * also covered.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.peltano.it.shennan.activity.classification.ClassificationActivity;
import com.peltano.it.shennan.activity.goodsdetail.GoodsDetailActivity;
import com.peltano.it.shennan.activity.home.HomeActivity;
import com.peltano.it.shennan.activity.sale.SaleActivity;
import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.activity.shop.ShopHomeActivity;
import com.peltano.it.shennan.common.protocol.http.CustomHttpClient;
import com.peltano.it.shennan.db.goodshistory.ShopGoodsInfo;
import com.peltano.it.shennan.db.shophistory.ShopHistoryDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

/** J2–J5: nearby shops, a shop's goods, classes and sale. */
public class ShopsAndGoodsTest extends AppTestBase {

    @Test
    public void homeListsShopsPagesThemAndOpensOne() {
        // setup() runs the activity through create, start and resume, so the first page request is
        // already under way when the views are read.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView shops = home.findViewById(R.id.shoplistview);
        PullToRefreshBase<?> scroll = home.findViewById(R.id.pull_2_refresh_scrollview);
        // The first page holds 10 shops, so a count of exactly 10 marks the initial load as
        // finished.
        waitFor(() -> shops.getAdapter().getCount() == 10);

        // A true pull asks for the next page, which adds only 2 more, 10 + 2 = 12, so that is the
        // whole list.
        pull(scroll, true);
        waitFor(() -> shops.getAdapter().getCount() == 12);
        pull(scroll, true);
        // A third pull finds nothing more; the toast is the signal, and the count must stay at 12.
        waitFor(() -> home.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, shops.getAdapter().getCount());
        // A false pull reloads from the start, so the list drops back to the first 10.
        pull(scroll, false);
        waitFor(() -> shops.getAdapter().getCount() == 10);

        // A fresh row built with a null convertView is clicked directly, so the row itself, not
        // the GridView's item listener, must start the shop screen.
        View first = shops.getAdapter().getView(0, null, shops);
        first.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopHomeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("S001", opened.getStringExtra("shop_pk"));
        // Opening a shop also records it, and the newest entry is expected at index 0 of the
        // history.
        assertEquals("S001", ShopHistoryDao.getShopList().get(0).SellerPK);
    }

    @Test
    public void homeWithoutServerShowsTheNetworkViewAndRetries() throws Exception {
        // The server field comes from the base class; stopping it makes the first load fail so the
        // no-network view shows.
        server.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View noNetwork = home.findViewById(R.id.network_no_view);
        waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);

        // Port 0 lets the new server take any free port, so the client's server property has to be
        // set again to its new URL before retrying.
        server = ShopServer.start(0);
        System.setProperty(CustomHttpClient.SERVER_PROPERTY, server.url(""));
        home.findViewById(R.id.refresh_view_btn).performClick();
        GridView shops = home.findViewById(R.id.shoplistview);
        waitFor(() -> shops.getAdapter().getCount() > 0);
        // Once shops load, the no-network view must be GONE, not just INVISIBLE.
        assertTrue(noNetwork.getVisibility() == View.GONE);
    }

    /**
     * Launch intent for a shop screen; the name extra is what the header must show at its next
     * use.
     */
    private static Intent shop(String pk) {
        return new Intent().putExtra("shop_pk", pk).putExtra("shop_name", "福田便利店");
    }

    @Test
    public void shopListsItsGoodsOpensClassesAndGoods() {
        ShopHomeActivity shop = Robolectric.buildActivity(ShopHomeActivity.class, shop("S001")).setup().get();
        ListView goods = shop.findViewById(R.id.goodslistview);
        // This shop has 5 goods, fewer than a page, so the following true pull only brings the
        // no_more_data toast.
        waitFor(() -> goods.getAdapter().getCount() == 5);
        assertEquals("福田便利店", ((TextView) shop.findViewById(R.id.shop_name)).getText().toString());
        pull((PullToRefreshBase<?>) shop.findViewById(R.id.pull_2_refresh_scrollview), true);
        waitFor(() -> shop.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, goods.getAdapter().getCount());

        // The action bar's right icon opens the class list, passing the same shop key on.
        ActionBarUtil.getRightIcon(shop).performClick();
        Intent classes = shadowOf(shop).getNextStartedActivity();
        assertEquals(ClassificationActivity.class.getName(), classes.getComponent().getClassName());
        assertEquals("S001", classes.getStringExtra("shop_pk"));

        goods.getAdapter().getView(1, null, goods).performClick();
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started detail must carry the GoodsPK of the very item at position 1.
        assertEquals(((ShopGoodsInfo) goods.getAdapter().getItem(1)).GoodsPK, detail.getStringExtra("goods_pk"));
    }

    @Test
    public void choosingAClassReopensTheShopFilteredByIt() {
        ClassificationActivity classes = Robolectric.buildActivity(ClassificationActivity.class, shop("S001")).setup().get();
        ListView main = classes.findViewById(R.id.mainlist);
        ListView children = classes.findViewById(R.id.childlist);
        // Loading is done when the main list has 2 classes and the child list 4 entries.
        waitFor(() -> main.getAdapter().getCount() == 2 && children.getAdapter().getCount() == 4);
        ListAdapter childAdapter = children.getAdapter();
        // In the child list, position 2 is a title text and position 3 the grid of sub-classes
        // under it.
        assertEquals("饮品", ((TextView) childAdapter.getView(2, null, children)).getText().toString());
        GridView drinks = (GridView) childAdapter.getView(3, null, children);
        TextView soda = (TextView) drinks.getAdapter().getView(0, null, drinks);
        assertEquals("碳酸饮料", soda.getText().toString());
        soda.performClick();
        Intent filtered = shadowOf(classes).getNextStartedActivity();
        // Choosing a sub-class returns to the shop with its class key, C121, as shop_param.
        assertEquals("C121", filtered.getStringExtra("shop_param"));

        // Relaunching the shop with that intent filters its goods, leaving exactly one item.
        ShopHomeActivity shop = Robolectric.buildActivity(ShopHomeActivity.class, filtered).setup().get();
        ListView goods = shop.findViewById(R.id.goodslistview);
        waitFor(() -> goods.getAdapter().getCount() > 0);
        assertEquals(1, goods.getAdapter().getCount());
        assertEquals("可乐", ((ShopGoodsInfo) goods.getAdapter().getItem(0)).Name);
    }

    @Test
    public void saleListsGoodsNearbyPagedAndOpensOne() {
        SaleActivity sale = Robolectric.buildActivity(SaleActivity.class).setup().get();
        ListView goods = sale.findViewById(R.id.goodslistview);
        waitFor(() -> goods.getAdapter().getCount() == 10);
        pull((PullToRefreshBase<?>) sale.findViewById(R.id.pull_2_refresh_scrollview), true);
        // As on Home, the second page adds 2 items, giving 12.
        waitFor(() -> goods.getAdapter().getCount() == 12);
        goods.getAdapter().getView(11, null, goods).performClick();
        Intent detail = shadowOf(sale).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Position 11 is the last of the 12, and its key is G011.
        assertEquals("G011", detail.getStringExtra("goods_pk"));
    }
}
