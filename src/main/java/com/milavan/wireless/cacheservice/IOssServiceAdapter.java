/*
 * Supplies the OSS client, the metadata for each upload, and a fallback object key that OssService
 * uses when the request has none.
 */
package com.milavan.wireless.cacheservice;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;

public interface IOssServiceAdapter {

    OSSClient getOssClient();

    ObjectMetadata getMetadata(OssUploadRequestParams requestParams);

    String getDefautObjectKey(OssUploadRequestParams requestParams);
}
