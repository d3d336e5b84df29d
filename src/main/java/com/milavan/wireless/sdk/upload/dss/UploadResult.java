/*
 * Carries the outcome of one upload: the stored object name, an error code and message, and the
 * upload item it belongs to.
 */
package com.milavan.wireless.sdk.upload.dss;

import android.text.TextUtils;

public class UploadResult {

    /**
     * 上传到oss中的地址
     */
    public String objectName;

    /**
     * 错误码：0为上传成功，非0为上传失败
     */
    public int errCode;

    /**
     * 错误描述
     */
    public String errMsg;

    /**
     * 上传哪个文件的状态
     */
    public IUploadFile iUploadFile;

    public UploadResult() {

    }

    public UploadResult(IUploadFile iUploadFile) {
        this.iUploadFile = iUploadFile;
    }

    public UploadResult(String objectName, int errCode, String errMsg) {
        this.objectName = objectName;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    /**
     * A default-constructed result has errCode 0 but a null objectName, so it reports failure
     * until objectName is set.
     */
    public boolean isSuccess() {
        return errCode == 0 && !TextUtils.isEmpty(objectName);
    }

}
