package com.alipay.xmedia.videoeditor.api;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoCutCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoCutRsp;

/**
 * Stands in for the media SDK's native video editor (cut, filter, watermark; an engine not in this
 * build): no edit can run, so every edit finishes at once with an error code.
 */
public class APVideoEditor {
    /** The error code of an edit that the absent native editor cannot run. */
    public static final int ERR_NO_EDITOR = -1;

    public void init(Context context, String videoPath) {
        path = videoPath;
    }

    public void startEdit(APVideoEditReq req, APVideoCutCallback callback) {
        APVideoCutRsp rsp = new APVideoCutRsp();
        rsp.errCode = ERR_NO_EDITOR;
        callback.onVideoCutFinished(rsp);
    }

    public void release() {
    }

    // Facts and thumbnails of the video, read with the platform's metadata reader.
    private String path;
    private com.alipay.android.phone.mobilecommon.multimedia.video.APVideoThumbnailListener thumbnailListener;

    public APVideoInfo getVideoInfo() {
        APVideoInfo info = new APVideoInfo();
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.duration = parse(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.width = parse(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parse(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotation = parse(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException e) {
            // unreadable file: all zero
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    public void setVideoThumbnalListener(com.alipay.android.phone.mobilecommon.multimedia.video.APVideoThumbnailListener listener) {
        thumbnailListener = listener;
    }

    /** Reads the frame at the request's time and answers the listener. */
    public void getVideoThumbnail(com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailReq req) {
        com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailRsp rsp =
                new com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailRsp();
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            rsp.bitmap = retriever.getFrameAtTime(req.position * 1000);
        } catch (RuntimeException e) {
            rsp.bitmap = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (thumbnailListener != null) {
            thumbnailListener.onGetThumbnail(req, rsp);
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
