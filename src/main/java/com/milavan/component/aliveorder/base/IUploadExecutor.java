/*
 * Uploads a local photo file and reports the result through a callback.
 */
package com.milavan.component.aliveorder.base;

public interface IUploadExecutor {
    void uploadPhoto(String filePath, String prefix, IOperationCallback callback);
}
