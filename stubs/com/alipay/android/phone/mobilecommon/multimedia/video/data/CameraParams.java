package com.alipay.android.phone.mobilecommon.multimedia.video.data;

/** Stand-in for the multimedia SDK's camera parameters: facing, zoom, focus, beauty and orientation choices. */
public class CameraParams {
    public boolean bZoomEnable = true;
    public int recordType;
    public boolean mLandscapeVideo;
    public boolean mIgnoreOrientation;
    public boolean autoFucus = true;
    private boolean defaultCameraFront;
    private boolean beautyEnabled;

    public void setDefaultCameraFront(boolean front) {
        defaultCameraFront = front;
    }

    public void enableBeauty(boolean enable) {
        beautyEnabled = enable;
    }
}
