/*
 * Checks that the launcher activity builds its five tabs in order, each opening the expected
 * screen, and that the first tab's Home screen loads the nearest shops. The Home activity is built
 * from the current tab's own intent, so it starts as the tab host would start it.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.peltano.it.shennan.activity.MainActivity;
import com.peltano.it.shennan.activity.home.HomeActivity;
import com.peltano.it.shennan.activity.my.MyInfoActivity;
import com.peltano.it.shennan.activity.sale.SaleActivity;
import com.peltano.it.shennan.activity.shoppingcar.ShoppingCartActivity;
import com.peltano.it.shennan.activity.square.SquareActivity;
import com.peltano.it.shennan.db.shophistory.ShopInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;

/** J1: the app starts from its launcher with its five tabs, and Home lists the nearest shops. */
public class StartTest extends AppTestBase {
    @Test
    public void launcherShowsFiveTabsAndHomeListsShops() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowTabHost tabs = shadowOf(main.getTabHost());
        // The tags and screens arrays pair up by index; the tab with each tag must open the screen
        // at the same index.
        String[] tags = {"home", "sale", "square", "cart", "my"};
        Class<?>[] screens = {HomeActivity.class, SaleActivity.class, SquareActivity.class,
                ShoppingCartActivity.class, MyInfoActivity.class};
        for (int i = 0; i < tags.length; i++) {
            Intent intent = shadowOf(tabs.getSpecByTag(tags[i])).getContentAsIntent();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }

        // The current tab at launch is the first one, so its intent opens Home.
        Intent first = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, first).setup().get();
        GridView shops = home.findViewById(R.id.shoplistview);
        waitFor(() -> shops.getAdapter().getCount() > 0);
        // A full first page is 10 shops, with the shop named 福田便利店 first.
        assertEquals(10, shops.getAdapter().getCount());
        assertEquals("福田便利店", ((ShopInfo) shops.getAdapter().getItem(0)).SellerName);
    }
}
