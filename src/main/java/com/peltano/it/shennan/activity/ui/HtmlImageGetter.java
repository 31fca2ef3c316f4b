/*
 * Supplies the images of an HTML text to a TextView as Html.ImageGetter. getDrawable returns a
 * UrlDrawable at once, showing the placeholder, and asks the image loader for the source. When the
 * bitmap arrives, the wrapper switches to it, takes its size, and the TextView's text is set again
 * so the layout is rebuilt around the new size. Every image shares the same placeholder drawable.
 */
package com.peltano.it.shennan.activity.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.peltano.it.shennan.common.imageloader.core.ImageLoader;

/**
 * The images of an HTML text for a TextView: each shows the placeholder until the image loader
 * has it, then the image itself, and the text is laid out again around it.
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final Context mContext;
    private final Drawable placeholder;
    private final TextView textView;

    public HtmlImageGetter(Context context, Drawable placeholder, TextView textView) {
        mContext = context;
        this.placeholder = placeholder;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The wrapper is returned before loading finishes, so Html gets a drawable right away with
        // the placeholder's bounds.
        final UrlDrawable drawable = new UrlDrawable(placeholder);
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap leaves the placeholder in place.
                if (loadedImage != null) {
                    drawable.setImage(new BitmapDrawable(mContext.getResources(), loadedImage));
                    // Setting the same text again makes the TextView measure its image spans anew,
                    // so the line grows to the loaded image's size.
                    textView.setText(textView.getText());
                }
            }
        });
        return drawable;
    }

    /** Draws whichever drawable it holds now. */
    public static class UrlDrawable extends Drawable {
        /**
         * The drawable currently shown: the placeholder first, then the loaded image.
         */
        private Drawable inner;

        UrlDrawable(Drawable initial) {
            setImage(initial);
        }

        void setImage(Drawable drawable) {
            inner = drawable;
            // The inner drawable is sized to its intrinsic width and height, for example a 300x200
            // bitmap gets bounds 0,0,300,200.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The wrapper copies those bounds, and the text layout takes its image's size from
            // them.
            setBounds(drawable.getBounds());
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            inner.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            inner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            inner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent whatever the inner drawable is, so nothing behind it is
            // assumed hidden.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
