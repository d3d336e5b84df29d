package com.alipay.mobile.beehive.antui.richtext;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the beehive rich-text image loader: images from local files are decoded and sized
 * to their pixels; others (network images) get no drawable, so the text shows without them.
 */
public class RichTextImageGetter implements RichText.ImageGetter {
    private final View host;

    public RichTextImageGetter(View host) {
        this.host = host;
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source == null) {
            return null;
        }
        String path = source.startsWith("file://") ? source.substring(7) : source;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(host.getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }
}
