package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * Stands in for the multimedia image service's download response.
 */
public class APImageDownloadRsp {
    public APImageRetMsg originalRetMsg;

    public String getRetmsg() {
        return originalRetMsg == null ? null : originalRetMsg.getMsg();
    }

    @Override
    public String toString() {
        return "APImageDownloadRsp{" + (originalRetMsg == null ? "" : originalRetMsg.getCode() + ", " + originalRetMsg.getMsg()) + '}';
    }
}
