package com.milavan.watermask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes watermark lines onto a photo, at its lower left.
 */
public class CNImageWaterMark {

    /**
     * Draws the text (lines split by "\n", lineCount of them) onto the image at originPath and
     * saves it next to it as "<name>_wm.jpg". Returns that path, or originPath when the image
     * cannot be read or written.
     */
    public static String waterMaskLst(String originPath, Context context, String text, int lineCount) {
        Bitmap source = BitmapFactory.decodeFile(originPath);
        if (source == null || text == null) {
            return originPath;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        paint.setTextSize(Math.max(16f, bitmap.getWidth() / 30f));
        String[] lines = text.split("\n");
        int count = Math.max(lineCount, lines.length);
        float lineHeight = paint.getTextSize() * 1.3f;
        float y = bitmap.getHeight() - lineHeight * count;
        for (String line : lines) {
            y += lineHeight;
            canvas.drawText(line, paint.getTextSize(), y, paint);
        }
        File out = new File(originPath.replaceAll("\\.[^./]*$", "") + "_wm.jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return originPath;
        }
    }
}
