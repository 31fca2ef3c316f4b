/*
 * Backs the cart list with a list it owns, renders each cart item as a row and applies row taps
 * directly to the item objects. Every change to quantities, checks or membership ends in
 * updateSum, which totals the checked items and reports money and count to the
 * ShoppingCartSumChangedListener. Check changes are also reported through
 * onShoppingCheckedChanged. reset copies new data into the owned list instead of taking the
 * caller's list, so the reference returned by getData stays the same across reloads. Rows are
 * recycled through a ViewHolder, and the item of a row is found through the tag of its name view.
 */
package com.peltano.it.shennan.activity.shoppingcar.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.goodsdetail.GoodsDetailActivity;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.db.shoppingcar.ShoppingCarGoodsData;

import java.math.BigDecimal;
import java.util.List;

public class ShoppingCartListAdapter extends BaseAdapter {

    private final String TAG = getClass().getSimpleName();

    private BaseActivity mActivity;
    private LayoutInflater mInflater;
    /**
     * Owned list; reset and deleteSelected change it in place, and getData hands out this same
     * reference.
     */
    private List<ShoppingCarGoodsData> mData;

    /**
     * Receives totals and select-all state; updateSum does nothing when this is null.
     */
    private ShoppingCartSumChangedListener listener;

    /**
     * Caches a row's child views; the clickable ones carry the holder as tag so one shared
     * listener can tell which control was hit.
     */
    private final class ViewHolder {
        View mContainer;
        CheckBox mCheckBox;
        View mCheckContainer;
        NetImageView mImage;
        TextView mName;
        TextView mCode;
        TextView mPrice;
        ImageView mDel;
        ImageView mAdd;
        TextView mNum;
    }

    public ShoppingCartListAdapter(BaseActivity activity, List<ShoppingCarGoodsData> data,
            ShoppingCartSumChangedListener lsn) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        // A null list is rejected at once because the other methods iterate mData without checking
        // it.
        if (data == null) {
            throw new RuntimeException(TAG + ".data can't be null");
        }
        mData = data;
        listener = lsn;
    }

    public void reset(List<ShoppingCarGoodsData> data) {
        // Clearing first would empty the incoming list if it were mData itself, so that case
        // leaves the list untouched; a null argument leaves the cart empty.
        if (mData != data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        } else {
            mData = data;
        }
        notifyDataSetChanged();
        updateSum();
    }

    /**
     * Opens the goods detail screen with the item's name, key, image URL and model size key as
     * extras; a null item is only logged.
     */
    private void enterGoods(ShoppingCarGoodsData goods) {
        Intent intent = new Intent();

        if (goods == null) {
            AppLog.e(TAG, "goodsInfo is null");
        } else {
            intent.putExtra("goods_name", goods.getName());
            intent.putExtra("goods_pk", goods.getPk());
            intent.putExtra("goods_img", goods.getImgUrl());
            intent.putExtra("goods_modelsizepk", goods.getModelSizePK());
            BaseActivity.launchActivity(mActivity, intent, GoodsDetailActivity.class);
        }
    }

    public List<ShoppingCarGoodsData> getData() {
        return mData;
    }

    /**
     * Marks every item, then redraws and recomputes totals; it does not call
     * onShoppingCheckedChanged, so the caller syncs the boxes.
     */
    public void selectAll(boolean checked) {
        for (ShoppingCarGoodsData goods : mData) {
            goods.setChecked(checked);
        }
        notifyDataSetChanged();
        updateSum();
    }

    public boolean hasSelected() {
        for (ShoppingCarGoodsData goods : mData) {
            if (goods.isChecked()) {
                return true;
            }
        }
        return false;
    }

    public boolean deleteSelected() {
        boolean ischanged = false;
        // Walks backwards so a removal does not shift items not yet visited. With checked items at
        // 1 and 2 of three, index 2 goes first, then 1, and none is skipped. Returns false without
        // redrawing when nothing was checked.
        for (int i = mData.size() - 1; i >= 0; i--) {
            if (mData.get(i).isChecked()) {
                mData.remove(i);
                ischanged = true;
            }
        }
        if (ischanged) {
            notifyDataSetChanged();
            updateSum();
        }
        return ischanged;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ShoppingCarGoodsData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reports false at the first unchecked item and true otherwise, including for an empty list.
     */
    public void updateChecked() {
        for (ShoppingCarGoodsData goods : mData) {
            if (!goods.isChecked()) {
                listener.onShoppingCheckedChanged(false);
                return;
            }
        }
        listener.onShoppingCheckedChanged(true);
    }

    /**
     * Example: checked items of quantity 3 at 19.99 and 1 at 5.00 give a count of 4 and money of
     * 64.97 after rounding; unchecked items add nothing.
     */
    public void updateSum() {
        try {
            if (listener != null) {
                float moneysum = 0f;
                int count = 0;
                for (ShoppingCarGoodsData goods : mData) {
                    if (goods.isChecked()) {
                        int num = goods.getNum();
                        count += num;
                        moneysum += num * goods.getPrice();
                    }
                }
                // The float sum carries binary error, e.g. a value just off 59.97 for 3 × 19.99;
                // rounding half up to two places reports 59.97.
                BigDecimal rounded = new BigDecimal(moneysum).setScale(2, BigDecimal.ROUND_HALF_UP);
                listener.onShoppingCartSumChanged(rounded.floatValue(), count);
            }
        } catch (Exception e) {

            // Any failure is logged and the listener is not told, so the shown totals stay as they
            // were.
            AppLog.printStackTrace(TAG, e);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shopping_cart_item, null);
            holder.mContainer = convertView.findViewById(R.id.ll_container);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cb_check);
            holder.mCheckContainer = convertView.findViewById(R.id.ll_check_container);
            holder.mImage = (NetImageView) convertView.findViewById(R.id.iv_beside_good);
            holder.mName = (TextView) convertView.findViewById(R.id.goods_name);
            holder.mCode = (TextView) convertView.findViewById(R.id.goods_code);
            holder.mPrice = (TextView) convertView.findViewById(R.id.goods_price);
            holder.mDel = (ImageView) convertView.findViewById(R.id.del_image);
            holder.mAdd = (ImageView) convertView.findViewById(R.id.add_image);
            holder.mNum = (TextView) convertView.findViewById(R.id.number);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Clears any editor action listener left on the number view, since quantity edits go
        // through the click dialog instead.
        holder.mNum.setOnEditorActionListener(null);
        final ShoppingCarGoodsData data = mData.get(position);

        holder.mCheckBox.setChecked(data.isChecked());
        holder.mName.setText(data.getName());
        holder.mCode.setText(data.getCode());
        holder.mPrice.setText(String.format(mActivity.getString(R.string.pricefloat), data.getPrice()));
        holder.mNum.setText(Integer.toString(data.getNum()));
        holder.mImage.setImage(data.getImgUrl());

        // Every clickable child gets the holder as its tag, while the name view gets the item
        // itself, so the click handler resolves the item currently bound to this possibly recycled
        // row.
        holder.mDel.setTag(holder);
        holder.mAdd.setTag(holder);
        holder.mCheckBox.setTag(holder);
        holder.mNum.setTag(holder);
        holder.mContainer.setTag(holder);
        holder.mCheckContainer.setTag(holder);
        holder.mImage.setTag(holder);
        holder.mName.setTag(data);
        // The same listener serves all rows and is set again on every bind.
        holder.mDel.setOnClickListener(clickListener);
        holder.mAdd.setOnClickListener(clickListener);
        holder.mCheckContainer.setOnClickListener(clickListener);
        holder.mCheckBox.setOnClickListener(clickListener);
        holder.mImage.setOnClickListener(clickListener);
        holder.mContainer.setOnClickListener(clickListener);
        holder.mNum.setOnClickListener(clickListener);
        return convertView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without a holder tag are ignored.
            if (v.getTag() == null || !(v.getTag() instanceof ViewHolder)) {

                return;
            }

            final ViewHolder holder = (ViewHolder) v.getTag();
            final ShoppingCarGoodsData data = (ShoppingCarGoodsData) holder.mName.getTag();
            // The minus and plus icons change the quantity by one through setNum and refresh the
            // totals.
            if (v == holder.mDel) {
                data.setNum(data.getNum() - 1);
                updateSum();
            } else if (v == holder.mAdd) {
                data.setNum(data.getNum() + 1);
                updateSum();
            } else if (v == holder.mCheckContainer || v == holder.mCheckBox) {
                // Toggles the item and refreshes the totals. Unchecking one item clears select-all
                // at once, while checking one needs a scan of all items via updateChecked.
                data.setChecked(!data.isChecked());
                updateSum();
                if (listener != null) {
                    if (!data.isChecked()) {
                        listener.onShoppingCheckedChanged(false);
                    } else {
                        updateChecked();
                    }
                }
            } else if (v == holder.mContainer || v == holder.mImage) {
                // The row body and the image open the goods detail screen.
                enterGoods(data);
            } else if (v == holder.mNum) {
                // Opens a dialog filled with the current quantity. The entered text is parsed as
                // an int and stored, kept to 1..99, as the new quantity.
                UIUtil.showInputNumDialog(mActivity, R.string.shoppingcart_modify_quantity,
                        Integer.toString(data.getNum()), new UIUtil.InputDialogListener() {

                            @Override
                            public void onInputResult(String result) {
                                try {
                                    data.setNum(Integer.parseInt(result));
                                } catch (NumberFormatException e) {
                                    // Too long for an int: the quantity stays as it was.
                                    return;
                                }
                                // The dialog answers after this click has returned, so the
                                // callback redraws the list itself.
                                updateSum();
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
            // Redraws the rows after every branch so changed quantities and checks appear.
            notifyDataSetChanged();
        }
    };

    /**
     * Implemented by the hosting screen: sum is the rounded money total of checked items, and
     * amount is their summed quantity.
     */
    public static interface ShoppingCartSumChangedListener {
        public void onShoppingCartSumChanged(float sum, int amount);

        public void onShoppingCheckedChanged(boolean isAllChecked);
    }
}
