package com.alipay.multimedia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.drawable.APMGifDrawable;

/**
 * Stands in for the multimedia GIF view (its GIF decoder is a host not in this build): it shows
 * the file's first frame through the GIF drawable stand-in and starts it when told.
 */
public class APMGifView extends ImageView {
    public APMGifView(Context context) {
        super(context);
    }

    public void init(String path) {
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        setImageDrawable(frame == null ? null : new APMGifDrawable(getResources(), frame));
    }

    public void startAnimation() {
        if (getDrawable() instanceof APMGifDrawable) {
            ((APMGifDrawable) getDrawable()).startAnimation();
        }
    }
}
