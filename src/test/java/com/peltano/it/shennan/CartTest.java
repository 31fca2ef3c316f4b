/*
 * Drives the shopping cart end to end under Robolectric against the local server, all in one test.
 * Two goods are added from their detail pages. The test then checks the cart screen's totals, its
 * check boxes and their persistence across a second screen, the quantity dialog, the login gate on
 * submit, and deletion in edit mode. GoodsDetailTest supplies openGoods and text, and AppTestBase
 * supplies waitFor, login and confirmDialog. Each step relies on the cart state the previous steps
 * left, so their order matters.
 */
package com.peltano.it.shennan;

import static com.peltano.it.shennan.GoodsDetailTest.openGoods;
import static com.peltano.it.shennan.GoodsDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.peltano.it.shennan.activity.goodsdetail.GoodsDetailActivity;
import com.peltano.it.shennan.activity.order.OrderConfirmActivity;
import com.peltano.it.shennan.activity.shoppingcar.ShoppingCartActivity;
import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.db.shoppingcar.ShoppingCarGoodsData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7: the cart, from "add to cart" on the detail to submitting the checked goods. */
public class CartTest extends AppTestBase {

    /**
     * Waits until the detail shows the expected name and the add button is enabled, so the click
     * cannot land on a page still loading; the toast then confirms the add.
     */
    private static void addToCart(String pk, String name) {
        GoodsDetailActivity detail = openGoods(pk);
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.goods_name).equals(name)
                && detail.findViewById(R.id.goodsdetail_shoppingcart_addto).isEnabled());
        detail.findViewById(R.id.goodsdetail_shoppingcart_addto).performClick();
        assertEquals(detail.getString(R.string.goods_addtoshopcar_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Finds a row by goods name so the test does not depend on row order, and builds a fresh row
     * view from the adapter whose clicks act on the cart; a missing name throws an AssertionError
     * carrying that name.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((ShoppingCarGoodsData) list.getAdapter().getItem(i)).getName().equals(name)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void cartTotalsChecksCountsDeletesAndSubmits() {
        addToCart("G002", "可乐");
        addToCart("G001", "薯片");
        GoodsDetailActivity again = openGoods("G001");
        // One unit each of two goods gives the red dot the value 2.
        assertEquals("2", text(again.getWindow().getDecorView(), R.id.iv_shopping_car_red_dot));

        ActivityController<ShoppingCartActivity> shown = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
        ShoppingCartActivity cart = shown.get();
        ListView list = cart.findViewById(R.id.listview);
        View root = cart.getWindow().getDecorView();
        assertEquals(2, list.getAdapter().getCount());
        // Both goods are checked, so the total is ¥9.50 and the count (2) is the number of checked
        // units.
        assertEquals("¥9.50", text(root, R.id.tv_amount));
        assertEquals("(2)", text(root, R.id.tv_submit_num));

        row(list, "薯片").findViewById(R.id.cb_check).performClick();
        // Unchecking 薯片 leaves ¥3.00, which makes 可乐 cost 3.00 and 薯片 6.50.
        assertEquals("¥3.00", text(root, R.id.tv_amount));
        // Unchecking any single row clears the select-all box.
        assertTrue(!((CheckBox) cart.findViewById(R.id.all_check_box)).isChecked());
        // A second cart screen built while the first is paused still shows the box unchecked, so
        // check state outlives the activity; the first screen then resumes.
        shown.pause();
        ShoppingCartActivity reopened = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        assertTrue(!((CheckBox) reopened.findViewById(R.id.all_check_box)).isChecked());
        shown.resume();
        ((CheckBox) cart.findViewById(R.id.all_check_box)).setChecked(true);
        // After rechecking everything, one more 可乐 makes three units: 9.50 + 3.00 = 12.50.
        row(list, "可乐").findViewById(R.id.add_image).performClick();
        assertEquals("¥12.50", text(root, R.id.tv_amount));
        assertEquals("(3)", text(root, R.id.tv_submit_num));
        // The quantity dialog's input, the first child of its content view, is emptied and
        // confirmed; the count stays (3), so an empty entry is not applied.
        row(list, "可乐").findViewById(R.id.number).performClick();
        ((TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getChildAt(0)).setText("");
        confirmDialog();
        assertEquals("(3)", text(root, R.id.tv_submit_num));
        // An 11-digit quantity is likewise not applied, and the count stays (3).
        row(list, "可乐").findViewById(R.id.number).performClick();
        ((TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getChildAt(0)).setText("12345678901");
        confirmDialog();
        assertEquals("(3)", text(root, R.id.tv_submit_num));

        // Not logged in: submit starts no activity and shows a dialog instead.
        cart.onSubmit(null);
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After login the same submit opens OrderConfirmActivity, with the checked goods,
        // including G002, passed as JSON text in the order_cargoods extra.
        login();
        cart.onSubmit(null);
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.getStringExtra("order_cargoods").contains("\"GoodsPK\":\"G002\""));

        // The right action-bar text switches the cart to edit mode and shows the edit bottom bar.
        ActionBarUtil.getRightText(cart).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.shopcart_bottom_edit).getVisibility());
        ((CheckBox) cart.findViewById(R.id.edit_all_check_box)).setChecked(false);
        // With nothing checked in edit mode, delete only shows the not-selected toast and removes
        // nothing.
        cart.onDelete(null);
        assertEquals(cart.getString(R.string.shoppingcart_notselected), ShadowToast.getTextOfLatestToast());
        // Checking only 可乐 and confirming deletes just that row, leaving one.
        row(list, "可乐").findViewById(R.id.cb_check).performClick();
        cart.onDelete(null);
        confirmDialog();
        assertEquals(1, list.getAdapter().getCount());
        ((CheckBox) cart.findViewById(R.id.edit_all_check_box)).setChecked(true);
        // Select-all followed by a confirmed delete empties the cart, which shows the empty
        // layout.
        cart.onDelete(null);
        confirmDialog();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.null_layout).getVisibility());
    }
}
