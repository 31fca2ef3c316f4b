/*
 * Shows the stored shopping cart in a list, keeps the totals and select-all boxes in step with the
 * items, and starts the order flow. Items are reloaded from ShoppingCarDao in onResume and written
 * back in onPause, so edits made through the adapter persist only through that save. The adapter
 * calls back onShoppingCartSumChanged and onShoppingCheckedChanged whenever totals or check states
 * change. The two select-all boxes share one listener that pushes their state into every item. An
 * edit mode toggled from the action bar swaps the submit bar for a bar with select-all and delete.
 */
package com.peltano.it.shennan.activity.shoppingcar;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.login.LoginActivity;
import com.peltano.it.shennan.activity.order.OrderConfirmActivity;
import com.peltano.it.shennan.activity.shoppingcar.adapter.ShoppingCartListAdapter;
import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.db.shoppingcar.ShoppingCarDao;
import com.peltano.it.shennan.db.shoppingcar.ShoppingCarGoodsData;
import com.peltano.it.shennan.model.order.ConfirmOrderReqCarGoodsInfo;
import com.peltano.it.shennan.model.order.req.ConfirmOrderGoodsReq;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends BaseActivity implements ShoppingCartListAdapter.ShoppingCartSumChangedListener {

    /**
     * Created in initViews with an empty list that onResume fills; this activity receives its
     * totals and check-state callbacks.
     */
    private ShoppingCartListAdapter adapter;

    @InjectView(R.id.listview)
    private ListView list;

    @InjectView(R.id.all_check_box)
    private CheckBox checkAll;
    /**
     * Select-all box of the edit bar, mirroring checkAll; both are always set to the same value.
     */
    @InjectView(R.id.edit_all_check_box)
    private CheckBox checkAll_edit;

    /**
     * amount and sum both show the same rounded total, one in each bottom bar.
     */
    @InjectView(R.id.tv_amount)
    private TextView amount;
    @InjectView(R.id.tv_sum)
    private TextView sum;
    /**
     * Shows the summed quantity of checked items, e.g. "(3)".
     */
    @InjectView(R.id.tv_submit_num)
    private TextView count;
    @InjectView(R.id.btn_submit)
    private Button submitbtn;

    @InjectView(R.id.shopcart_bottom_edit)
    private View editView;
    @InjectView(R.id.shopcart_bottom_submit)
    private View submitView;
    @InjectView(R.id.not_login_layout)
    private View not_login_layout;
    @InjectView(R.id.login_button)
    private TextView login_button;
    @InjectView(R.id.null_layout)
    private View null_layout;

    /**
     * True while the edit bar is shown; it picks the right action text and which bar the next
     * click reveals.
     */
    private boolean isediting;

    /**
     * Intent extra key; when true, the back button in the action bar is shown.
     */
    public static final String BACKABLE = "backable";

    /**
     * Shows the empty-cart layout when the list has no rows; called after each reload and each
     * delete.
     */
    private void updateNullLayout() {
        if (adapter.getCount() <= 0) {
            null_layout.setVisibility(View.VISIBLE);
        } else {
            null_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the not-logged-in layout on each resume. The login state is read once here, so the
     * button opens the login screen only if the user was logged out when the activity resumed.
     */
    private void doActivityAction() {
        final boolean isLogin = SessionMgr.isLogin();
        not_login_layout.setVisibility(View.GONE);
        login_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    launchActivity(mContext, null, LoginActivity.class);
                }
            }
        });
    }

    private void setActionBar() {
        Intent intent = getIntent();

        boolean isTurnToLast = intent.getBooleanExtra(BACKABLE, false);
        if (isTurnToLast) {
            ActionBarUtil.setBackBarVisible(this, true);
        } else {
            ActionBarUtil.setBackBarVisible(this, false);
        }
    }

    // 当已经在该Activity时，再一次调用该Activity，而没重新构造该Activity时，回调
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so setActionBar reads the new BACKABLE extra; getIntent would
        // otherwise still return the first intent.
        setIntent(intent);
        setActionBar();
    }

    @Override
    protected int getActivityContentId() {
        return R.layout.shopping_cart_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setActionBar();
        // The adapter copies later data into this list rather than replacing it. On an empty list
        // updateChecked reports all checked, so both boxes start checked.
        adapter = new ShoppingCartListAdapter(this, new ArrayList<ShoppingCarGoodsData>(), this);
        list.setAdapter(adapter);
        adapter.updateChecked();
        checkAll.setOnCheckedChangeListener(checkedChangeListener);
        checkAll_edit.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_shoppingcart_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doActivityAction();
        // Reloads from storage on every resume. reset also recomputes the totals, the select-all
        // boxes follow the items and the empty layout follows.
        adapter.reset(ShoppingCarDao.getGoods());
        adapter.updateChecked();
        updateNullLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists quantities, check marks and deletions made while the screen was shown; onResume
        // reads them back.
        ShoppingCarDao.save(adapter.getData());
    }

    @Override
    protected boolean isRightTextVisible() {
        return true;
    }

    @Override
    protected String getRightText() {
        return isediting ? getString(R.string.done) : getString(R.string.edit);
    }

    @Override
    protected void onRightActionClick() {
        // Leaving edit mode always works, while entering it needs at least one row.
        if (isediting || adapter.getCount() > 0) {

            // Leaving edit mode brings back the submit bar; entering it shows the edit bar.
            if (isediting) {
                submitView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.GONE);
            } else {
                submitView.setVisibility(View.GONE);
                editView.setVisibility(View.VISIBLE);
            }

            isediting = !isediting;
            // getRightText now reflects the flipped flag, e.g. the done text while editing.
            ActionBarUtil.getRightText(this).setText(getRightText());
        }
    }

    @Override
    public void onShoppingCartSumChanged(float money, int number) {
        // The total is formatted once with the pricefloat resource and shown in both total views.
        String money_str = String.format(getString(R.string.pricefloat), money);
        amount.setText(money_str);
        sum.setText(money_str);
        count.setText(String.format("(%d)", number));
        // An empty selection, or one whose quantities add up to 0, disables the submit button.
        if (number <= 0) {
            submitbtn.setEnabled(false);
        } else {
            submitbtn.setEnabled(true);
        }
    }

    @Override
    public void onShoppingCheckedChanged(boolean isAllChecked) {
        // The listener is removed around each setChecked so this sync does not fire
        // checkedChangeListener. That listener would call selectAll and overwrite every item's
        // check, e.g. unchecking all items when a single item is unchecked.
        checkAll.setOnCheckedChangeListener(null);
        checkAll.setChecked(isAllChecked);
        checkAll.setOnCheckedChangeListener(checkedChangeListener);
        checkAll_edit.setOnCheckedChangeListener(null);
        checkAll_edit.setChecked(isAllChecked);
        checkAll_edit.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Shared by both select-all boxes: a user toggle checks or unchecks every item and then syncs
     * both boxes.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            adapter.selectAll(isChecked);
            onShoppingCheckedChanged(isChecked);
        }
    };

    public void onDelete(View v) {
        // Asks for confirmation only when some item is checked; otherwise a toast reports that
        // nothing is selected.
        if (adapter.hasSelected()) {
            UIUtil.showDialog(this, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Deletion runs only for the confirm button; the empty layout is then
                        // rechecked because the cart may now be empty.
                        adapter.deleteSelected();
                        updateNullLayout();
                    }
                }
            }, R.string.title_prompt, R.string.ensure, R.string.cancel, R.string.shoppingcart_delete_message);
        } else {
            UIUtil.showSampleToast(this, getString(R.string.shoppingcart_notselected), false);
        }
    }

    public void onSubmit(View view) {
        // Continues only when the login check returns true.
        if (SessionMgr.checkLoginByDialog(this)) {
            List<ConfirmOrderReqCarGoodsInfo> goodslist = new ArrayList<ConfirmOrderReqCarGoodsInfo>();

            // Only checked rows are sent, each as seller key, goods key, model size key and
            // quantity as text, e.g. a quantity of 2 becomes "2".
            for (int i = 0; i < adapter.getCount(); i++) {
                ShoppingCarGoodsData goodsData = adapter.getItem(i);
                if (goodsData.isChecked()) {
                    String sellerPK = goodsData.getSellerPK();
                    goodslist.add(new ConfirmOrderReqCarGoodsInfo(sellerPK, goodsData.getPk(), goodsData
                            .getModelSizePK(), Integer.toString(goodsData.getNum())));
                }
            }

            Intent intent = new Intent();
            // The list travels as one JSON string under order_cargoods for OrderConfirmActivity to
            // read.
            intent.putExtra("order_cargoods", ConfirmOrderGoodsReq.toGoodsJSON(goodslist));
            launchActivity(mContext, intent, OrderConfirmActivity.class);
        }
    }

}
