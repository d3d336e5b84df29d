package com.alipay.android.phone.mobilecommon.multimedia.widget;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoRecordRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.VideoRecordParams;

/**
 * Stand-in for the multimedia SDK's camera record and live-push view (a camera and native encoder
 * host): it keeps what it is given, opens no camera, and answers a record start with a record
 * error (code 200), a stop with finish and a cancel-free retry with nothing.
 */
public class SightCameraView extends FrameLayout {
    /** Hears the record flow. */
    public interface OnRecordListener {
        void onStart();

        void onError(APVideoRecordRsp rsp);

        void onFinish(APVideoRecordRsp rsp);

        void onCancel();

        void onInfo(int code, Bundle extra);

        void onPrepared(APVideoRecordRsp rsp);
    }

    private OnRecordListener listener;
    private VideoRecordParams recordParams;
    private String sessionId;
    private String pushUrl;
    private int beautyValue;
    private long retryInterval;
    private int retryCount;
    private int cameraId;

    public SightCameraView(Context context) {
        super(context);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    public void setRecordParamas(VideoRecordParams params) {
        this.recordParams = params;
    }

    public void setRetryParam(long interval, int count) {
        this.retryInterval = interval;
        this.retryCount = count;
    }

    public void setBeautyValue(int beautyValue) {
        this.beautyValue = beautyValue;
    }

    public void setLive(String sessionId, String pushUrl) {
        this.sessionId = sessionId;
        this.pushUrl = pushUrl;
    }

    public void startRecord() {
        if (listener != null) {
            listener.onError(new APVideoRecordRsp(200));
        }
    }

    public void stopRecord() {
        if (listener != null) {
            listener.onFinish(new APVideoRecordRsp(0));
        }
    }

    private boolean mute;

    /** Turns the sound of the push off, or on again. */
    public void switchMute() {
        mute = !mute;
    }

    /** There is no beauty filter without the native engine. */
    public boolean isSupportLiveBeauty() {
        return false;
    }

    public void pauseLiveRecord() {
    }

    public void retryLiveRecord() {
    }

    /** No camera is open, so there is none to switch to. */
    public Camera switchCamera() {
        return null;
    }

    public int getCameraId() {
        return cameraId;
    }

    /** Hears face detection on the preview. */
    public interface FaceDetectionListener {
        void onFaceDetection(com.alipay.android.phone.mobilecommon.multimedia.video.data.APDetectionResult result);
    }

    /** Hears a picture taken and processed: raw bytes, a bitmap or a saved file, or an error code. */
    public interface TakePictureListener {
        void onPictureTaken(byte[] data, Camera camera);

        void onPictureTakenError(int error, Camera camera);

        void onPictureProcessFinish(String path, int width, int height, int orientation);

        void onPictureProcessBitmap(android.graphics.Bitmap bitmap, int orientation);

        void onPictureProcessError(int error, byte[] data);
    }
}
