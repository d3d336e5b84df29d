/*
 * Callback pair that receives the outcome of an object storage upload.
 */
package com.milavan.wireless.hybridx.ecology.api.oss.inner;

public interface OssUploadListener {

    void onSuccess(OssUploadResult ossUploadResult);

    void onFailure(OssUploadResult ossUploadResult);

}
