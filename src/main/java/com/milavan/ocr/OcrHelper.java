package com.milavan.ocr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the waybill OCR engine (a native recognition library that is not here): every
 * recognition request ends at once, on the main thread, as failed with the reason.
 */
public class OcrHelper {

    public static final int ERROR_ENGINE_UNAVAILABLE = -1;

    public interface OCRCallback {
        void onSuccess(Map<String, String> result);

        void onFailed(int code, String message);
    }

    public static void recognizeMail(Context context, String data, final OCRCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(ERROR_ENGINE_UNAVAILABLE, "OCR engine not available");
            }
        });
    }
}
