/*
 * Opens the goods detail screen for fixed goods keys and checks what the server data makes it
 * show. This covers name, price and model text, the visit recorded in goods history, and the model
 * and quantity selector. It also covers a sold-out model and the description and comment pages
 * reached from the screen. A key the server does not know must end in the server's error toast and
 * leave both sub-pages unreachable.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltano.it.shennan.activity.goodsdetail.GoodsCommentActivity;
import com.peltano.it.shennan.activity.goodsdetail.GoodsDescribeActivity;
import com.peltano.it.shennan.activity.goodsdetail.GoodsDetailActivity;
import com.peltano.it.shennan.activity.ui.ScorePickerView;
import com.peltano.it.shennan.db.goodshistory.GoodsHistoryDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J6: goods detail, its selector, description and comments. */
public class GoodsDetailTest extends AppTestBase {

    /**
     * goods_name is set to "?", and the tests wait for the server's name to replace it after
     * loading.
     */
    static GoodsDetailActivity openGoods(String pk) {
        Intent intent = new Intent().putExtra("goods_pk", pk).putExtra("goods_name", "?");
        return Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
    }

    /**
     * Casts the found view to TextView, so only ids of text views may be passed.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheGoodsAndTheSelectorChangesModelAndCount() {
        GoodsDetailActivity detail = openGoods("G002");
        // Loading counts as done only when both name and price show the server values.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.goods_name).equals("可乐")
                && text(detail.getWindow().getDecorView(), R.id.goods_price).equals("￥3.00"));
        View root = detail.getWindow().getDecorView();
        // The summary is the model name, two spaces, then the count; by default it shows the first
        // model with a count of 1.
        assertEquals("330ml  1件", text(root, R.id.tv_goods_select));
        // Opening the screen has already put this goods at the head of the visit history.
        assertEquals("G002", GoodsHistoryDao.getGoodsList().get(0).GoodsPK);

        root.findViewById(R.id.tv_goods_select).performClick();
        ViewGroup models = detail.findViewById(R.id.select_fl_attribute_container);
        // Two models give two radio buttons in the container.
        assertEquals(2, models.getChildCount());
        ((RadioButton) models.getChildAt(1)).performClick();
        detail.findViewById(R.id.select_add_image).performClick();
        assertEquals("2", text(root, R.id.select_quantity));
        // After picking the second model and adding one, the price and the summary both follow the
        // new model and a count of 2.
        assertEquals("￥7.50", text(root, R.id.goods_price));
        assertEquals("1.25L  2件", text(root, R.id.tv_goods_select));
        TextView quantity = detail.findViewById(R.id.select_quantity);
        quantity.setText("5");
        // Typing 5 and pressing done is taken as the new quantity.
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("5", text(root, R.id.select_quantity));
        // The quantity is left empty before switching back to the first model; only the radio
        // states are required to move after that.
        quantity.setText("");
        ((RadioButton) models.getChildAt(0)).performClick();
        assertTrue(((RadioButton) models.getChildAt(0)).isChecked());
        assertFalse(((RadioButton) models.getChildAt(1)).isChecked());
    }

    @Test
    public void descriptionAndCommentsPagesShowTheirContent() {
        GoodsDetailActivity detail = openGoods("G001");
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.goods_name).equals("薯片"));
        View root = detail.getWindow().getDecorView();
        // The current and total page fields are read together, showing the first of two pages.
        assertEquals("1/2", text(root, R.id.curpage) + text(root, R.id.totalpage));
        root.findViewById(R.id.tv_goods_select).performClick();
        RadioButton soldOut = (RadioButton) ((ViewGroup) detail.findViewById(R.id.select_fl_attribute_container)).getChildAt(1);
        // A model with no stock keeps its name with a suffix and is disabled, so it cannot be
        // chosen.
        assertEquals("番茄味(无货)", soldOut.getText().toString());
        assertFalse(soldOut.isEnabled());

        detail.onShowDetailDesc(null);
        Intent describeIntent = shadowOf(detail).getNextStartedActivity();
        GoodsDescribeActivity describe = Robolectric.buildActivity(GoodsDescribeActivity.class, describeIntent).setup().get();
        ListView parts = describe.findViewById(R.id.listview);
        // The description page lists two parts, the first a plain text row.
        assertEquals(2, parts.getAdapter().getCount());
        assertEquals("薯片，品质保证。", ((TextView) parts.getAdapter().getView(0, null, parts)).getText().toString());

        detail.onComments(null);
        Intent commentsIntent = shadowOf(detail).getNextStartedActivity();
        GoodsCommentActivity comments = Robolectric.buildActivity(GoodsCommentActivity.class, commentsIntent).setup().get();
        ListView list = comments.findViewById(R.id.listview);
        // The comments list holds two entries, with the newest first.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("有点咸", text(newest, R.id.comment));
        assertEquals(3, ((ScorePickerView) newest.findViewById(R.id.sp_score)).getScore());
        // The author line starts with the nickname and then the date, hence startsWith rather than
        // equals.
        assertTrue(text(newest, R.id.author).startsWith("小深 2026/11/05"));
        // Pulling for more with only two comments ends in the no-more-data toast and leaves the
        // count at 2.
        pull((PullToRefreshBase<?>) comments.findViewById(R.id.pull_2_refresh_scrollview), true);
        waitFor(() -> comments.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void unknownGoodsEndsInTheServersMessage() {
        GoodsDetailActivity detail = openGoods("NOPE");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast joins the server's code and message in a fixed format.
        assertEquals("code:-3, msg:商品不存在", ShadowToast.getTextOfLatestToast());
        detail.onShowDetailDesc(null);
        detail.onComments(null);
        // With no goods loaded, neither the description action nor the comments action starts a
        // screen.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }
}
