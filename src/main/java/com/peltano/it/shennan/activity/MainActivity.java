/*
 * Builds the app's tabbed launcher: onCreate takes the TabHost that TabActivity supplies and
 * registers five tabs through addTab. Each tab pairs a tag, a label from a string resource and an
 * Intent, so every tab hosts a whole activity rather than a view.
 */
package com.peltano.it.shennan.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.peltano.it.shennan.activity.home.HomeActivity;
import com.peltano.it.shennan.activity.my.MyInfoActivity;
import com.peltano.it.shennan.activity.sale.SaleActivity;
import com.peltano.it.shennan.activity.shoppingcar.ShoppingCartActivity;
import com.peltano.it.shennan.activity.square.SquareActivity;
import com.peltano.it.shennan.common.R;

/**
 * The launcher: the five top-level screens as tabs.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabHost host = getTabHost();
        // Tabs appear in the order they are added here, and each tag string names its tab inside
        // the host.
        addTab(host, "home", R.string.tab_home, HomeActivity.class);
        addTab(host, "sale", R.string.title_sale_activity, SaleActivity.class);
        addTab(host, "square", R.string.title_square_activity, SquareActivity.class);
        addTab(host, "cart", R.string.title_shoppingcart_activity, ShoppingCartActivity.class);
        addTab(host, "my", R.string.myinfo, MyInfoActivity.class);
    }

    private void addTab(TabHost host, String tag, int label, Class<?> screen) {
        // The label is turned into text before it reaches setIndicator, and new Intent(this,
        // screen) starts the given activity class as the tab's content.
        host.addTab(host.newTabSpec(tag).setIndicator(getString(label)).setContent(new Intent(this, screen)));
    }
}
