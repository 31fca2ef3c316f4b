/*
 * Runs the app under Robolectric: MainActivity is built and each tab's indicator label is printed.
 * Robolectric does not host tab activities, so HomeActivity is built by hand from the current
 * tab's intent. The looper is driven until the shop grid has loaded from the local ShopServer. The
 * visible window is then printed text by text and rendered into a PNG sized to the configured
 * screen.
 */
package com.peltano.it.shennan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.peltano.it.shennan.activity.MainActivity;
import com.peltano.it.shennan.activity.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the app from its manifest (ShenNanApp, then the launcher) against
 * the stand-in server; prints the tabs and the texts of the first screen and saves it as
 * target/start-screen.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowTabHost tabs = shadowOf(main.getTabHost());
        // These tags must match the ones MainActivity registers; an unknown tag yields no spec.
        for (String tag : new String[] {"home", "sale", "square", "cart", "my"}) {
            System.out.println("tab: " + shadowOf(tabs.getSpecByTag(tag)).getIndicatorLabel());
        }
        // The current tab's content intent is used to build HomeActivity directly; visible()
        // attaches its window so the views can be measured and drawn.
        Intent first = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, first).setup().visible().get();
        GridView shops = home.findViewById(R.id.shoplistview);
        // The shop list arrives asynchronously, so the main looper is driven until the grid's
        // adapter has an item; waitFor fails after 30 seconds.
        waitFor(() -> shops.getAdapter().getCount() > 0);
        View root = home.getWindow().getDecorView();
        printTexts(root);
        // 480 by 800 pixels matches the configured 480dp by 800dp screen at mdpi, where one dp is
        // one pixel.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // The path is relative to the working directory, and try-with-resources closes the stream
        // even if compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown skips text views inside hidden parents, so only what is actually on screen is
        // printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.isShown()) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        // Recurses depth first, so texts are printed in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
