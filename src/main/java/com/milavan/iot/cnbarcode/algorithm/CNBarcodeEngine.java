package com.milavan.iot.cnbarcode.algorithm;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.milavan.cnalgorithm.model.AlgoResult;
import com.milavan.cnalgorithm.model.CNAlgorithmResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Reads waybill barcodes (and QR codes) from NV21 camera frames with ZXing. A code ZXing reads
 * has passed its checksum, so it is reported with confidence 1.
 */
public class CNBarcodeEngine {

    private static final CNBarcodeEngine INSTANCE = new CNBarcodeEngine();

    private MultiFormatReader reader;

    public static CNBarcodeEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void preInitDefaultConfig(Context context) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.EAN_13,
                BarcodeFormat.ITF, BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    /** The codes in the frame's luminance plane; empty when none is read or before init. */
    public synchronized CNAlgorithmResult process(byte[] nv21, int width, int height) {
        List<AlgoResult> results = new ArrayList<>();
        if (reader == null || nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height) {
            return new CNAlgorithmResult(results);
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0,
                    width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            results.add(new AlgoResult(result.getText(), 1f));
        } catch (ReaderException ignored) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        return new CNAlgorithmResult(results);
    }

    public synchronized void deinit() {
        reader = null;
    }
}
