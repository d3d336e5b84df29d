/*
 * Stamps a screenshot with watermark text and writes it back over the same file. addMark loads the
 * image behind a Uri through MediaStore and hands it to mark. mark copies it onto a new bitmap and
 * draws the WaterMarker's left and right strings as vertical lines along the two side edges. The
 * result is then compressed as PNG over the file at the Uri's path, and the save time and texts
 * are reported through HunterTrack. The static isDebug flag only switches the text colour from
 * dark gray to red.
 */
package com.milavan.hunter.smarttrace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.hunter.sdk.HunterTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ScreenShotHelper {

    public static boolean isDebug = false;


    /**
     * 为图片添加水印，并覆盖写回原文件
     */
    public static void addMark(Context context, Uri uri, WaterMarker result) {
        Bitmap bitmap = createBitmapFromUri(context, uri);
        // A Uri that cannot be read makes createBitmapFromUri return null, and the file is left
        // untouched.
        if (bitmap == null) {
            return;
        }
        int textSize = 350;
        Point point = new Point(200, 200);
        Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);

        long startTime = System.currentTimeMillis();
        Bitmap bitmapNew = mark(bitmap, result, point, Color.GRAY, 1, textSize, true, typeface);
        long markEndTime = System.currentTimeMillis();
        Log.e("screenshot", "mark:" + (markEndTime - startTime));
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(new File(uri.getPath()));
            bitmapNew.compress(Bitmap.CompressFormat.PNG, 60, os);
            Log.e("screenshot", "save:" + (System.currentTimeMillis() - markEndTime));
            Map<String, Object> mapHunter = new HashMap<>();
            // The reported time covers only compression and writing, measured from the moment
            // marking ended.
            mapHunter.put("time", System.currentTimeMillis() - markEndTime);
            if (result != null)
            {
                mapHunter.put("left", result.getLeft());
                mapHunter.put("right", result.getRight());
            }
            HunterTrack.getInstance().hit("screenshothelper", "do", mapHunter);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 图片添加水印转为图片，左右两侧各绘制一行竖排文字
     *
     * @param bitmap 水印原图
     * @param result 左右两侧的水印文字
     * @return 添加水印后的新图
     */
    public static Bitmap mark(Bitmap bitmap, WaterMarker result, Point startPoint, int textColor, int textAlign, int textSize, boolean shadowLayer, Typeface typefaceBold) {
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        Bitmap bmp = Bitmap.createBitmap(w, h, bitmap.getConfig());// 建立一个空的BItMap
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Paint pText = new Paint();
        pText.setColor(isDebug ? Color.RED : Color.DKGRAY);
        pText.setTextSize(36);
        pText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        pText.setAntiAlias(true);
        pText.setAlpha(90);
        pText.setUnderlineText(false);
        //顺时针旋转
        canvas.rotate(90.0f, 0 - 18, 100 + 18);
        // After the 90-degree clockwise rotation around (-18, 118), the local point (0, 100) lands
        // on screen (0, 136). The left text therefore runs downward from there, and its 36-pixel
        // text size fills the strip from x 0 to about 36.
        if (result != null && !TextUtils.isEmpty(result.getLeft()))
            canvas.drawText(result.getLeft(), 0, 100, pText);
        //平移到图片另一侧绘制右侧文字
        canvas.translate(0, -w + 36);
        // Translating by (0, -w + 36) in rotated coordinates moves the baseline to screen x w -
        // 36, for example 1044 on a 1080-wide image, so the right text sits in the last 36 pixels
        // of the right edge.
        if (result != null && !TextUtils.isEmpty(result.getRight()))
            canvas.drawText(result.getRight(), 0, 100, pText);
        return bmp;
    }


    private static Bitmap createBitmapFromUri(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
