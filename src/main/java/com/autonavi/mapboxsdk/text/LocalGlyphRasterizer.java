/*
 * Draws one character into a new 35×35 ARGB bitmap with a system typeface picked by family name
 * and bold flag; the paint and canvas are built fresh on every call, so calls share no state.
 */
package com.autonavi.mapboxsdk.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class LocalGlyphRasterizer {

    protected static Bitmap drawGlyphBitmap(String fontFamily, boolean bold, char c) {
        int textSize = 24;
        Bitmap bitmap = Bitmap.createBitmap(
            (int) Math.ceil(35),
            (int) Math.ceil(35),
            Bitmap.Config.ARGB_8888);

        // configure paint
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);

        Typeface face = Typeface.create(fontFamily, bold ? Typeface.BOLD : Typeface.NORMAL);
        paint.setTypeface(face);

        // configure canvas
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        // The text baseline sits 20 pixels down the 35-pixel bitmap, so at text size 24 the glyph
        // has room above the baseline and 15 pixels below it; anything outside is clipped.
        float offset = 20;
        canvas.drawText(String.valueOf(c), 0, offset, paint);

        return bitmap;
    }
}
