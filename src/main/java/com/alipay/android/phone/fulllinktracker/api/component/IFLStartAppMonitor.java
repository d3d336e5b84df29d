/*
 * Callback for monitor log entries, each with a page id, type, message and timestamp.
 */
package com.alipay.android.phone.fulllinktracker.api.component;

public interface IFLStartAppMonitor {

    void onFLMonitorLog(String pageId, String type, String message, long timestamp);
}
