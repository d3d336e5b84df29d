package com.watermark.androidwm_light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.watermark.androidwm_light.bean.WatermarkText;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the light watermark library's builder: draws each loaded text onto a copy of the
 * background picture (the background itself is left as it is).
 */
public class WatermarkBuilder {
    private final Context context;
    private final Bitmap background;
    private final List<WatermarkText> texts = new ArrayList<>();

    private WatermarkBuilder(Context context, Bitmap background) {
        this.context = context;
        this.background = background;
    }

    public static WatermarkBuilder create(Context context, Bitmap background) {
        return new WatermarkBuilder(context, background);
    }

    public WatermarkBuilder loadWatermarkText(WatermarkText watermarkText) {
        texts.add(watermarkText);
        return this;
    }

    public Watermark getWatermark() {
        if (background == null) {
            return new Watermark(null);
        }
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        for (WatermarkText t : texts) {
            if (t.getText() == null) {
                continue;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(t.getTextColor());
            paint.setAlpha(t.getTextAlpha());
            paint.setTextSize((float) (t.getTextSize() * scale));
            if (t.getShadowRadius() > 0) {
                paint.setShadowLayer(t.getShadowRadius(), t.getShadowDx(), t.getShadowDy(), t.getShadowColor());
            }
            float x = (float) (t.getPositionX() * out.getWidth());
            float y = (float) (t.getPositionY() * out.getHeight());
            canvas.drawText(t.getText(), x, y, paint);
        }
        return new Watermark(out);
    }
}
