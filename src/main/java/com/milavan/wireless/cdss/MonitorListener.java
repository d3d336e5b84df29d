package com.milavan.wireless.cdss;

/**
 * Success and failure counts of the sync library's sends, for the app's monitoring.
 */
public interface MonitorListener {
    void onSuccess(String point);

    void onFailed(String point, String errorCode, String errorMessage);
}
