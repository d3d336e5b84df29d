/*
 * Holds the server's answer for one uploaded row: the local id it was sent under, the server's id,
 * a success flag, and error details.
 */
package com.milavan.wireless.cdss.protocol.response;

public class UpwardRequestResponseDataRow {

    // src 的localId
    public String localId;

    // 云端返回的id
    public String uuid;

    // 云端是否已经收到了上行请求
    public boolean isSuccess;

    // 失败的错误码
    public int errorCode;

    // 失败的错误消息
    public String errorMsg;

    @Override
    public String toString() {
        // localId is printed without quotes, unlike uuid and errorMsg, so a null and a string
        // reading null look alike.
        return "UpwardRequestResponseDataRow{" +
                "localId=" + localId +
                ", uuid='" + uuid + '\'' +
                ", isSuccess=" + isSuccess +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
