/*
 * Data holder for the media properties of a URL, filled entirely by native code; getVideoInfo
 * returns null for a null or empty URL without calling native code, and otherwise returns the
 * native result as is.
 */
package com.alipay.mediaflow;

import android.text.TextUtils;

import com.alipay.mediaflow.utils.SysLoadLib;

/**
 * @Description: 视频信息
 */
public class MFVideoInfo {

    public int errCode;          // 请求返回的错误码
    public int width;            // 视频宽
    public int height;           // 视频高
    public int rotation;         // 视频旋转角度
    public long videoDuration;    // 视频时长
    public int frameRate;        // 视频帧率
    public long videoBitRate;     // 视频码率
    public int iFrameInterval;   // I帧间隔
    public int sampleRate;       // 音频采样率
    public int numberOfChannel;  // 音频通道数
    public long audioDuration;    // 音频时长
    public int audioBitRate;     // 音频码率

    static {
        // Loads the native libraries when the class is first initialised, before nativeParseUrl
        // can be called.
        SysLoadLib.loadLibraries();
    }

    public static final MFVideoInfo getVideoInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The object and all its field values come from native code; the Java side adds no checks
        // of its own.
        return nativeParseUrl(url);
    }

    @Override
    public String toString() {
        return "MFVideoInfo{" +
                "errCode=" + errCode +
                ", width=" + width +
                ", height=" + height +
                ", rotation=" + rotation +
                ", videoDuration=" + videoDuration +
                ", frameRate=" + frameRate +
                ", videoBitRate=" + videoBitRate +
                ", iFrameInterval=" + iFrameInterval +
                ", sampleRate=" + sampleRate +
                ", numberOfChannel=" + numberOfChannel +
                ", audioDuration=" + audioDuration +
                ", audioBitRate=" + audioBitRate +
                '}';
    }

    private static native MFVideoInfo nativeParseUrl(String url);
}
