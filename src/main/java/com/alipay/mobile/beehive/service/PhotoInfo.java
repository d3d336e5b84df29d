package com.alipay.mobile.beehive.service;

import java.io.Serializable;

/**
 * A picked photo or video: its path, size, time and, for a video, its length and frame size.
 */
public class PhotoInfo implements Serializable {
    private String photoPath;
    private long photoSize;
    private long modifiedTime;
    private long videoDuration;
    private int videoWidth;
    private int videoHeight;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoSize(long photoSize) {
        this.photoSize = photoSize;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
