package com.milavan.wireless.danbird.behavior.upload;

/**
 * Outcome of Upload.initOss; onSuccess also fires when a client with unexpired credentials
 * already exists.
 */
public interface OSSInitListener {
    void onSuccess();
    void onFailure(String code, String message);
}
