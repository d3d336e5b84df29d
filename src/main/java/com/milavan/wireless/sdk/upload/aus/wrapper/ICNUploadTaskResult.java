package com.milavan.wireless.sdk.upload.aus.wrapper;

import com.uploader.export.ITaskResult;

import org.json.JSONException;

/**
 * Upload result whose bucket and object path are read from the JSON biz result under these keys,
 * throwing JSONException if a key is absent.
 */
public interface ICNUploadTaskResult extends ITaskResult {
    public static final String KEY_BUCKET = "ossBucketName";
    public static final String KEY_RELATIVE_PATH = "ossObjectKey";

    String getBucketName() throws JSONException;

    String getRelativePath() throws JSONException;
}
