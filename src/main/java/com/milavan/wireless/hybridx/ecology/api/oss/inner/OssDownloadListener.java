/*
 * Callback pair that receives the outcome of an object storage download.
 */
package com.milavan.wireless.hybridx.ecology.api.oss.inner;

public interface OssDownloadListener {

    void onSuccess(OssDownloadResult ossDownloadResult);

    void onFailure(OssDownloadResult ossDownloadResult);
}
