/*
 * Logs in and opens the orders screen, then checks the count on each of its five status tabs and
 * the action each kind of order offers. An order awaiting receipt shows a QR code that must decode
 * to its pay code. A completed order that isNotComment reports as commented opens the comment
 * screen. Of the two unpaid orders, one leads to the WeChat pay screen, and the other reports that
 * payment is not finished and is then cancelled. An order on the third tab is cancelled too.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.peltano.it.shennan.activity.order.OrderAddCommentActivity;
import com.peltano.it.shennan.activity.order.OrderViewActivity;
import com.peltano.it.shennan.activity.order.OrderViewDetailsActivity;
import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.activity.zxing.QCodeGenActivity;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J10: my orders by tab, details, cancel, pay and the receipt QR code. */
public class MyOrdersTest extends AppTestBase {

    /**
     * Each tab is a fragment whose view holds a list with the id listview.
     */
    static ListView tab(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        waitFor(() -> true);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return page.findViewById(R.id.listview);
    }

    static OrderCommonInfo order(ListView list, int i) {
        return (OrderCommonInfo) list.getAdapter().getItem(i);
    }

    /**
     * Taps the goods area of a row and builds the details screen from the intent that the list's
     * activity started.
     */
    static OrderViewDetailsActivity details(ListView list, int i) {
        list.getAdapter().getView(i, null, list).findViewById(R.id.ll_goods_container).performClick();
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        return Robolectric.buildActivity(OrderViewDetailsActivity.class, intent).setup().get();
    }

    /**
     * Reads the shown bitmap's pixels and decodes them with ZXing, so the check rests on the drawn
     * image itself.
     */
    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void tabsListOrdersByStatusAndEachOrderActs() throws Exception {
        login();
        OrderViewActivity orders = Robolectric.buildActivity(OrderViewActivity.class).setup().visible().get();
        ViewPager pager = orders.findViewById(R.id.pager);
        // Expected counts per tab in pager order; the first tab holds all six orders.
        int[] expected = {6, 2, 1, 1, 2};
        for (int i = 0; i < expected.length; i++) {
            ListView list = tab(pager, i);
            int count = expected[i];
            // count is copied to a local because the lambda cannot capture the changing loop index
            // i.
            waitFor(() -> list.getAdapter().getCount() == count);
        }

        ListView all = tab(pager, 0);
        // The all-orders list must fill the pager's height.
        assertEquals(pager.getHeight(), all.getHeight());
        int toReceive = -1;
        int commented = -1;
        // Keeps the last row with status D and the last F row that isNotComment reports as
        // commented. If none is found the index stays -1, which getView below would not accept.
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            toReceive = "D".equals(order(all, i).Status) ? i : toReceive;
            commented = "F".equals(order(all, i).Status) && !OrderCommonInfo.isNotComment(order(all, i)) ? i : commented;
        }
        View received = all.getAdapter().getView(toReceive, null, all);
        // A row awaiting receipt shows the signcomplete label on its submit button.
        assertEquals(orders.getString(R.string.signcomplete), ((Button) received.findViewById(R.id.btn_submit)).getText().toString());
        received.findViewById(R.id.btn_submit).performClick();
        Intent code = shadowOf(orders).getNextStartedActivity();
        QCodeGenActivity qcode = Robolectric.buildActivity(QCodeGenActivity.class, code).setup().get();
        // The QR image is taken as the second child of base_content.
        ImageView image = (ImageView) ((ViewGroup) qcode.findViewById(R.id.base_content)).getChildAt(1);
        assertEquals(order(all, toReceive).PayCode, decode(image));
        View viewComment = all.getAdapter().getView(commented, null, all);
        assertEquals(orders.getString(R.string.comment_self), ((Button) viewComment.findViewById(R.id.btn_submit)).getText().toString());
        viewComment.findViewById(R.id.btn_submit).performClick();
        assertEquals(OrderAddCommentActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

        ListView toPay = tab(pager, 1);
        OrderViewDetailsActivity wechatOrder = details(toPay, 1);
        // Row 1 of the to-pay tab must carry order O001 in its extra. The ternary yields null if
        // the extra is not an OrderCommonInfo, so the assertion fails instead of throwing.
        assertEquals("O001", wechatOrder.getIntent().getSerializableExtra(CommonConstants.ORDER) instanceof OrderCommonInfo
                ? ((OrderCommonInfo) wechatOrder.getIntent().getSerializableExtra(CommonConstants.ORDER)).OrderPK : null);
        assertEquals(1, ((ListView) wechatOrder.findViewById(R.id.lv_ordergoods_listview)).getAdapter().getCount());
        assertEquals("送货上门", ((TextView) wechatOrder.findViewById(R.id.tv_order_deliveryway)).getText().toString());
        // The delivery-way text is checked, and the delivery block must be visible for this order.
        assertEquals(View.VISIBLE, wechatOrder.findViewById(R.id.ll_delivery_container).getVisibility());
        wechatOrder.findViewById(R.id.btn_orderensure).performClick();
        waitFor(() -> shadowOf(wechatOrder).peekNextStartedActivity() != null);
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(wechatOrder).getNextStartedActivity().getComponent().getClassName());

        OrderViewDetailsActivity alipayOrder = details(toPay, 0);
        alipayOrder.findViewById(R.id.btn_orderensure).performClick();
        // Paying the other unpaid order ends in the payment-not-finished toast.
        waitFor(() -> alipayOrder.getString(R.string.pay_not_finished).equals(ShadowToast.getTextOfLatestToast()));

        alipayOrder.findViewById(R.id.btn_ordercancel).performClick();
        waitFor(alipayOrder::isFinishing);
        assertEquals(alipayOrder.getString(R.string.order_cancel_success), ShadowToast.getTextOfLatestToast());
        // Pulls the to-pay tab to refresh it; after the cancel only O001 remains there.
        pull(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.pull_2_refresh_scrollview), false);
        waitFor(() -> toPay.getAdapter().getCount() == 1);
        assertEquals("O001", order(toPay, 0).OrderPK);
        // The earlier details screen still shows a non-empty status.
        assertTrue(((TextView) wechatOrder.findViewById(R.id.tv_order_status)).getText().length() > 0);

        // The first order on the third tab can also be cancelled from its details screen.
        OrderViewDetailsActivity toSend = details(tab(pager, 2), 0);
        toSend.findViewById(R.id.btn_ordercancel).performClick();
        waitFor(toSend::isFinishing);
        assertEquals(toSend.getString(R.string.order_cancel_success), ShadowToast.getTextOfLatestToast());
    }
}
