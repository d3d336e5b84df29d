package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.os.Bundle;

/**
 * Stands in for the multimedia video service of the host (video storage, download and camera
 * recording); the host registers it. Only the members its callers use.
 */
public abstract class MultimediaVideoService {
    /** The play URL of a stored video id. */
    public abstract String buildUrl(String videoId, Bundle extra);

    /** The local file path of a stored video id, or null when it is not on the device. */
    public abstract String getVideoPathById(String videoId);

    /** A camera record / live-push view for the owner, with the given camera settings. */
    public abstract com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView createCameraView(
            Object owner, android.content.Context context,
            com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams params);

    /** Loads a stored video's thumbnail for the view; the host keeps no thumbnails here, so the callback hears nothing. */
    public void loadVideoThumb(String videoId, android.view.View view, android.graphics.drawable.Drawable defaultDrawable,
            com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback callback, String businessId) {
    }

    /** Whether a stored video id is on the device. */
    public boolean isVideoAvailable(String videoId) {
        return getVideoPathById(videoId) != null;
    }
}
