/*
 * Opens the image viewer with URLs from the test server or with local file paths. It checks the
 * page counter, the zoom response to a double tap and to a two-finger spread, an intent with no
 * images, and edit mode removing the shown photo. Zoom is read by reflection from the view's
 * private zoom control. Touch input is built as raw multi-pointer MotionEvents and sent straight
 * to the image view.
 */
package com.peltano.it.shennan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.peltano.it.shennan.activity.base.ImageViewActivity;
import com.peltano.it.shennan.activity.ui.ImageZoomViewEx;
import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.activity.ui.zoomable.DynamicZoomControl;
import com.peltano.it.shennan.activity.ui.zoomable.ImageZoomView;
import com.peltano.it.shennan.common.CommonConstants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** J23: the image viewer pages, zooms by double tap and pinch, and removes photos in select mode. */
public class ImageViewerTest extends AppTestBase {

    /**
     * The page whose left edge equals the pager's scroll offset is the one in view, and its image
     * view is returned.
     */
    private static ImageZoomViewEx currentImage(ImageViewActivity viewer) {
        ViewPager pager = viewer.findViewById(R.id.vp_images_view_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.images_view_img);
            }
        }
        throw new AssertionError("no current page");
    }

    private static float zoom(ImageZoomViewEx image) {
        try {
            // mZoomControl is declared on ImageZoomView, which ImageZoomViewEx extends, so the
            // field is looked up on that class.
            Field control = ImageZoomView.class.getDeclaredField("mZoomControl");
            control.setAccessible(true);
            return ((DynamicZoomControl) control.get(image)).getZoomState().getZoom();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an unchecked exception, so zoom can be called inside
            // waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }

    /**
     * xy holds one x,y pair per pointer: four floats make two pointers, with ids 0 and 1.
     */
    private static MotionEvent touch(long down, long at, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The trailing arguments set meta and button state to 0, x and y precision to 1, and
        // device, edge flags, source and flags to 0.
        return MotionEvent.obtain(down, at, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void viewerPagesAndZooms() {
        String[] urls = {server.url("/img/square_sm002.png"), server.url("/img/logo_s3.png")};
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class,
                new Intent().putExtra(CommonConstants.IMAGES_VIEW_URLS, urls)
                        .putExtra(CommonConstants.IMAGES_VIEW_CURRENT_INDEX, 0)).setup().visible().get();
        TextView pageNumber = viewer.findViewById(R.id.ly_images_view_pagenum_container);
        assertEquals("1/2", pageNumber.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.vp_images_view_viewpager)).setCurrentItem(1);
        assertEquals("2/2", pageNumber.getText().toString());

        ImageZoomViewEx image = currentImage(viewer);
        // The image starts at zoom 1 and changes once the bitmap is fitted; that fitted zoom is
        // the base for the double-tap check.
        waitFor(() -> zoom(image) != 1f);
        float fitted = zoom(image);
        long t = SystemClock.uptimeMillis();
        float cx = image.getWidth() / 2f;
        float cy = image.getHeight() / 2f;
        // Two taps 150 ms apart at the centre must double the fitted zoom; for example, a fitted
        // zoom of 0.5 becomes 1.0.
        image.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, cx, cy));
        image.dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_UP, cx, cy));
        image.dispatchTouchEvent(touch(t + 150, t + 150, MotionEvent.ACTION_DOWN, cx, cy));
        image.dispatchTouchEvent(touch(t + 150, t + 200, MotionEvent.ACTION_UP, cx, cy));
        float doubled = zoom(image);
        assertEquals(fitted * 2, doubled, 0.001f);

        // Moving the clock a second on keeps the pinch apart from the earlier taps.
        t += 1000;
        image.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, cx - 20, cy));
        // The second finger goes down as pointer index 1, encoded in the action bits. The fingers
        // start 40 px apart and spread to 60 px, so the zoom must rise above the doubled value.
        image.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cx - 20, cy, cx + 20, cy));
        image.dispatchTouchEvent(touch(t, t + 20, MotionEvent.ACTION_MOVE, cx - 30, cy, cx + 30, cy));
        assertTrue(zoom(image) > doubled);

        ImageViewActivity empty = Robolectric.buildActivity(ImageViewActivity.class, new Intent()).setup().get();
        // An intent with no URLs still shows a counter: page 1 of 0.
        assertEquals("1/0", ((TextView) empty.findViewById(R.id.ly_images_view_pagenum_container)).getText().toString());
    }

    @Test
    public void selectModeRemovesAPhotoAndReturnsTheList() {
        String[] photos = {"file:///sdcard/a.jpg", "file:///sdcard/b.jpg"};
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class,
                new Intent().putExtra(CommonConstants.IMAGES_VIEW_URLS, photos)
                .putExtra(CommonConstants.IMAGES_VIEW_MODE, ImageViewActivity.MODE_EDITMODE)).setup().get();
        // In edit mode, the right action-bar icon removes the shown photo after confirmation, and
        // leaving by back returns the rest.
        ActionBarUtil.getRightIcon(viewer).performClick();
        confirmDialog();
        viewer.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        String[] left = shadowOf(viewer).getResultIntent().getStringArrayExtra(CommonConstants.IMAGES_VIEW_IMAGELIST);
        assertEquals(1, left.length);
        // The viewer starts at index 0 when none is given, so the first photo was removed and the
        // second remains.
        assertEquals("file:///sdcard/b.jpg", left[0]);
    }
}
