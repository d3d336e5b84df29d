/*
 * Upload task that holds a fixed file path and reports no metadata; subclasses must supply the
 * other IUploaderTask methods, such as the biz and file types.
 */
package com.milavan.wireless.sdk.upload.aus.helper;

import com.milavan.wireless.sdk.upload.aus.wrapper.ICNUploadTask;

import java.util.Map;

public abstract class BaseUploadTask implements ICNUploadTask {
    private String mFilePath;

    public BaseUploadTask(String filePath) {
        this.mFilePath = filePath;
    }

    @Override // com.uploader.export.IUploaderTask
    public String getFilePath() {
        return this.mFilePath;
    }

    @Override // com.uploader.export.IUploaderTask
    public Map<String, String> getMetaInfo() {
        // null, not an empty map, means no metadata.
        return null;
    }
}
