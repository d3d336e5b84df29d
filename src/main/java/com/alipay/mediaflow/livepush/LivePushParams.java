/*
 * Groups camera preview and microphone capture settings as public mutable fields with defaults,
 * and prints all nine of them in toString.
 */
package com.alipay.mediaflow.livepush;

/**
 * 推流相关的参数都在这里
 */
public class LivePushParams {
    public int cameraFacing = 0;                 //前摄还是后摄
    public int previewWidth = 640;               //摄像头的宽
    public int previewHeight = 640;              //摄像头的高
    public int previewFps = 20;                  //摄像头帧率
    public int videoOrientation = 90;            //视频方向
    /**
     * Has no initializer, so it reads 0 until a caller assigns it.
     */
    public int rtcMode;

    /**
     * There is no constructor or setter, so callers override these defaults by writing the fields
     * directly.
     */
    public int micSampleRate = 44100;
    public int micSampleFmt = 2;
    public int micChannels = 12;

    @Override
    public String toString() {
        return "LivePushParams{" +
                "cameraFacing=" + cameraFacing +
                ", previewWidth=" + previewWidth +
                ", previewHeight=" + previewHeight +
                ", previewFps=" + previewFps +
                ", videoOrientation=" + videoOrientation +
                ", rtcMode=" + rtcMode +
                ", micSampleRate=" + micSampleRate +
                ", micSampleFmt=" + micSampleFmt +
                ", micChannels=" + micChannels +
                '}';
    }
}
