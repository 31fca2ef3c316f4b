/*
 * Shows the visited shops from the history table in a ListView filled through ShopListAdapter.
 * refresh rereads the table, and it also fills the list once the adapter exists. isEmpty answers
 * from the last read, so a caller can ask it before the view is created.
 */
package com.peltano.it.shennan.activity.history.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.peltano.it.shennan.activity.home.adapter.ShopListAdapter;
import com.peltano.it.shennan.activity.base.BaseFragment;
import com.peltano.it.shennan.db.shophistory.ShopInfo;
import com.peltano.it.shennan.db.shophistory.ShopHistoryDao;

import java.util.List;

/**
 * The shops visited, latest first, from the history table.
 */
public class HistoryShopFragment extends BaseFragment {
    private List<ShopInfo> data;
    private ShopListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ShopListAdapter(getActivity());
        listView.setAdapter(adapter);
        // Called after the adapter is set, so the list is filled as soon as it is created.
        refresh();
        return listView;
    }

    /** Reads the records again; the list shows them once the page has its view. */
    public void refresh() {
        data = ShopHistoryDao.getShopList();
        // Until onCreateView runs there is no adapter, so only data is updated.
        if (adapter != null) {
            // Clearing first makes each refresh a replacement rather than an append.
            adapter.clear();
            adapter.addAll(data);
        }
    }

    public boolean isEmpty() {
        // A null list means refresh has not run yet, which also counts as empty.
        return data == null || data.isEmpty();
    }
}
