package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;

/** Stands in for the multimedia service's download callback. */
public interface APFileDownCallback {
    void onDownloadStart(APMultimediaTaskModel taskModel);

    void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int progress, int index, long currSize, long totalSize);

    void onDownloadProgress(APMultimediaTaskModel taskModel, int progress, long currSize, long totalSize);

    void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp);

    void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp);
}
