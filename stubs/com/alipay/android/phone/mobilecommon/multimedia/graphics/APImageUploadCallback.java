package com.alipay.android.phone.mobilecommon.multimedia.graphics;

import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;

/** Stands in for the multimedia image service's upload callback: start, progress, compression, success and error. */
public interface APImageUploadCallback {
    void onStartUpload(APMultimediaTaskModel taskModel);

    void onProcess(APMultimediaTaskModel taskModel, int progress);

    void onCompressSucc(Drawable drawable);

    void onSuccess(APImageUploadRsp rsp);

    void onError(APImageUploadRsp rsp, Exception e);
}
