/*
 * Flattens an ordered list of titled child adapters into one list, where each category takes one
 * title row followed by its child's rows. Every position lookup walks the categories in order and
 * subtracts each block's size (child count plus one) until the position falls inside a block. Row
 * 0 of a block is the title, drawn by the subclass through getTitleView. View type 0 is for
 * titles, and each child's types are shifted past those of earlier categories. addCategory does
 * not call notifyDataSetChanged, unlike clear.
 */
package com.peltano.it.shennan.activity.ui.listview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryAdapter extends BaseAdapter {
    /**
     * The order of this list is the order of the blocks on screen.
     */
    private List<Category> categories = new ArrayList<Category>();
    
    public void clear() {
        this.categories.clear();
        super.notifyDataSetChanged();
    }

    public void addCategory(String title, Adapter adapter) {
        categories.add(new Category(title, adapter));
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Category category : categories)
            total += category.getAdapter().getCount() + 1; // add one more for title
        return total;
    }

    @Override
    public Object getItem(int position) {
        // Example: children of 2 and 3 items give blocks of 3 and 4 rows, so position 4 skips the
        // first block (4-3=1) and returns item 0 of the second child.
        for (Category category : categories) {
            // A title row returns the Category object itself, not a child item.
            if (position == 0)
                return category;
            int size = category.getAdapter().getCount() + 1;
            if (position < size)
                return category.getAdapter().getItem(position - 1);
            position -= size;
        }
        // Positions past the last block return null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the flat position, so it changes whenever an earlier category grows or
        // shrinks.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int total = 1; // one more for title
        for (Category category : categories)
            total += category.getAdapter().getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = 1; // one more for title
        for (Category category : categories) {
            if (position == 0)
                return 0;
            int size = category.getAdapter().getCount() + 1;
            if (position < size) 
                return typeOffset + category.getAdapter().getItemViewType(position - 1);
            position -= size;
            typeOffset += category.getAdapter().getViewTypeCount();
        }
        // Positions past the last block return -1.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int categoryIdx = 0;
        for (Category category : categories) {
            if (position == 0)
                return getTitleView(category.getTitle(), categoryIdx, convertView, parent);
            int size = category.getAdapter().getCount() + 1;
            if (position < size)
                return category.getAdapter().getView(position - 1, convertView, parent);
            position -= size;
            categoryIdx++;
        }
        return null;
    }

    /**
     * Index is the category's zero-based place in the list.
     */
    protected abstract View getTitleView(String title, int index, View convertView, ViewGroup parent);
}
