package com.alipay.mobile.beehive.video.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;

import java.util.HashMap;

/**
 * Loads a video's first frame for a business: from a URL or file path, from a stored video's id
 * (through the multimedia video service's URL) or from a video id (through the video-info server's
 * play URL). The listener hears the frame or the failure on the loading thread.
 */
public class BeeImageLoader {
    private static final String TAG = "BeeImageLoader";

    public interface ILoadListener {
        void onLoadSuccess(String key, Bitmap bitmap);

        void onLoadFailed(int code, Exception e);
    }

    private final String mBizId;

    public BeeImageLoader(String bizId) {
        mBizId = bizId;
    }

    /** The first frame of a video at a URL or a local path. */
    public void loadFrameFromUrl(String url, ILoadListener listener) {
        LogUtils.info(TAG, "loadFrameFromUrl, biz=" + mBizId + ", url=" + url);
        if (TextUtils.isEmpty(url)) {
            listener.onLoadFailed(-1, new IllegalArgumentException("empty url"));
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                listener.onLoadFailed(-2, new IllegalStateException("no frame in " + url));
            } else {
                listener.onLoadSuccess(url, frame);
            }
        } catch (Exception e) {
            listener.onLoadFailed(-2, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                LogUtils.printException(TAG, e);
            }
        }
    }

    /** The first frame of a stored video, through the URL the multimedia video service builds for its id. */
    public void loadFrameFromJungleId(String id, ILoadListener listener) {
        MultimediaVideoService service = MicroServiceUtil.getMicroService(MultimediaVideoService.class);
        String url = service == null ? null : service.buildUrl(id, null);
        if (TextUtils.isEmpty(url)) {
            listener.onLoadFailed(-2, new IllegalStateException("no url for " + id));
            return;
        }
        loadFrameFromUrl(url, listener);
    }

    /** The first frame of a video id, through the play URL of its default stream. */
    public void loadFrameFromUps(String vid, String ccode, final ILoadListener listener) {
        UpsUtils.requestUps(vid, ccode, -1, new UpsUtils.IRequestListener() {
            @Override
            public void onSuccess(String mediaId, String playUrl) {
                loadFrameFromUrl(playUrl, listener);
            }

            @Override
            public void onError(int code) {
                listener.onLoadFailed(code, new IllegalStateException("no play url, code " + code));
            }
        });
    }

    /**
     * Shows the image at a local path or an http(s) URL in the view, the default drawable until it
     * has loaded or when it cannot be read. A URL is read off the main thread.
     */
    public void loadImage(final android.widget.ImageView view, final String path,
                          android.graphics.drawable.Drawable defaultDrawable) {
        if (defaultDrawable != null) {
            view.setImageDrawable(defaultDrawable);
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (!path.startsWith("http")) {
            Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                java.io.InputStream in = null;
                try {
                    in = new java.net.URL(path).openStream();
                    final Bitmap bitmap = android.graphics.BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.info(TAG, "loadImage, biz=" + mBizId + ", failed: " + e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (java.io.IOException ignored) {
                        }
                    }
                }
            }
        }, "BeeImageLoader").start();
    }
}
