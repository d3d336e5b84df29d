/*
 * Wraps one concrete decoder chosen by an algorithm code, forwards the IDecode calls to it, and
 * can put a Laplace stability check in front of decode. The three named codes map to
 * MayiScanDecode, AntScanDecode and CNBarcodeDecode, and any other value falls back to ZBarDecode.
 * The constructor already calls onCreate, so callers go on to config, setHintCallback and decode,
 * and finish with onDestroy.
 */
package com.milavan.station.ocr.decode;

import android.content.Context;

import com.milavan.station.ocr.controller.OCRController;
import com.milavan.station.ocr.laplace.LaplaceFilter;
import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;

public class DecodeProxy extends AbsDecode {

    /**
     * The callback and config methods are routed to this delegate, so the proxy's own inherited
     * callback and config fields stay unset.
     */
    private final AbsDecode decodeProxy;

    private LaplaceFilter laplaceFilter;

    public DecodeProxy(Context context, int barcodeAlgorithm) {
        super(context);

        if (barcodeAlgorithm == OCRController.SCAN_BARCODE_ALGORITHM_MAYI) {
            decodeProxy = new MayiScanDecode(context);
        } else if (barcodeAlgorithm == OCRController.SCAN_BARCODE_ALGORITHM_ANT) {
            decodeProxy = new AntScanDecode(context);
        } else if (barcodeAlgorithm == OCRController.SCAN_BARCODE_ALGORITHM_MILAVAN) {
            decodeProxy = new CNBarcodeDecode(context);
        } else {
            decodeProxy = new ZBarDecode(context);
        }
        onCreate(context);
    }

    @Override
    public void onCreate(Context context) {
        decodeProxy.onCreate(context);
    }

    @Override
    public void config(DecodeConfig config) {
        decodeProxy.config(config);
        if (config.isLaplace()) {
            // Each config call with laplace on builds a new filter, so any state held by an
            // earlier filter is dropped.
            laplaceFilter = new LaplaceFilter();
            laplaceFilter.setLaplaceRateMax(config.getLaplaceRateMax());
        }
    }

    @Override
    public BarcodeResult decode(NV21Frame frame) {
        if (laplaceFilter != null) {
            // A frame the filter does not judge stable returns null without reaching the delegate,
            // so no hint is sent for it.
            if (!laplaceFilter.checkStable(frame.data, frame.width, frame.height)) {
                return null;
            }
        }
        return decodeProxy.decode(frame);
    }

    @Override
    public IHintCallback getCallback() {
        return decodeProxy.getCallback();
    }

    @Override
    public void setHintCallback(IHintCallback callback) {
        decodeProxy.setHintCallback(callback);
    }

    @Override
    public void callHintCallback(int hint) {
        decodeProxy.callHintCallback(hint);
    }

    @Override
    public void onDestroy() {
        decodeProxy.onDestroy();
    }
}
