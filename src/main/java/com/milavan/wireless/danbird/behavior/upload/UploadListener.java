/*
 * Result of Upload.uploadFile; success passes the object key, named url, not a full address.
 */
package com.milavan.wireless.danbird.behavior.upload;

public interface UploadListener {
    void onSuccess(String url);
    void onFailure(String code, String message);
}
