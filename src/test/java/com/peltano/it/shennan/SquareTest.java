/*
 * Exercises the square message feed and its related screens under Robolectric: listing, liking,
 * asking, replying, sharing, reporting, posting with a photo and the my-square tabs. Most steps
 * click a freshly built adapter row, then wait for a toast or a change on the SquareMessage model
 * behind that row before asserting. Anonymous actions are checked before login() and logged-in
 * ones after it, each on a new SquareActivity. The photo test writes a real PNG file that the
 * picker then lists, sends the picker's result back to the post screen, and finally calls the
 * upload manager directly to check the stored original file name.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.peltano.it.shennan.activity.base.ImageViewActivity;
import com.peltano.it.shennan.activity.photo.PhotoSelectorActivity;
import com.peltano.it.shennan.activity.square.SquareActivity;
import com.peltano.it.shennan.activity.square.SquareNewMessageActivity;
import com.peltano.it.shennan.activity.square.SquareReportActivity;
import com.peltano.it.shennan.activity.square.SquareSelfActivity;
import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.protocol.http.CustomHttpClient;
import com.peltano.it.shennan.common.util.DirManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.peltano.it.shennan.model.square.SquareMessage;
import com.peltano.it.shennan.model.upload.UpLoadManager;
import com.peltano.it.shennan.model.upload.resp.UpLoadResp;
import com.peltano.it.shennan.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J19–J22: the square, reports, new messages with photos and my square. */
public class SquareTest extends AppTestBase {

    /**
     * Reads the model behind row i, so assertions see the state that clicks have changed, not the
     * row views.
     */
    static SquareMessage message(ListView list, int i) {
        return (SquareMessage) list.getAdapter().getItem(i);
    }

    /**
     * Returns the feed list only once at least one message has loaded; callers can then read rows
     * at once.
     */
    static ListView messages(SquareActivity square) {
        ListView list = square.findViewById(R.id.square_mesage_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void squareListsMessagesLikesAsksRepliesSharesAndOpensPhotos() {
        SquareActivity anonymous = Robolectric.buildActivity(SquareActivity.class).setup().get();
        ListView list = messages(anonymous);
        // The newest message, SM002, is expected first, and the feed holds 2 in all.
        assertEquals("SM002", message(list, 0).MessagePK);
        assertEquals(2, list.getAdapter().getCount());
        // Without a login, liking only opens a dialog; it does not change the message.
        list.getAdapter().getView(1, null, list).findViewById(R.id.square_message_ilike).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        View first = list.getAdapter().getView(0, null, list);
        ((ViewGroup) first.findViewById(R.id.square_message_images_container)).getChildAt(0).performClick();
        Intent photo = shadowOf(anonymous).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), photo.getComponent().getClassName());
        // Tapping the first attached thumbnail opens the image viewer with that image's
        // BigFileName as the first URL.
        assertEquals(message(list, 0).attachedImages.get(0).BigFileName, photo.getStringArrayExtra(CommonConstants.IMAGES_VIEW_URLS)[0]);
        ImageView head = first.findViewById(R.id.square_message_user_head);
        waitFor(() -> head.getDrawable() != null);
        // Blanking the photo of message 1 and then binding row 1 into the first row's view checks
        // that a recycled view drops the old head image instead of keeping it.
        message(list, 1).MemberUser.Photo = "";
        list.getAdapter().getView(1, first, list);
        assertNull(head.getDrawable());

        PullToRefreshBase<?> scroll = anonymous.findViewById(R.id.pull_2_refresh_scrollview);
        // The client is pointed at an address expected to refuse connections, so a false pull must
        // end in the no_had_network toast.
        System.setProperty(CustomHttpClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        pull(scroll, false);
        waitFor(() -> anonymous.getString(R.string.no_had_network).equals(ShadowToast.getTextOfLatestToast()));
        // The real server URL is restored before the next pull; otherwise the paging check would
        // fail too.
        System.setProperty(CustomHttpClient.SERVER_PROPERTY, server.url(""));
        pull(scroll, true);
        waitFor(() -> anonymous.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        // No page was added by the true pull, so the count stays at 2.
        assertEquals(2, list.getAdapter().getCount());

        login();
        // A new activity is built after login() so that it loads the feed as the logged-in member.
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        ListView mine = messages(square);
        mine.getAdapter().getView(1, null, mine).findViewById(R.id.square_message_ilike).performClick();
        waitFor(() -> square.getString(R.string.square_ilike).equals(ShadowToast.getTextOfLatestToast()));
        // Each click handler updates the shared model, so row 1's model reports the like and,
        // next, the question.
        assertTrue(message(mine, 1).iLiked());
        mine.getAdapter().getView(1, null, mine).findViewById(R.id.square_message_faq).performClick();
        waitFor(() -> square.getString(R.string.square_ifaq).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(message(mine, 1).iFAQed());

        mine.getAdapter().getView(1, null, mine).findViewById(R.id.square_message_reply).performClick();
        // Reply opens the input bar at the bottom of the screen rather than a new screen.
        assertEquals(View.VISIBLE, square.findViewById(R.id.ll_message_reply_input).getVisibility());
        ((EditText) square.findViewById(R.id.et_reply_message)).setText("同感");
        square.findViewById(R.id.btn_send).performClick();
        // The reply is counted only once it has been appended to the message's replies list.
        waitFor(() -> message(mine, 1).replies != null && message(mine, 1).replies.size() == 1);
        assertEquals("同感", message(mine, 1).replies.get(0).Content);

        mine.getAdapter().getView(1, null, mine).findViewById(R.id.square_message_share).performClick();
        // The first share option expects a WeChat version that is too low and so only shows a
        // toast.
        chooseOption(0);
        assertEquals(square.getString(R.string.wxversion_low), ShadowToast.getTextOfLatestToast());
        mine.getAdapter().getView(1, null, mine).findViewById(R.id.square_message_share).performClick();
        chooseOption(1);
        Intent wechat = shadowOf(square).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        // The WeChat entry activity finishes during its own setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, wechat).setup().get().isFinishing());
    }

    @Test
    public void reportNeedsATypeAndIsSent() {
        login();
        SquareReportActivity report = Robolectric.buildActivity(SquareReportActivity.class,
                new Intent().putExtra(CommonConstants.SQUARE_REPORT_REPLYPK, "R001")).setup().get();
        // Sending with no type chosen must be refused with the option_label toast.
        report.onSend(null);
        assertEquals(report.getString(R.string.square_report_option_label), ShadowToast.getTextOfLatestToast());
        ListView types = report.findViewById(R.id.listview);
        assertEquals(4, types.getAdapter().getCount());
        // Of the 4 report types, the one at index 2 is chosen.
        types.getAdapter().getView(2, null, types).performClick();
        report.onSend(null);
        waitFor(report::isFinishing);
        assertEquals(report.getString(R.string.square_report_success), ShadowToast.getTextOfLatestToast());
    }

    /** The width of the picture an image view shows, or 0 when it shows none. */
    private static int pictureWidth(View image) {
        Drawable drawable = ((ImageView) image).getDrawable();
        // Drawables that are not bitmaps also count as 0, so waiting for 8 means the real 8×8
        // picture has loaded.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : 0;
    }

    @Test
    public void newMessageWithAPhotoIsUploadedAndShownFirst() throws Exception {
        login();
        // The photo is written under the camera folder of DirManager's SD card directory so that
        // the picker lists it.
        File camera = new File(DirManager.sdCardDirectory, "DCIM/Camera");
        camera.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(camera, "照片.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SquareNewMessageActivity post = Robolectric.buildActivity(SquareNewMessageActivity.class).setup().get();
        ActionBarUtil.getRightText(post).performClick();
        // An empty post is refused with the msgempty toast before any picture is added.
        assertEquals(post.getString(R.string.square_dialog_msgempty), ShadowToast.getTextOfLatestToast());

        ViewGroup images = post.findViewById(R.id.square_message_images_container);
        images.getChildAt(0).performClick();
        // The first option in the dialog starts the photo picker, and its intent is reused below
        // to deliver the result.
        chooseOption(0);
        Intent pick = shadowOf(post).getNextStartedActivity();
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, pick).setup().visible().get();
        GridView grid = selector.findViewById(R.id.gridView);
        // The grid has 2 cells, and the written photo is the one at index 1, shown at its 8-pixel
        // width.
        waitFor(() -> grid.getChildCount() == 2 && pictureWidth(grid.getChildAt(1).findViewById(R.id.iv_image)) == 8);
        // Each cell is 100 dp tall; for example at density 1.5 that is round(150) = 150 pixels.
        assertEquals(Math.round(100 * selector.getResources().getDisplayMetrics().density), grid.getChildAt(1).getHeight());
        grid.getChildAt(1).findViewById(R.id.cb_check).performClick();
        ActionBarUtil.getRightText(selector).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // Robolectric does not send a result back by itself, so the picker's result is passed to
        // the post screen by hand.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        // The image container grows to two children, with the picked picture at index 0.
        assertEquals(2, images.getChildCount());
        waitFor(() -> pictureWidth(images.getChildAt(0)) == 8);

        ((EditText) post.findViewById(R.id.et_message)).setText("新拍的照片");
        ActionBarUtil.getRightText(post).performClick();
        waitFor(post::isFinishing);
        assertEquals(post.getString(R.string.square_newmessage_success), ShadowToast.getTextOfLatestToast());

        ListView list = messages(Robolectric.buildActivity(SquareActivity.class).setup().get());
        assertEquals("新拍的照片", message(list, 0).Content);
        assertEquals(1, message(list, 0).attachedImages.size());
        // Calling the upload manager directly shows the server keeps the picked file's original
        // name.
        UpLoadResp upload = UpLoadManager.upLoadImage(new File(camera, "照片.png").getPath(), false, false, "", "", "M001");
        assertEquals("照片.png", upload.getData().get(0).OrgFileName);
    }

    @Test
    public void mySquareTabsListOwnAskedLikedAndReplied() {
        login();
        SquareSelfActivity self = Robolectric.buildActivity(SquareSelfActivity.class).setup().visible().get();
        ViewPager pager = self.findViewById(R.id.pager);
        // Expected message counts for the four tabs, in pager order.
        int[] expected = {2, 0, 1, 1};
        for (int i = 0; i < expected.length; i++) {
            pager.setCurrentItem(i);
            // This always-true wait returns at its first check; it sits between selecting the page
            // and reading its fragment's view.
            waitFor(() -> true);
            // A final copy of the index is needed by the lambdas below.
            int page = i;
            View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
            ListView list = root.findViewById(R.id.square_mesage_list);
            waitFor(() -> list.getAdapter().getCount() == expected[page]);
            if (page == 0) {
                // Only the first tab also checks paging; its 2 messages are all there is.
                pull(root.findViewById(R.id.pull_2_refresh_scrollview), true);
                waitFor(() -> self.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
            }
            if (page == 2) {
                // After tab 2 loads, tab 1 must still show none, so one tab's data is not shown in
                // another.
                View asked = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
                assertEquals(0, ((ListView) asked.findViewById(R.id.square_mesage_list)).getAdapter().getCount());
            }
        }
    }
}
