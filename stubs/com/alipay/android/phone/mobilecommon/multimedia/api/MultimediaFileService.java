package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;

/** Stands in for the multimedia file service (uploads to the file server); the host registers it. */
public interface MultimediaFileService {
    void upLoad(APFileReq req, APFileUploadCallback callback, String bizType);

    /** Downloads the file of the request's cloud id for the business; the answer's request holds the save path. */
    void downLoad(APFileReq req, com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback callback, String bizType);
}
