/*
 * Robolectric tests of the member pages, run against the local test server and the base class's
 * login, waitFor, confirmDialog and chooseOption helpers. Each test builds an activity, acts on
 * its views and checks texts, started intents, dialogs and toasts. The login state lives in
 * SessionMgr and in the HttpHeadMgr token, which all screens share. That is why the logout test
 * saves the token and puts it back, and then shows that the server refuses it.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltano.it.shennan.activity.my.MyAboutActivity;
import com.peltano.it.shennan.activity.my.MyFeedBackActivity;
import com.peltano.it.shennan.activity.my.MyHelpActivity;
import com.peltano.it.shennan.activity.my.MyHelpDetailActivity;
import com.peltano.it.shennan.activity.my.MyInfoActivity;
import com.peltano.it.shennan.activity.my.MySettingActivity;
import com.peltano.it.shennan.activity.order.OrderViewActivity;
import com.peltano.it.shennan.activity.ui.HtmlImageGetter;
import com.peltano.it.shennan.activity.ui.NetImageView;
import com.peltano.it.shennan.common.protocol.HttpHeadMgr;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.util.DirManager;
import com.peltano.it.shennan.db.MySharedPreferences;
import com.peltano.it.shennan.model.order.OrderManager;
import com.peltano.it.shennan.model.order.req.OrderStatusSummaryReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J14, J16, J17, J18: my page and log out, settings and about, help, feedback. */
public class MyPagesTest extends AppTestBase {

    /**
     * Casts the found view to TextView, so a view id that is not a TextView throws
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Before any login, the page shows the not-logged-in name and zero counts. Tapping the unpaid
     * count then starts no activity and opens a dialog instead.
     */
    @Test
    public void myPageShowsTheMemberAndOrderCountsAndLogsOut() {
        ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
        MyInfoActivity my = controller.get();
        assertEquals(my.getString(R.string.msg_my_not_login), text(my, R.id.tv_my_nickname));
        assertEquals("0", text(my, R.id.tv_n_count));
        my.onNOrder(null);
        assertNull(shadowOf(my).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The pause and resume make the page reload for the new session, as it would on returning
        // to it.
        login();
        // Back on the page after logging in: its one summary request answers before the logout.
        controller.pause().resume();
        assertEquals("小深，欢迎您", text(my, R.id.tv_my_nickname));
        // The counts come from an asynchronous summary request, so the test waits for the first
        // count before it reads the others.
        waitFor(() -> text(my, R.id.tv_n_count).equals("2"));
        assertEquals("1", text(my, R.id.tv_v_count));
        assertEquals("1", text(my, R.id.tv_d_count));
        assertEquals("1", text(my, R.id.tv_f_count));
        my.onShowOrderViewAll(null);
        assertEquals(OrderViewActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());

        // Logging out clears this token. Restoring the old value afterwards proves that the server
        // now rejects it, answering -6 as it does for any stale token.
        String token = HttpHeadMgr.getHeadMgr().getLToken();
        // A tap on the name of a logged-in member asks to log out, and confirmDialog accepts.
        my.findViewById(R.id.tv_my_nickname).performClick();
        confirmDialog();
        waitFor(() -> !SessionMgr.isLogin());
        assertEquals(my.getString(R.string.msg_my_not_login), text(my, R.id.tv_my_nickname));
        assertEquals("0", text(my, R.id.tv_n_count));
        assertEquals("", HttpHeadMgr.getHeadMgr().getLToken());
        HttpHeadMgr.getHeadMgr().setLToken(token);
        assertEquals("-6", OrderManager.OrderStatusSummary(new OrderStatusSummaryReq("M001"), null).getCode());
    }

    @Test
    public void settingsSwitchPoorFlowClearTheCacheAndShowTheVersion() throws Exception {
        // 300 KiB is 307200 bytes, which is 0.293 of a MiB and is shown to two places as 0.29M.
        File cached = new File(DirManager.imageDirectory(), "cached.png");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        assertEquals("1.0", text(settings, R.id.tv_version_setting));
        assertEquals("0.29M", text(settings, R.id.tv_imagecache_size));
        // Poor-flow mode is on by default, so a NetImageView keeps the long-press placeholder
        // instead of fetching the picture.
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_network_poorflow)).isChecked());

        NetImageView image = new NetImageView(settings);
        image.setImage(server.url("/img/logo_s1.png"));
        waitFor(() -> image.getDrawable() != null);
        assertEquals(R.drawable.longpress_loadimage, shadowOf(image.getDrawable()).getCreatedFromResId());

        ((View) settings.findViewById(R.id.cb_network_poorflow).getParent()).performClick();
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_network_poorflow)).isChecked());
        assertFalse(MySharedPreferences.isPoorFlow(settings));
        NetImageView loaded = new NetImageView(settings);
        loaded.setImage(server.url("/img/logo_s2.png"));
        // With poor-flow off, the view first shows the loading_iamge placeholder, so the wait
        // lasts until a bitmap not made from that resource takes its place.
        waitFor(() -> loaded.getDrawable() instanceof BitmapDrawable
                && shadowOf(loaded.getDrawable()).getCreatedFromResId() != R.drawable.loading_iamge);

        ((View) settings.findViewById(R.id.tv_imagecache_size).getParent()).performClick();
        // A tap on the cache-size row asks for confirmation. Confirming deletes the cached file
        // and resets the label to 0.00M.
        confirmDialog();
        assertFalse(cached.exists());
        assertEquals("0.00M", text(settings, R.id.tv_imagecache_size));

        MyAboutActivity about = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
        about.onUpdate(null);
        assertEquals("检查更新", ShadowToast.getTextOfLatestToast());
        about.onHelp(null);
        assertEquals(MyHelpActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        // A settings screen built after login shows the user block with the bound phone number.
        login();
        MySettingActivity signedIn = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.ll_userinfo_container).getVisibility());
        assertEquals("13800000000", text(signedIn, R.id.tv_my_settings_binding_phone));
    }

    @Test
    public void helpListsArticlesAndShowsOneWithItsImages() {
        MyHelpActivity help = Robolectric.buildActivity(MyHelpActivity.class).setup().get();
        ListView list = help.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Clicking the first row starts the detail screen. Its intent is then handed to a new
        // activity, and visible() gives the TextView a layout, so getLayout is not null.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(help).getNextStartedActivity();
        MyHelpDetailActivity detail = Robolectric.buildActivity(MyHelpDetailActivity.class, open).setup().visible().get();
        TextView content = detail.findViewById(R.id.tv_content);
        waitFor(() -> content.getText().toString().contains("选择商品后加入购物车"));
        ImageSpan[] images = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ImageSpan.class);
        assertEquals(1, images.length);
        // The HTML image span holds a HtmlImageGetter.UrlDrawable, which changes size once the
        // server image arrives.
        HtmlImageGetter.UrlDrawable picture = (HtmlImageGetter.UrlDrawable) images[0].getDrawable();
        // the placeholder is 24 pixels wide, the server's image 64
        int line = content.getLayout().getLineForOffset(((Spanned) content.getText()).getSpanStart(images[0]));
        // The wait needs both the new bounds and a relaid text: the line holding the span must
        // grow to at least the image's 64 pixels.
        waitFor(() -> picture.getBounds().width() == 64
                && content.getLayout().getLineBottom(line) - content.getLayout().getLineTop(line) >= 64);
    }

    /**
     * The kind is the second option, at index 1. Submitting shows the kind, content and contact
     * joined by newlines in one toast.
     */
    @Test
    public void feedbackShowsTheKindContentAndContact() {
        MyFeedBackActivity feedback = Robolectric.buildActivity(MyFeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.tv_feedback_kind).performClick();
        chooseOption(1);
        assertEquals("程序错误", text(feedback, R.id.tv_feedback_kind));
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("闪退");
        ((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText("13800000000");
        feedback.onSubmit(null);
        assertEquals("反馈类型:程序错误\n反馈内容:闪退\n联系方式:13800000000", ShadowToast.getTextOfLatestToast());
    }
}
