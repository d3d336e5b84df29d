package com.alipay.mobile.beehive.photo.data;

import com.alipay.mobile.beehive.service.PhotoInfo;

import java.io.Serializable;

/**
 * The video handed to the edit screen: its path, length (ms) and frame size.
 */
public class VideoEditInfo implements Serializable {
    public String path;
    public long videoDuration;
    public int videoWidth;
    public int videoHeight;

    /** The photo info of the edited video, made back from the edit info. */
    public static PhotoInfo rollback(VideoEditInfo info) {
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoPath(info.path);
        photo.setVideoDuration(info.videoDuration);
        photo.setVideoWidth(info.videoWidth);
        photo.setVideoHeight(info.videoHeight);
        return photo;
    }
}
