/*
 * Renders strings as Android bitmaps with ZXing. createQRCode turns a QR BitMatrix into pixels
 * directly. createBarcode goes through encodeAsBitmap to build a CODE_128 bitmap, with an optional
 * text strip under the bars, and then can pass it to adjustPhotoRotation for a clockwise quarter
 * turn. All methods are static and keep no state between calls.
 */
package com.milavan.wireless.sdk.scan.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class QRCodeUtil {
    /**
     * Opaque black in ARGB. createQRCode writes only this value, so modules that are off stay 0,
     * which is fully transparent in ARGB_8888 rather than white.
     */
    private static final int BLACK = 0xFF000000;

    public static Bitmap createQRCode(String content, int widthPix) throws WriterException {
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(content,
                BarcodeFormat.QR_CODE, widthPix, widthPix, hints);
        // The bitmap takes its size from the matrix rather than from widthPix, so it follows
        // whatever dimensions ZXing returns.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        // 下面这里按照二维码的算法，逐个生成二维码的图片，
        // 两个for循环是图片横列扫描的结果
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }


    /**
     * 生成条形码bitmap,可按需对这个bitmap进行旋转90度
     *
     * @param mContext 上下文
     * @param content  条码信息
     * @param width    条码宽度
     * @param height   条码高度
     * @param isRotate 是否旋转90度
     * @param showText 条码下方是否展示文本
     * @return 生成的条码bitmap
     */
    public static Bitmap createBarcode(Context mContext, String content, int width, int height, boolean isRotate, boolean showText) {
        // The format is fixed to CODE_128, and width and height are only the size requested from
        // ZXing. When showText is set, the text strip is added on top of that height.
        Bitmap mBitmap1 = encodeAsBitmap(mContext, content, BarcodeFormat.CODE_128, width, height, showText);
        //旋转90度
        if (isRotate) {
            mBitmap1 = adjustPhotoRotation(mBitmap1);
        }
        return mBitmap1;
    }

    /**
     * @param showText 图片下方是否需要展示文字
     */
    private static Bitmap encodeAsBitmap(Context mContext, String contents, BarcodeFormat format, int width, int height, boolean showText) {
        com.google.zxing.Writer writer = new MultiFormatWriter();
        BitMatrix result = null;

        try {
            result = writer.encode(contents, format, width, height, null);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        int barcodeW = result.getWidth();
        int padding = DensityUtil.dip2px(mContext, 36);
        int barcodeH = result.getHeight();
        // The text strip height equals the 36dp padding converted to pixels. It is added to the
        // bitmap height only when showText is set.
        int textH = padding;

        if (showText) {
            barcodeH = barcodeH + textH;
        }

        int[] pixels = new int[barcodeW * barcodeH];

        int barCodeRealH = result.getHeight();

        //绘制条码部分
        for (int y = 0; y < barcodeH; y++) {
            int offset = y * barcodeW;

            for (int x = 0; x < barcodeW; x++) {
                int color = Color.WHITE;

                // Rows at or beyond the encoded height belong to the text strip and stay white, so
                // result.get is never asked for them.
                if (y < barCodeRealH) {
                    if (result.get(x, y)) {
                        color = Color.BLACK;
                    }
                }

                pixels[offset + x] = color;
            }
        }

        Bitmap mBitmap = Bitmap.createBitmap(barcodeW, barcodeH, Bitmap.Config.ARGB_8888);
        mBitmap.setPixels(pixels, 0, barcodeW, 0, 0, barcodeW, barcodeH);

        //绘制文字部分
        if (showText) {
            Canvas canvas = new Canvas(mBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setFakeBoldText(true);
            paint.setTextSize(DensityUtil.dip2px(mContext, 16));
            float textX = barcodeW / 2.0f;

            float startY = barCodeRealH;
            // The baseline sits halfway down the strip. For example, with 100 encoded rows and a
            // 108 px strip, barcodeH is 208 and the text is drawn at y = 100 + 54 = 154. Because
            // drawText treats y as the baseline, the glyphs sit above that line.
            startY += (barcodeH - barCodeRealH) / 2.0f;
            canvas.save();
            canvas.drawText(contents, textX, startY, paint);
            canvas.restore();
        }

        return mBitmap;
    }


    /**
     * 对Bitmap进行90度旋转
     */
    private static Bitmap adjustPhotoRotation(Bitmap mBitmap) {
        //顺时针旋转90度
        Matrix m = new Matrix();
        // Rotating about the centre leaves part of the image outside the new bounds. The
        // translation read back from the matrix (indices 2 and 5 hold x and y) is corrected next.
        m.setRotate(90, (float) mBitmap.getWidth() / 2, (float) mBitmap.getHeight() / 2);//90就是我们需要旋转的角度
        float[] mValues = new float[9];
        m.getValues(mValues);
        // Worked example for a 200x100 source: the centre rotation gives translation (150, -50),
        // so the post-translate adds (-50, 50) and leaves (100, 0). Point (x, y) then maps to (100
        // - y, x), which fills the 100x200 target exactly.
        float targetX = mBitmap.getHeight() - mValues[2];
        float targetY = 0 - mValues[5];
        m.postTranslate(targetX, targetY);
        Bitmap bm1 = Bitmap.createBitmap(mBitmap.getHeight(), mBitmap.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bm1);
        canvas.drawBitmap(mBitmap, m, paint);
        // The source is recycled here, so callers must use only the returned bitmap afterwards.
        mBitmap.recycle();
        return bm1;
    }
}
