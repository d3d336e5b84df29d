/*
 * Contract for a frame decoder. onCreate prepares it, config applies settings, and decode maps one
 * NV21Frame to a BarcodeResult or null. onDestroy releases it.
 */
package com.milavan.station.ocr.decode;

import android.content.Context;

import com.milavan.station.ocr.model.BarcodeResult;
import com.milavan.station.ocr.model.NV21Frame;

public interface IDecode {

    void onCreate(Context context);

    void config(DecodeConfig config);

    void setHintCallback(IHintCallback callback);

    BarcodeResult decode(NV21Frame frame);

    void onDestroy();
}
