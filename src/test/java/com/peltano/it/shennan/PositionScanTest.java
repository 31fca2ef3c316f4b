/*
 * Covers position and scanning. In the first test, a tap on the Baidu map stores a new point in
 * PositionInfo and the home shop list reloads around it. In the second, a simulated GPS fix is
 * saved and uploaded, and the server clock comes back in a fixed format. In the third, synthetic
 * camera frames are fed to CaptureActivity, and home shows the decoded text or a failure toast.
 * Results travel back to home only through receiveResult, which the tests call by hand.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltano.it.shennan.activity.baidumap.BMapActivity;
import com.peltano.it.shennan.activity.home.HomeActivity;
import com.peltano.it.shennan.activity.zxing.CaptureActivity;
import com.peltano.it.shennan.common.bdmap.PositionInfo;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.db.shophistory.ShopInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** J24 and J25: the position from the map and from the device, server time, and the barcode scan. */
public class PositionScanTest extends AppTestBase {

    @Test
    public void mapPickReloadsTheShopsForThePoint() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView shops = home.findViewById(R.id.shoplistview);
        // With the first position, the home grid holds 10 shops, with S001 first.
        waitFor(() -> shops.getAdapter().getCount() == 10);
        assertEquals("S001", ((ShopInfo) shops.getAdapter().getItem(0)).SellerPK);

        home.findViewById(R.id.iv_current_location).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        BMapActivity map = Robolectric.buildActivity(BMapActivity.class, pick).setup().visible().get();
        // The MapView is the second child of base_content.
        MapView view = (MapView) ((ViewGroup) map.findViewById(R.id.base_content)).getChildAt(1);
        // The tap falls 300 pixels right of the map centre. A down event and an up event 50 ms
        // apart make one tap, which saves the point and finishes the map with RESULT_OK.
        float x = view.getWidth() / 2f + 300;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        PositionInfo saved = PositionInfo.read(home);
        assertEquals(114.140485, saved.getLongitude(), 1e-6);

        // Home reloads only when the result is delivered. The list for the new point starts with
        // S005, and the label shows latitude, then longitude.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, null);
        waitFor(() -> shops.getAdapter().getCount() > 0 && !"S001".equals(((ShopInfo) shops.getAdapter().getItem(0)).SellerPK));
        assertEquals("S005", ((ShopInfo) shops.getAdapter().getItem(0)).SellerPK);
        assertEquals("22.545775,114.140485", ((TextView) home.findViewById(R.id.iv_current_location)).getText().toString());
    }

    @Test
    public void deviceLocationIsSavedAndSentToTheServerWhichGivesItsTime() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.55);
        fix.setLongitude(114.12);
        fix.setTime(System.currentTimeMillis());
        // The sleep leaves time for the upload to reach the server before serverLog returns what
        // it recorded.
        String log = serverLog(() -> {
            shadowOf(manager).simulateLocation(fix);
            waitFor(() -> PositionInfo.read(RuntimeEnvironment.getApplication()).getLocation().getLatitude() == 22.55);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // The server log records longitude before latitude.
        assertTrue(log.contains("type=1 position=114.12,22.55"));

        AtomicReference<String> time = new AtomicReference<>();
        // getCurTime answers through its callback, so the test waits for a value and then checks
        // it as yyyy/MM/dd HH:mm:ss.
        SessionMgr.getCurTime((now, resp) -> time.set(now));
        waitFor(() -> time.get() != null);
        assertTrue(time.get().matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    /**
     * Builds an NV21 preview frame with a QR code in its left square, or a blank frame when text
     * is null.
     */
    @SuppressWarnings("deprecation")
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 has a full luma plane followed by half as many interleaved chroma bytes. A 640×480
        // frame, for example, takes 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // A chroma value of 128 is neutral, so only the luma plane carries the image.
        Arrays.fill(nv21, (byte) 128);
        // The code is square, with a side equal to the frame height, so it fits a landscape
        // preview.
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The x < height check keeps BitMatrix reads inside the square. Pixels to its
                // right stay light, at 235, while code modules are dark, at 16.
                boolean black = code != null && x < height && code.get(x, y);
                nv21[y * width + x] = (byte) (black ? 16 : 235);
            }
        }
        return nv21;
    }

    @Test
    @SuppressWarnings("deprecation")
    public void scanReturnsTheCodeToHomeAndLeavingReportsTheFailure() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.iv_widget_barcode).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The preview size comes from Robolectric's camera, so the frames match what the capture
        // screen expects.
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A blank frame decodes to nothing, so the screen keeps scanning.
        capture.onPreviewFrame(frame(null, size.width, size.height), camera);
        assertFalse(capture.isFinishing());
        capture.onPreviewFrame(frame("6901234567892", size.width, size.height), camera);
        assertTrue(capture.isFinishing());
        assertNotNull(shadowOf(capture).getResultIntent());
        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("条形码:6901234567892", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.iv_widget_barcode).performClick();
        Intent again = shadowOf(home).getNextStartedActivity();
        CaptureActivity left = Robolectric.buildActivity(CaptureActivity.class, again).setup().get();
        // Backing out returns no scanned code, and home then shows the scan-failure toast.
        left.onBackPressed();
        shadowOf(home).receiveResult(again, shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());
        assertEquals("条形码扫描失败", ShadowToast.getTextOfLatestToast());
    }
}
