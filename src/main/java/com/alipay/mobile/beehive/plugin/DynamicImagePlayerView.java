/*
 * An ImageView that shows an optional placeholder, then loads an animated image through the
 * multimedia image service, and shows a failure image if that load fails while the view is still
 * empty. loadDynamicImage clears the view and records the three paths. It loads the placeholder
 * first, and once that load ends either way, it posts the animated load and passes the drawable
 * then on screen as its default. Each GifLoadRequest keeps the path it was built for, and its
 * results are applied only while mGifPath still matches, so a newer load call makes older results
 * a no-op. Playback is manual: auto-start is turned off, and play, pause and stop act only when
 * the current drawable is an APMGifDrawable.
 */
package com.alipay.mobile.beehive.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APGifLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.BaseOptions;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.drawable.APMGifDrawable;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.APGifController;
import com.alipay.mobile.beehive.photo.util.CommonUtils;
import com.alipay.mobile.beehive.photo.util.PhotoLogger;
import com.alipay.mobile.beehive.util.MicroServiceUtil;

/**
 * 动图播放控件, 支持设置占位图和加载失败图,
 * 播放控制:没有逻辑约束,需要业务控制
 */
public class DynamicImagePlayerView extends ImageView implements IDynamicImagePlayer {

    private static final String TAG = "BeeDynamicImage";
    //holder
    private String mHolderPath;
    //Gif
    private String mGifPath;
    private static final String EMPTY_PATH = "";
    //FailedPic
    private String mFailedPath;
    /**
     * Business name sent with every service request until setBizName replaces it.
     */
    private String mBizName = "BDI_NONE_APP_ID";
    /**
     * Read only in doLoadGif, so a change affects only loads started afterwards.
     */
    private boolean mIsLoop = true;

    /**
     * May be null; every use checks before calling.
     */
    private LoadStateListener mLoadStateListener;

    private MultimediaImageService mImageService;

    public DynamicImagePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Looked up once per instance; every load and clear goes through this service.
        mImageService = MicroServiceUtil.getMicroService(MultimediaImageService.class);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public DynamicImagePlayerView(Context context) {
        this(context, null);
    }

    public DynamicImagePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    void setBizName(String bizName) {
        this.mBizName = bizName;
    }

    void setDynamicImageLoadListener(LoadStateListener listener) {
        this.mLoadStateListener = listener;
    }

    @Override
    public void loadDynamicImage(final String holderPath, final String gifPath, String failedPath, Bundle extra) {
        logWithPath(String.format("loadDynamicImage### holderPath = %s,gifPath = %s,failedPath = %s,extra = %s", holderPath, gifPath, failedPath, extra));

        // Empties the view first so an old image is not left showing and the failure fallback's
        // getDrawable() == null test starts from a blank view.
        cleanInner();
        // The paths are stored before any async work, because the posted callbacks compare their
        // own path with mGifPath to detect a newer call.
        mHolderPath = holderPath;
        mGifPath = gifPath;
        mFailedPath = failedPath;

        if (!TextUtils.isEmpty(mHolderPath)) {
            APImageLoadRequest request = new APImageLoadRequest();
            // Success and error both go on to the animated load, so a broken placeholder never
            // blocks the animation.
            request.callback = new APImageDownLoadCallback() {
                @Override
                public void onSucc(APImageDownloadRsp rsp) {
                    logWithPath("onHolderPic load success.");
                    postDownloadGif(gifPath, "On holder load success.");
                }

                @Override
                public void onProcess(String path, int progress) {

                }

                @Override
                public void onError(APImageDownloadRsp rsp, Exception e) {
                    logWithPath("onHolderPic load error = " + (rsp == null ? "Error unknown" : rsp.getRetmsg()));
                    postDownloadGif(gifPath, "On holder load failed.");
                }
            };
            request.path = mHolderPath;
            // The service places the placeholder into this view, which is how getDrawable() later
            // hands it to doLoadGif as the default drawable.
            request.imageView = this;
            mImageService.loadImage(request, mBizName);
        } else {
            logWithPath("No holder pic ,load gif directly.");
            postDownloadGif(gifPath, "On no holder.");
        }
    }

    /**
     * Runs the animated load on the view's message queue and only if no newer call has changed
     * mGifPath. For example, if "a.gif" and then "b.gif" are requested before the first
     * placeholder finishes, the post made for "a.gif" sees mGifPath "b.gif" and does nothing.
     */
    private void postDownloadGif(final String gifPath, final String caller) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(mGifPath, gifPath)) {
                    doLoadGif(gifPath, getDrawable(), caller);
                }
            }
        });
    }

    /**
     * Drops the drawable and issues an empty-path load with this view as the target, leaving the
     * view blank; the paths are not reset here.
     */
    private void cleanInner() {
        setImageDrawable(null);
        mImageService.loadImage(EMPTY_PATH, this, null);
    }

    @Override
    public void pause() {
        logWithPath("pause####");
        Drawable drawable = getDrawable();
        // Only an animated drawable can be paused; a placeholder, a failure image or an empty view
        // just logs.
        if (drawable instanceof APMGifDrawable) {
            ((APMGifDrawable) drawable).pauseAnimation();
        } else {
            logWithPath("No gif drawable when pause called.");
        }

    }

    @Override
    public void play() {
        logWithPath("play####");
        Drawable drawable = getDrawable();
        if (drawable instanceof APMGifDrawable) {
            ((APMGifDrawable) drawable).startAnimation();
        } else {
            logWithPath("No gif drawable when play called");
        }
    }

    @Override
    public void resume() {
        logWithPath("resume####");
        // Resuming is the same as play().
        play();
    }

    @Override
    public void stop() {
        logWithPath("stop####");
        Drawable drawable = getDrawable();
        if (drawable instanceof APMGifDrawable) {
            ((APMGifDrawable) drawable).stopAnimation();
        } else {
            logWithPath("No gif drawable when stop called");
        }
    }

    @Override
    public void release() {
        cleanInner();
    }

    private void doLoadGif(String gifPath, Drawable placeHolderDrawable, String caller) {
        CommonUtils.GifDebugger("doLoadGif : ### caller = " + caller);
        APGifLoadRequest request = new GifLoadRequest(gifPath);
        // With looping on, the loop count is -1; with looping off, it is 1.
        request.setLoopCount(mIsLoop ? -1 : 1);
        BaseOptions baseOptions = new BaseOptions();
        // Auto-start is off, so the animation stays still until play() is called.
        baseOptions.ignoreGifAutoStart = true;
        baseOptions.showAnimationThumb = true;
        request.baseOptions = baseOptions;
        request.path = gifPath;
        // Whatever the placeholder step left in the view, possibly null, is passed as the
        // request's default drawable.
        request.defaultDrawable = placeHolderDrawable;
        request.imageView = this;
        request.shareGifMemCache = false;
        request.detectedGif = true;
        mImageService.loadGifImage(request, mBizName);
    }


    /**
     * One object serves as request, download callback and gif controller; gifPath is captured at
     * construction so each callback can tell whether it is still current.
     */
    class GifLoadRequest extends APGifLoadRequest implements APImageDownLoadCallback, APGifController {
        private String gifPath;

        public GifLoadRequest(String gifPath) {
            this.gifPath = gifPath;
            this.gifController = this;
            this.callback = this;
        }

        @Override
        public void onGifDrawable(final APMGifDrawable apmGifDrawable, Bundle bundle) {
            // Posted so that setting the drawable and notifying the listener happen on the view's
            // thread.
            post(new Runnable() {
                @Override
                public void run() {
                    logWithPath("onGifDrawable###");
                    if (TextUtils.equals(mGifPath, gifPath)) {
                        setImageDrawable(apmGifDrawable);
                        if (mLoadStateListener != null) {
                            mLoadStateListener.onGifLoaded(gifPath);
                        }
                    } else {
                        logWithPath(gifPath + "->load success, but target changed.");
                    }
                }
            });

        }

        @Override
        public void onSucc(APImageDownloadRsp rsp) {
            logWithPath("onSuccess###");
        }

        @Override
        public void onProcess(String path, int progress) {

        }

        @Override
        public void onError(final APImageDownloadRsp response, final Exception e) {
            // Logs the current mGifPath, which may differ from the path that failed.
            logWithPath("onError### @" + mGifPath + ",rsp =" + response);
            post(new Runnable() {
                @Override
                public void run() {
                    // The listener hears about every failure, even when a newer path has already
                    // replaced this one.
                    if (mLoadStateListener != null) {
                        String errorMsg = "unknown";
                        int errorCode = -1;
                        // Without original response details, the code is -1 and the message is
                        // "unknown"; otherwise the code is the enum ordinal.
                        if (response != null && response.originalRetMsg != null) {
                            errorMsg = response.originalRetMsg.getMsg();
                            errorCode = response.originalRetMsg.getCode().ordinal();
                        }
                        mLoadStateListener.onDynamicImageLoadFailed(gifPath, errorMsg, errorCode, null);
                    }

                    // The failure image loads only when nothing is displayed and this path is
                    // still current. If a placeholder is showing, it stays and the failure image
                    // is skipped.
                    if (DynamicImagePlayerView.this.getDrawable() == null && TextUtils.equals(mGifPath, gifPath)) {
                        logWithPath("Load failed pic.");
                        APImageLoadRequest request = new APImageLoadRequest();
                        request.path = mFailedPath;
                        request.imageView = DynamicImagePlayerView.this;
                        mImageService.loadImage(request, mBizName);
                    }
                }
            });

        }
    }

    private void logWithPath(String msg) {
        // Appends the current mGifPath, not necessarily the path of the operation being logged.
        PhotoLogger.debug(TAG, msg + " @path = " + mGifPath);
    }

    /**
     * Callbacks are invoked from runnables posted to the view.
     */
    public interface LoadStateListener {
        /**
         * 加载 gif 失败
         * this call may be handle in main thread
         *
         * @param loadingPath failed path
         * @param errorMsg    error message
         * @param code        error code  -1 may be unknown error
         * @param caller      may be null
         */
        void onDynamicImageLoadFailed(String loadingPath, String errorMsg, int code, Bundle caller);

        /**
         * gif 加载完成
         * this call may be handle in main thread
         *
         * @param downLoadPath load path
         */
        void onGifLoaded(String downLoadPath);
    }
}
