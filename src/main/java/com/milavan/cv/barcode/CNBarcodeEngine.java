package com.milavan.cv.barcode;

import android.content.Context;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.milavan.cv.StatisticTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes barcodes and QR codes from camera preview frames (NV21: the luminance plane comes
 * first), using the ZXing decoder. A frame without a code gives a result with no barcode.
 */
public class CNBarcodeEngine {

    public static DecodeResult decode(Context context, byte[] nv21, int width, int height, StatisticTracker tracker) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            if (tracker != null) {
                Map<String, String> props = new HashMap<>();
                props.put("format", String.valueOf(result.getBarcodeFormat()));
                tracker.hit("cv_barcode", "decode_success", props);
            }
            return new DecodeResult(new BarcodeResult(result.getText(), String.valueOf(result.getBarcodeFormat())), 1.0);
        } catch (NotFoundException e) {
            return new DecodeResult(null, 1.0);
        } catch (ReaderException e) {
            return new DecodeResult(null, 1.0);
        } finally {
            reader.reset();
        }
    }
}
