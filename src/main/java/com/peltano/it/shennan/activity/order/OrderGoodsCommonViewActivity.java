/*
 * Shows a read-only list of order goods passed as numbered serializable intent extras, loading
 * them into an OrderGoodsCommonAdapter during initViews.
 */
package com.peltano.it.shennan.activity.order;

import android.content.Intent;
import android.widget.ListView;

import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.order.adapter.OrderGoodsCommonAdapter;
import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderGoodsCommonViewActivity extends BaseActivity {
    
    private ListView listview;
    private OrderGoodsCommonAdapter adapter;

    @Override
    protected int getActivityContentId() {
        return R.layout.orderview_goods;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_order_goods);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listview = (ListView) findViewById(R.id.listview);
        Intent intent = this.getIntent();
        List<OrderCommonInfo.OrderGoodsCommonInfo> list = new ArrayList<OrderCommonInfo.OrderGoodsCommonInfo>();
        int i = 0;
        Serializable obj;
        // Reads ORDER_GOODS+0, +1 and so on until a key is missing or holds another type; with
        // keys 0, 1 and 3 only the first two are shown.
        while ((obj = intent.getSerializableExtra(CommonConstants.ORDER_GOODS + i)) != null
                && obj instanceof OrderCommonInfo.OrderGoodsCommonInfo) {
            list.add((OrderCommonInfo.OrderGoodsCommonInfo) obj);
            ++i;
        }
        adapter = new OrderGoodsCommonAdapter(this);
        // The list is filled before it is attached, so the first draw already has every item.
        adapter.reset(list);
        listview.setAdapter(adapter);
    }
}
