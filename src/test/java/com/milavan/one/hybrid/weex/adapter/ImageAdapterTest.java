package com.milavan.one.hybrid.weex.adapter;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageAdapterTest {

    private static ImageView sizedView(int w, int h) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        return view;
    }

    private static Bitmap shown(ImageView view) {
        shadowOf(Looper.getMainLooper()).idle();
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void generatedCodesAndInlineImagesAreDrawnIntoTheView() {
        ImageAdapter adapter = new ImageAdapter();

        ImageView qr = sizedView(100, 100);
        adapter.setImage("qr://qrcode?content=SF123&width=120", qr, null, null);
        assertEquals(120, shown(qr).getWidth());

        Bitmap red = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        String data = "data:image/png;base64," + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
        ImageView inline = sizedView(100, 100);
        adapter.setImage(data, inline, null, null);
        assertEquals(7, shown(inline).getWidth());

        // a view that has no size yet is left alone
        ImageView unsized = sizedView(0, 100);
        adapter.setImage(data, unsized, null, null);
        assertNull(shown(unsized));
    }

    @Test
    public void bitmapUrlWithoutBase64DataShowsNothing() {
        ImageView view = sizedView(100, 100);
        new ImageAdapter().setImage("bitmap://avatar", view, null, null);
        assertNull(shown(view));
    }

    @Test
    public void localImageWithNoSuchDrawableShowsNothing() {
        ImageView view = sizedView(100, 100);
        new ImageAdapter().setImage("local://no_such_icon.png", view, null, null);
        assertNull(shown(view));
    }
}
