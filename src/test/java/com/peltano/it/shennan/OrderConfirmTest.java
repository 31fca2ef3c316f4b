/*
 * Walks one order from the cart to payment. A one-item cart and the matching goods JSON open the
 * confirm screen, which loads prices and the default delivery address from the server. The test
 * picks the address through a simulated DeliveryActivity result, picks the delivery way and writes
 * a note, then submits with the first pay option. The cart must then be empty, WXPayEntryActivity
 * must be started and the confirm screen must finish. With no WeChat reply, the result screen
 * reports an unfinished payment.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltano.it.shennan.activity.delivery.DeliveryActivity;
import com.peltano.it.shennan.activity.order.OrderConfirmActivity;
import com.peltano.it.shennan.db.shoppingcar.ShoppingCarDao;
import com.peltano.it.shennan.db.shoppingcar.ShoppingCarGoodsData;
import com.peltano.it.shennan.model.order.ConfirmOrderReqCarGoodsInfo;
import com.peltano.it.shennan.model.order.req.ConfirmOrderGoodsReq;
import com.peltano.it.shennan.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** J8 and J26: confirming and submitting an order, WeChat pay and its result screen. */
public class OrderConfirmTest extends AppTestBase {

    @Test
    public void confirmPricesPicksAddressSubmitsAndPaysWithWeChat() {
        login();
        // The cart row is selected, at a price of 3.0 and a quantity of 2, for goods G002 at shop
        // S001.
        ShoppingCarDao.addGoods(new ShoppingCarGoodsData(true, "", "可乐", 3.0f, 2, "G002", "S001", "福田便利店",
                "G002-M1", "330ml"));
        // The same goods, as JSON, reach the screen through the order_cargoods extra.
        String goods = ConfirmOrderGoodsReq.toGoodsJSON(Collections.singletonList(
                new ConfirmOrderReqCarGoodsInfo("S001", "G002", "G002-M1", "2")));
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent().putExtra("order_cargoods", goods)).setup().get();
        ListView orders = confirm.findViewById(R.id.listview);
        // The wait covers both the one order row and the loaded address D001, because getDelivery
        // returns null until the address list arrives.
        waitFor(() -> orders.getAdapter().getCount() == 1
                && confirm.getString(R.string.order_deliveryway).length() > 0
                && ((OrderConfirmActivity) confirm).getDelivery("D001") != null);
        // 3.00 times 2 gives the ¥6.00 real amount.
        assertEquals("¥6.00", ((TextView) confirm.findViewById(R.id.realamount)).getText().toString());
        View order = orders.getAdapter().getView(0, null, orders);
        assertEquals("福田便利店", ((TextView) order.findViewById(R.id.tv_sellername)).getText().toString());
        assertEquals("张三", ((TextView) order.findViewById(R.id.tv_delivery_name)).getText().toString());

        order.findViewById(R.id.ll_item_delivery).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals(DeliveryActivity.class.getName(), pick.getComponent().getClassName());
        // Robolectric does not return results by itself, so the picked address PK is delivered to
        // the screen by hand.
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("delivery_addpk", "D001"));
        orders.getAdapter().getView(0, null, orders).findViewById(R.id.ll_item_deliveryway).performClick();
        // The first option is home delivery, which is what makes the address container visible.
        chooseOption(0);
        order = orders.getAdapter().getView(0, null, orders);
        assertEquals("送货上门", ((TextView) order.findViewById(R.id.tv_deliveryway)).getText().toString());
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_delivery_container).getVisibility());
        // The note contains double quotes and is accepted through the same text dialog the comment
        // screens use.
        order.findViewById(R.id.et_postscript).performClick();
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getChildAt(0))
                .setText("放在\"门口\"");
        confirmDialog();

        confirm.onSubmit(null);
        // The first pay option leads to WXPayEntryActivity.
        chooseOption(0);
        // The wait ends only when the submission has emptied the cart and started the next
        // activity.
        waitFor(() -> ShoppingCarDao.getSum() == 0 && shadowOf(confirm).peekNextStartedActivity() != null);
        Intent wechat = shadowOf(confirm).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        assertTrue(confirm.isFinishing());

        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup().get();
        assertTrue(((TextView) result.findViewById(R.id.pay_result)).getText().toString().startsWith("支付未完成"));
    }
}
