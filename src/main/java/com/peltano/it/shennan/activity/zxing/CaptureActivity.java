/*
 * Holds the camera from onResume to onPause and asks it for one preview frame at a time. Each
 * frame is decoded in the preview callback. A success sets the result and finishes, and a failure
 * re-arms the one-shot callback, so decoding repeats frame after frame until a code is found or
 * the activity pauses. surfaceCreated attaches the preview display if the camera is already open
 * at that point.
 */
package com.peltano.it.shennan.activity.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.R;

import java.io.IOException;

/**
 * Decodes a barcode or QR code from the camera's preview frames and answers RESULT_OK with its
 * text under "result". A frame without a code asks for the next one.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Intent extra key under which callers read the decoded text.
     */
    public static final String RESULT = "result";
    /**
     * One reader is kept for all frames and reset after each decode.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private SurfaceView preview;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_scan);
    }

    @Override
    protected void initViews() {
        super.initViews();
        preview = new SurfaceView(this);
        // Height 0 with weight 1 makes the preview take the space that rootContainer's other
        // children leave.
        rootContainer.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera cannot be connected, for
            // example when another app is using it. The activity then stays without a preview.
            camera = Camera.open();
        } catch (RuntimeException e) {
            AppLog.w(TAG, "camera unavailable: %s", e.getMessage());
            return;
        }
        camera.startPreview();
        // A one-shot callback delivers only the next frame, so frames do not pile up while one is
        // being decoded.
        camera.setOneShotPreviewCallback(this);
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared before stopping so that no frame arrives for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame's dimensions come from the camera's current preview size, because the byte
        // array alone does not give them.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra(RESULT, text));
            finish();
        } else {
            // The next frame is requested only after this one has been handled.
            camera.setOneShotPreviewCallback(this);
        }
    }

    /** The text of the code in a YUV (NV21) frame, or null when it holds none. */
    private String decode(byte[] data, int width, int height) {
        // The crop is the whole frame and the image is not mirrored. Only the luminance plane at
        // the start of the NV21 data is read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Runs in finally so that the reader is reset after every frame, whether or not a code
            // was found.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                AppLog.printStackTrace(TAG, e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
