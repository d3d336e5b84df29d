/*
 * Encodes text as a QR code with ZXing using the UTF-8 character set. It paints each module of the
 * resulting matrix black or white into an ARGB pixel array, then returns the bitmap as a Base64
 * string through BitmapUtil.
 */
package com.milavan.qrcode;

import android.graphics.Bitmap;

import com.milavan.utils.BitmapUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Map;

/**
 * 描述：二维码生成类
 */

public class QrCodeHelper {

    public static String creatQrCode(String content, int width, int height) {
        try {
            Map<EncodeHintType, String> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            // Pixels are stored row by row, so module (x, y) lands at index y * width + x; in a
            // 200-wide image, (3, 2) maps to 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return BitmapUtil.bitmapToBase64(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
