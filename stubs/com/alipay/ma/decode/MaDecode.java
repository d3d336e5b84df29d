// Stand-in for the native code decoder; decoding is handed to ZXing.
package com.alipay.ma.decode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MaDecode {

    /** Decodes a bar code (ONECODE flag) and/or 2D code (ALLQRCODE flag) in the bitmap; null if none. */
    public static DecodeResult codeDecodePictureWithQr(Bitmap bitmap, int codeType) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // Transparent parts of a picture count as a white background.
            if ((pixels[i] >>> 24) < 0x80) {
                pixels[i] = 0xFFFFFFFF;
            }
        }
        return decode(new RGBLuminanceSource(w, h, pixels), codeType);
    }

    public static DecodeResult decode(LuminanceSource source, int codeType) {
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((codeType & DecodeType.ONECODE.getCodeType()) != 0) {
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODABAR);
            formats.add(BarcodeFormat.ITF);
        }
        if ((codeType & DecodeType.ALLQRCODE.getCodeType()) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
            formats.add(BarcodeFormat.DATA_MATRIX);
            formats.add(BarcodeFormat.PDF_417);
            formats.add(BarcodeFormat.AZTEC);
        }
        if (formats.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            DecodeResult decodeResult = new DecodeResult();
            decodeResult.strCode = result.getText();
            decodeResult.format = result.getBarcodeFormat().name();
            return decodeResult;
        } catch (Exception e) {
            return null;
        }
    }
}
