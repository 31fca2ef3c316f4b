/*
 * Drives the delivery-address screens end to end as a logged-in member. The list starts with one
 * address. A new one is filled in, its region is picked through three taps in the city chooser,
 * and it is saved and then marked default. An existing address is edited, and finally one is
 * picked in choose mode. Each screen is built by hand from the intent the previous screen started.
 * The list screen is paused and resumed to make it reload after each save.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltano.it.shennan.activity.delivery.DeliveryActivity;
import com.peltano.it.shennan.activity.delivery.DeliveryDetailActivity;
import com.peltano.it.shennan.activity.general.ChoseCitysActivity;
import com.peltano.it.shennan.model.delivery.DeliveryInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J9: the member's delivery addresses: list, new with its city, edit, default, choose. */
public class DeliveryTest extends AppTestBase {

    /**
     * Casts the adapter's item to DeliveryInfo, so the test can read fields such as RecipientName
     * and DeliveryAddressPK straight from the list.
     */
    private static DeliveryInfo item(ListView list, int i) {
        return (DeliveryInfo) list.getAdapter().getItem(i);
    }

    /**
     * The same list is reused for each level of the chooser, so after waiting for rows the wanted
     * row is found by its text, not its position.
     */
    private static void tapCity(ChoseCitysActivity cities, String name) {
        ListView list = cities.findViewById(R.id.citylist);
        waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through the adapter and cast straight to TextView, so the
            // row view itself must be the label.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row).getText().toString().equals(name)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Failing with the name shows which level lacked the expected entry.
        throw new AssertionError(name);
    }

    @Test
    public void newAddressWithItsCityIsSavedListedMadeDefaultEditedAndChosen() {
        login();
        ActivityController<DeliveryActivity> controller = Robolectric.buildActivity(DeliveryActivity.class).setup();
        DeliveryActivity delivery = controller.get();
        ListView list = delivery.findViewById(R.id.deliverlist);
        // The member starts with exactly one address, and the later counts of 2 rest on this.
        waitFor(() -> list.getAdapter().getCount() == 1);

        delivery.onNewDelivery(null);
        DeliveryDetailActivity detail = Robolectric.buildActivity(DeliveryDetailActivity.class,
                shadowOf(delivery).getNextStartedActivity()).setup().get();
        ((EditText) detail.findViewById(R.id.delivery_recipientname)).setText("李四");
        ((EditText) detail.findViewById(R.id.delivery_phone)).setText("0755-12345678");
        ((EditText) detail.findViewById(R.id.delivery_address)).setText("科技园1号");
        // Save stays disabled while the city is empty, even with name, phone and address typed in.
        assertFalse(detail.findViewById(R.id.save).isEnabled());

        detail.findViewById(R.id.delivery_city).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        ChoseCitysActivity cities = Robolectric.buildActivity(ChoseCitysActivity.class, pick).setup().get();
        tapCity(cities, "广东省");
        tapCity(cities, "深圳市");
        tapCity(cities, "南山区");
        // Choosing the district finishes the chooser. Its result is handed back through
        // receiveResult, using the same intent that started it.
        assertTrue(cities.isFinishing());
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        // The three chosen names are joined with no separator in the city field.
        assertEquals("广东省深圳市南山区", ((TextView) detail.findViewById(R.id.delivery_city)).getText().toString());
        assertTrue(detail.findViewById(R.id.save).isEnabled());
        detail.findViewById(R.id.save).performClick();
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.delivery_add_success), ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the list screen makes it fetch again; the new address is expected
        // second, at index 1.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 2);
        View added = list.getAdapter().getView(1, null, list);
        // The row's address text is the city string followed directly by the street line.
        assertEquals("广东省深圳市南山区科技园1号", ((TextView) added.findViewById(R.id.tv_delivery_address)).getText().toString());

        added.findViewById(R.id.cb_delivery_default).performClick();
        // Waits for both the count and the flag because the list reloads after the checkbox tap.
        // Afterwards the first address must no longer be default, so only one default is kept.
        waitFor(() -> list.getAdapter().getCount() == 2 && DeliveryInfo.isDefault(item(list, 1)));
        assertFalse(DeliveryInfo.isDefault(item(list, 0)));

        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_delivery_edit).performClick();
        DeliveryDetailActivity edit = Robolectric.buildActivity(DeliveryDetailActivity.class,
                shadowOf(delivery).getNextStartedActivity()).setup().get();
        // The edit screen opens prefilled with the first address's recipient.
        assertEquals("张三", ((EditText) edit.findViewById(R.id.delivery_recipientname)).getText().toString());
        ((EditText) edit.findViewById(R.id.delivery_recipientname)).setText("张三丰");
        edit.findViewById(R.id.save).performClick();
        waitFor(edit::isFinishing);
        controller.pause().resume();
        waitFor(() -> "张三丰".equals(item(list, 0).RecipientName));

        // A fresh list screen in choose mode: tapping a row returns that address instead of
        // opening an editor.
        DeliveryActivity choose = Robolectric.buildActivity(DeliveryActivity.class,
                new Intent().putExtra("delivery_mode", DeliveryActivity.MODE_CHOSE)).setup().get();
        ListView chooseList = choose.findViewById(R.id.deliverlist);
        waitFor(() -> chooseList.getAdapter().getCount() == 2);
        chooseList.getAdapter().getView(1, null, chooseList).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The chosen row's primary key comes back under delivery_addpk, with RESULT_OK.
        assertEquals(item(chooseList, 1).DeliveryAddressPK, shadowOf(choose).getResultIntent().getStringExtra("delivery_addpk"));
    }
}
