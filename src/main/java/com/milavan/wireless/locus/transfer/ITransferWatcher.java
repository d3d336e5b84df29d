/*
 * Contract for an upload transport: initialisation, validity check, result callback, upload
 * request and user id.
 */
package com.milavan.wireless.locus.transfer;

public interface ITransferWatcher {
    void init();
    boolean isValid();
    void setCallback(ITransferCallback callback);
    ITransferCallback getCallback();
    void notifyUpload(String bizType, String bizId, String msg);
    String getUserId();
}
