package com.milavan.hunter.smarttrace;

import android.graphics.Bitmap;
import android.graphics.Color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenShotHelperTest {

    private static int darkPixels(Bitmap bitmap, int x0, int x1) {
        int n = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != Color.WHITE) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void bothSideMarksAreDrawnOnACopyOfTheShot() {
        Bitmap shot = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.WHITE);
        Bitmap marked = ScreenShotHelper.mark(shot, new WaterMarker("courier 1001", "2026-12-14"), null, 0, 0, 0, false, null);
        assertEquals(400, marked.getWidth());
        assertTrue(darkPixels(marked, 0, 200) > 0);
        assertTrue(darkPixels(marked, 200, 400) > 0);
        assertEquals(0, darkPixels(shot, 0, 400));
    }

    @Test
    public void noMarkerLeavesTheShotBlank() {
        Bitmap blank = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        Bitmap out = ScreenShotHelper.mark(blank, new WaterMarker("", null), null, 0, 0, 0, false, null);
        assertEquals(0, darkPixels(out, 0, 400));
    }
}
