package com.peltano.it.shennan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.peltano.it.shennan.common.CommonConstants.CommonSession;
import com.peltano.it.shennan.common.protocol.HttpHeadMgr;
import com.peltano.it.shennan.common.protocol.http.CustomHttpClient;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.db.DataBaseManager;
import com.peltano.it.shennan.model.login.LoginManager;
import com.peltano.it.shennan.model.login.req.LoginReq;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/**
 * Runs each test against a fresh stand-in shop server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        System.setProperty(CustomHttpClient.SERVER_PROPERTY, server.url(""));
    }

    /** App state that outlives a test's application: the session, the login token and the database. */
    @After
    public void stopServer() {
        server.stop();
        for (String key : new String[] {CommonSession.USER_SESSION_KEY, CommonSession.USER_SESSION_DELIVERY,
                CommonSession.USER_SESSION_CITYSLIST, CommonSession.USER_SESSION_CITYSMAP,
                CommonSession.USER_SESSION_SRVTIME_OFFSET}) {
            SessionMgr.getSession().remove(key);
        }
        HttpHeadMgr.getHeadMgr().setLToken("");
        DataBaseManager.destroy();
    }

    /** The seeded member logs in, as LoginActivity does on success. */
    protected static void login() {
        SessionMgr.setUserInfo(LoginManager.doLogin(new LoginReq("13800000000", "123456"), null).getData());
    }

    /** What the stand-in server writes to its log while the action runs. */
    protected static String serverLog(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    /** Taps the option at index in the option dialog on screen. */
    protected static void chooseOption(int index) {
        ListView options = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content))
                .getChildAt(0);
        options.performItemClick(options.getAdapter().getView(index, null, options), index, index);
    }

    /** Presses the positive button of the dialog on screen. */
    protected static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
    }

    /** The user pulls the list down (reload) or up (next page). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static void pull(PullToRefreshBase view, boolean up) {
        try {
            Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
            if (up) {
                listener.onPullUpToRefresh(view);
            } else {
                listener.onPullDownToRefresh(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (requests answer on pool threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
