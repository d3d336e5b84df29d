package com.alipay.android.phone.mobilecommon.multimedia.file;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;

/** Stands in for the multimedia service's upload callback. */
public interface APFileUploadCallback {
    void onUploadStart(APMultimediaTaskModel uploadTaskModel);

    void onUploadProgress(APMultimediaTaskModel uploadTaskModel, int progress, long currSize, long totalSize);

    void onUploadFinished(APMultimediaTaskModel uploadTaskModel, APFileUploadRsp uploadRsp);

    void onUploadError(APMultimediaTaskModel uploadTaskModel, APFileUploadRsp uploadRsp);
}
