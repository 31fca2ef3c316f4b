/*
 * Shows the visited goods from the history table in a ListView filled through
 * ShopGoodsListAdapter. refresh rereads the table each time it is called. Before the view exists,
 * it only keeps the rows so that isEmpty can answer.
 */
package com.peltano.it.shennan.activity.history.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.peltano.it.shennan.activity.shop.adapter.ShopGoodsListAdapter;
import com.peltano.it.shennan.activity.base.BaseFragment;
import com.peltano.it.shennan.db.goodshistory.ShopGoodsInfo;
import com.peltano.it.shennan.db.goodshistory.GoodsHistoryDao;

import java.util.List;

/**
 * The goods visited, latest first, from the history table.
 */
public class HistoryGoodsFragment extends BaseFragment {
    private List<ShopGoodsInfo> data;
    private ShopGoodsListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ShopGoodsListAdapter(getActivity());
        listView.setAdapter(adapter);
        // The adapter is assigned first, so this refresh fills the list at once instead of only
        // storing the rows.
        refresh();
        return listView;
    }

    /** Reads the records again; the list shows them once the page has its view. */
    public void refresh() {
        // The read happens even without a view, so isEmpty is correct before the page is shown.
        data = GoodsHistoryDao.getGoodsList();
        if (adapter != null) {
            // Clearing before adding replaces the old rows rather than appending a second copy.
            adapter.clear();
            adapter.addAll(data);
        }
    }

    public boolean isEmpty() {
        // Reflects the last refresh; before any refresh data is null and the page counts as empty.
        return data == null || data.isEmpty();
    }
}
