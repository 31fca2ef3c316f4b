/*
 * Builds its screen in code: a square 240 dp image view above a centred tip, both added to the
 * base activity's rootContainer. The code is rendered once, in initViews, at the view's own pixel
 * size so the bitmap fills the view without scaling. With no content the image stays empty, and an
 * encoding failure is only logged.
 */
package com.peltano.it.shennan.activity.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.Constants;
import com.peltano.it.shennan.common.util.DeviceManager;

/**
 * Shows the text under Constants.CODE_CONTENT as a QR code, with the title and tip it is given.
 */
public class QCodeGenActivity extends BaseActivity {
    private static final int CODE_SIZE_DP = 240;
    @Override
    protected String getActivityTitle() {
        return getIntent().getStringExtra(Constants.CODE_TITLE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The dp size is converted to pixels for this device, and that same pixel count is used
        // for the QR matrix and the bitmap.
        int size = DeviceManager.dip2px(this, CODE_SIZE_DP);
        ImageView codeView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        rootContainer.addView(codeView, params);
        TextView tip = new TextView(this);
        tip.setGravity(Gravity.CENTER);
        tip.setText(getIntent().getStringExtra(Constants.CODE_TIP));
        rootContainer.addView(tip);
        String content = getIntent().getStringExtra(Constants.CODE_CONTENT);
        if (content != null) {
            try {
                codeView.setImageBitmap(encode(content, size));
            } catch (WriterException e) {
                AppLog.printStackTrace(TAG, e);
            }
        }
    }

    private static Bitmap encode(String content, int size) throws WriterException {
        // Asked for size × size pixels, the writer scales the modules to fit and pads the
        // remainder with a quiet zone.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Set modules become black and the rest white, written row by row at index y ×
                // size + x.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
