package com.peltano.it.shennan.activity.ui.listview.adapter;

import android.widget.Adapter;

/**
 * A titled section of a CategoryAdapter, its rows given by its own adapter.
 */
public class Category {
    private final String title;
    private final Adapter adapter;

    public Category(String title, Adapter adapter) {
        this.title = title;
        this.adapter = adapter;
    }

    public String getTitle() {
        return title;
    }

    public Adapter getAdapter() {
        return adapter;
    }
}
