/*
 * ARouter provider contract for OSS file transfer. Download and upload each take a request object,
 * and each reports the outcome only through its own listener, never as a return value.
 */
package com.milavan.wireless.hybridx.ecology.api.oss;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;

public interface IOssService extends IProvider {

    /**
     * 文件下载
     */
    void ossDownload(OssDownloadRequestParams ossDownloadRequestParams, OssDownloadListener ossDownloadListener);


    /**
     * 文件上传
     */
    void ossUpload(OssUploadRequestParams ossUploadRequestParams, OssUploadListener ossUploadListener);
}
