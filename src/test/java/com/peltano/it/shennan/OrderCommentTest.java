/*
 * Logs in and opens the orders pager on tab 4, the list of orders awaiting a comment, then opens
 * the comment screen for order O005. The test scores and comments the goods, sets the delivery
 * time, the order comment and the order score, and submits. GoodsManager then shows that the goods
 * comment is stored. After a refresh of the tab, the same order reopens with its saved comment in
 * a read-only form. The tab and order helpers come from MyOrdersTest.
 */
package com.peltano.it.shennan;

import static com.peltano.it.shennan.MyOrdersTest.order;
import static com.peltano.it.shennan.MyOrdersTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltano.it.shennan.activity.order.OrderAddCommentActivity;
import com.peltano.it.shennan.activity.order.OrderViewActivity;
import com.peltano.it.shennan.activity.ui.ScorePickerView;
import com.peltano.it.shennan.model.goodsdetail.GoodsCommentInfo;
import com.peltano.it.shennan.model.goodsdetail.GoodsManager;
import com.peltano.it.shennan.model.goodsdetail.req.GoodsCommentReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J11: commenting an order's goods, which then show in the goods' comments. */
public class OrderCommentTest extends AppTestBase {

    /**
     * Text is entered through a dialog whose EditText is the first child of R.id.content. This
     * fills it and then confirms the dialog.
     */
    private static void type(String text) {
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getChildAt(0)).setText(text);
        // The confirm step is what copies the typed text back into the screen.
        confirmDialog();
    }

    @Test
    public void commentIsSavedAndShownWithTheGoods() {
        login();
        OrderViewActivity orders = Robolectric.buildActivity(OrderViewActivity.class).setup().visible().get();
        ListView toComment = tab((ViewPager) orders.findViewById(R.id.pager), 4);
        waitFor(() -> toComment.getAdapter().getCount() == 2);
        // The server does not fix the row order, so the row index is taken from whichever of the
        // two rows holds O005.
        int row = "O005".equals(order(toComment, 0).OrderPK) ? 0 : 1;
        toComment.getAdapter().getView(row, null, toComment).findViewById(R.id.btn_submit).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        OrderAddCommentActivity comment = Robolectric.buildActivity(OrderAddCommentActivity.class, intent).setup().get();

        ListView goods = comment.findViewById(R.id.listview);
        assertEquals(1, goods.getAdapter().getCount());
        View item = goods.getAdapter().getView(0, null, goods);
        ViewGroup stars = item.findViewById(R.id.sp_goods_score_edit);
        // Child 3 is the fourth star, which is read back later as score "4".
        stars.getChildAt(3).performClick();
        // Passing the row back as convertView rebinds the same view after the score change.
        item = goods.getAdapter().getView(0, item, goods);
        item.findViewById(R.id.et_goods_comment).performClick();
        type("1.25升很划算");
        // With only the goods part filled in, the submit button stays disabled.
        assertTrue(!comment.findViewById(R.id.btn_addcomment).isEnabled());
        comment.findViewById(R.id.tv_deliverytime).performClick();
        type("30");
        // The typed number of minutes is shown with a minutes suffix.
        assertEquals("30分钟", ((TextView) comment.findViewById(R.id.tv_deliverytime)).getText().toString());
        comment.findViewById(R.id.et_order_comment).performClick();
        type("送货很快");
        ((ViewGroup) comment.findViewById(R.id.sp_order_score)).getChildAt(1).performClick();
        // The order score was set to the second star, child 1 of the picker, which is read back as
        // 2 on reopening.
        comment.findViewById(R.id.btn_addcomment).performClick();
        waitFor(comment::isFinishing);
        assertEquals(comment.getString(R.string.order_addcomment_success), ShadowToast.getTextOfLatestToast());

        // Page "1" of G002's comments has this new comment first, with the four-star score.
        GoodsCommentInfo shown = (GoodsCommentInfo) GoodsManager.showGoodsComment(new GoodsCommentReq("G002", "1"), null).getData();
        assertEquals("1.25升很划算", shown.GoodsComment.get(0).Comment);
        assertEquals("4", shown.GoodsComment.get(0).Score);

        // Pulls the tab-4 fragment's scroll view to refresh. The wait below ends once the row's
        // button no longer reads "评价".
        pull(((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) orders.findViewById(R.id.pager)).getAdapter())
                .getItem(4).getView().findViewById(R.id.pull_2_refresh_scrollview), false);
        waitFor(() -> toComment.getAdapter().getCount() == 2 && !"评价".equals(((TextView) toComment.getAdapter()
                .getView(row, null, toComment).findViewById(R.id.btn_submit)).getText().toString()));
        toComment.getAdapter().getView(row, null, toComment).findViewById(R.id.btn_submit).performClick();
        OrderAddCommentActivity again = Robolectric.buildActivity(OrderAddCommentActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // A commented order opens with its saved order comment filled in and the submit button
        // gone.
        waitFor(() -> ((TextView) again.findViewById(R.id.et_order_comment)).getText().toString().equals("送货很快"));
        assertEquals(View.GONE, again.findViewById(R.id.btn_addcomment).getVisibility());
        assertEquals(2, ((ScorePickerView) again.findViewById(R.id.sp_order_score)).getScore());
    }
}
