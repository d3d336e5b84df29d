/*
 * Process-wide gateway to the ARouter-provided IOssService. Upload and download each call the
 * inherited checkService with their own method name and forward to the service only when it
 * returns true. Otherwise nothing happens, and the listener never fires.
 */
package com.milavan.wireless.hybridx.ecology.api.oss;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssDownloadRequestParams;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadListener;
import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxOssSdk extends HxApiSdk {

    /**
     * ARouter fills this field from the route path. getService returns it as is, so it is null
     * until injection has run.
     */
    @Autowired(name = "/hx_oss/oss")
    IOssService iOssService;

    @Override
    public IProvider getService() {
        return iOssService;
    }

    @Override
    public String getServiceName() {
        return IOssService.class.getSimpleName();
    }

    private HxOssSdk() {
    }

    private static class InstanceHolder {
        /**
         * The single instance is built once, when getInstance first loads this holder class.
         */
        static HxOssSdk INSTANCE = new HxOssSdk();
    }

    public static HxOssSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 文件上传
     */
    public void ossUpload(OssUploadRequestParams ossUploadRequestParams, OssUploadListener ossUploadListener) throws HeApiException {
        // The service method declares no checked exception, so the declared HeApiException can
        // only come from this check.
        if (checkService("ossUpload")) {
            iOssService.ossUpload(ossUploadRequestParams, ossUploadListener);
        }
    }

    /**
     * 文件下载
     */
    public void ossDownload(OssDownloadRequestParams ossDownloadRequestParams, OssDownloadListener ossDownloadListener) throws HeApiException {
        // When the check returns false, the download listener is never called, so the hybrid
        // caller gets no reply from this path.
        if (checkService("ossDownload")) {
            iOssService.ossDownload(ossDownloadRequestParams, ossDownloadListener);
        }
    }


}
