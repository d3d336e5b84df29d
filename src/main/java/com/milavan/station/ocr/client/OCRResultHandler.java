/*
 * Callback receiving either a recognized OCRReceiver or a mail number string.
 */
package com.milavan.station.ocr.client;

import com.milavan.station.ocr.model.OCRReceiver;

public interface OCRResultHandler {
    void onReceiver(OCRReceiver receiver);

    void onMailNo(String mailNo);
}
