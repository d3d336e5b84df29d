package com.milavan.wireless.danbird.behavior.upload;

/**
 * Outcome of Upload.initOss; onSuccess also fires when a client already exists.
 */
public interface OSSInitListener {
    void onSuccess();
    void onFailure(String code, String message);
}
