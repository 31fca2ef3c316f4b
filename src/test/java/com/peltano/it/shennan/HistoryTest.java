/*
 * Seeds one visited shop and one visited goods directly through the history DAOs, then opens the
 * history screen. Each of its two pager pages must hold one row. Tapping that row opens the shop
 * home or the goods detail with the right key. The clear action, once confirmed, empties the list
 * and the stored shop history.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.peltano.it.shennan.activity.goodsdetail.GoodsDetailActivity;
import com.peltano.it.shennan.activity.history.HistoryActivity;
import com.peltano.it.shennan.activity.shop.ShopHomeActivity;
import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.db.goodshistory.GoodsHistoryDao;
import com.peltano.it.shennan.db.shophistory.ShopHistoryDao;
import com.peltano.it.shennan.db.shophistory.ShopInfo;
import com.peltano.it.shennan.db.goodshistory.ShopGoodsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J15: the shops and goods visited, opened again and cleared. */
public class HistoryTest extends AppTestBase {

    /**
     * Returns the first child of the fragment's root view as the list, so the list must sit at
     * index 0 of that root.
     */
    private static ListView page(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        // The condition is true at once; the call only lets waitFor run between switching page and
        // reading the fragment's view.
        waitFor(() -> true);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return (ListView) ((ViewGroup) page).getChildAt(0);
    }

    @Test
    public void historyListsVisitsOpensThemAndClears() {
        ShopInfo shop = new ShopInfo();
        shop.SellerPK = "S002";
        shop.SellerName = "华强北数码城";
        // Only the key and the name are set on each record before it is stored as a visit.
        ShopHistoryDao.newVisit(shop);
        ShopGoodsInfo goods = new ShopGoodsInfo();
        goods.GoodsPK = "G005";
        goods.Name = "蓝牙耳机";
        GoodsHistoryDao.newVisit(goods);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().visible().get();
        ViewPager pager = history.findViewById(R.id.pager);
        ListView shops = page(pager, 0);
        assertEquals(1, shops.getAdapter().getCount());
        shops.getAdapter().getView(0, null, shops).performClick();
        Intent shopIntent = shadowOf(history).getNextStartedActivity();
        assertEquals(ShopHomeActivity.class.getName(), shopIntent.getComponent().getClassName());
        // The shop key travels in the shop_pk extra, just as the goods key travels in goods_pk
        // below.
        assertEquals("S002", shopIntent.getStringExtra("shop_pk"));

        ListView goodsList = page(pager, 1);
        assertEquals(1, goodsList.getAdapter().getCount());
        goodsList.getAdapter().getView(0, null, goodsList).performClick();
        Intent goodsIntent = shadowOf(history).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goodsIntent.getComponent().getClassName());
        assertEquals("G005", goodsIntent.getStringExtra("goods_pk"));

        // One confirmed clear action empties both kinds: the goods list adapter and the stored
        // shop count both read 0 afterwards.
        ActionBarUtil.getRightText(history).performClick();
        confirmDialog();
        assertEquals(0, goodsList.getAdapter().getCount());
        assertEquals(0, ShopHistoryDao.getSum());
    }
}
