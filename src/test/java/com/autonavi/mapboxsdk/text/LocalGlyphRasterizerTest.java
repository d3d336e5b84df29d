package com.autonavi.mapboxsdk.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalGlyphRasterizerTest {

    private static int inked(Bitmap bitmap) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void drawsTheCharacterIntoA35PixelSquare() {
        Bitmap regular = LocalGlyphRasterizer.drawGlyphBitmap("sans-serif", false, 'W');
        Bitmap bold = LocalGlyphRasterizer.drawGlyphBitmap("sans-serif", true, 'W');
        assertEquals(35, regular.getWidth());
        assertEquals(35, regular.getHeight());
        assertTrue(inked(regular) > 0);
        assertTrue(inked(bold) > inked(regular));
        assertEquals(0, inked(LocalGlyphRasterizer.drawGlyphBitmap("sans-serif", false, ' ')));
    }
}
