/*
 * Holds the details of one failed video request and is passed to onFailed. It carries the
 * SdkVideoInfo the request belonged to, the response and error codes, a message, a note, and the
 * connection stats.
 */
package com.alipay.playerservice.error;

import com.alipay.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.data.ConnectStat;

public class VideoRequestError {
    private int responseCode;
    /**
     * -1 means no error code was set. For example, the null-stat path in UpsService sets only
     * response code 101.
     */
    private int errorCode = -1;
    private String errorMsg;
    private String note;
    private int retryCount = 0;
    private ConnectStat connectStat;//保存所有的统计数据
    private SdkVideoInfo sdkVideoInfo;

    public VideoRequestError(SdkVideoInfo sdkVideoInfo) {
        this.sdkVideoInfo = sdkVideoInfo;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns errorMsg, not note. The server-error path sets only the note, so getMessage returns
     * null there.
     */
    public final String getMessage() {
        return errorMsg;
    }

    public final void setErrorMsg(String errStr) {
        errorMsg = errStr;

    }

    public final void setResponseCode(int errCode) {
        responseCode = errCode;
    }

    public final void setConnectStat(ConnectStat connectStat) {
        this.connectStat = connectStat;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final SdkVideoInfo getSdkVideoInfo() {
        return sdkVideoInfo;
    }


}
