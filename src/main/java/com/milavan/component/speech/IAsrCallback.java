/*
 * Receives speech recognition events: interim and final text, errors, cancellation and window
 * close.
 */
package com.milavan.component.speech;

public interface IAsrCallback {

    void onPartialResult(String result);

    void onResult(String result);

    void onError(int code, String msg);

    void onCancel();

    void onWindowClose();
}
