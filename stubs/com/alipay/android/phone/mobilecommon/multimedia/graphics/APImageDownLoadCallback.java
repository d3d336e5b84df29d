package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;

/**
 * Stands in for the multimedia image service's download callback.
 */
public interface APImageDownLoadCallback {
    void onSucc(APImageDownloadRsp rsp);

    void onProcess(String path, int progress);

    void onError(APImageDownloadRsp rsp, Exception e);
}
