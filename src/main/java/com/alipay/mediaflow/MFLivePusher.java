/*
 * Pushes camera frames and microphone PCM to a native instance addressed by a string key, and
 * hosts the camera preview as a child view. setRecordParams attaches and opens the camera,
 * setParams supplies the url, and start opens the microphone, starts the native side and sets the
 * running flag. The camera and microphone listeners feed sendFrameData and sendPcmData, which drop
 * data unless a key and a url exist and the flag is set. stop and pause close the microphone and
 * clear the flag, and resume opens the microphone again. State changes reach one
 * OnLivePushListener; the camera's prepared callback is posted to the main thread.
 */
package com.alipay.mediaflow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;

import com.alipay.mediaflow.extensions.AntCameraProvider;
import com.alipay.mediaflow.extensions.AntMicphoneProvider;
import com.alipay.mediaflow.livepush.LivePushParams;
import com.alipay.mediaflow.livepush.OnLivePushListener;
import com.alipay.mediaflow.protocols.MFDataProvider;
import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

public class MFLivePusher extends FrameLayout {

    private final static String TAG = "[MFLivePusher]";
    private Context mContext;
    private String mKey;
    private int videoW = 0;
    private int videoH = 0;

    private String mUrl;
    private boolean mIsLooping;
    /**
     * Set by start and resume and cleared by stop and pause. It gates sendFrameData and
     * sendPcmData, so the camera preview can run without anything being pushed.
     */
    private boolean mIsRunning;

    static {
        SysLoadLib.loadLibraries();
    }

    private OnLivePushListener infoListener;

    public MFLivePusher(Context context) {
        super(context);
        initPlayer(context);
    }

    public MFLivePusher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context);
    }

    public MFLivePusher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer(context);
    }

    /**
     * All three constructors end here. The native key is obtained first, and each instance gets
     * its own microphone and camera providers.
     */
    private void initPlayer(Context context) {
        mKey = nativeCreatePlayer();
        mContext = context;
        mMicProvider = new AntMicphoneProvider(context);
        mCameraProvider = new AntCameraProvider(mContext);
    }

    private AntCameraProvider mCameraProvider;
    private AntMicphoneProvider mMicProvider;
    /**
     * Receives camera callbacks. onPrepared reports info 14 on the caller's thread and then posts
     * onPrepared to the main looper; the posted task reads mPushParams only when it runs.
     */
    private MFDataProvider.MFDataListener mCameraDataListener = new MFDataProvider.MFDataListener() {
        @Override
        public int onPrepared(int what, int width, int height, int slot, Bundle bundle) {
            LogProxy.d(TAG, "onPrepared, what=" + what + ", arg1=" + width + ", arg2=" + height + ", arg3="+slot);
            if (infoListener != null) {
                infoListener.onInfo(14, 0, 0, "", null);
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (infoListener != null) {
                        infoListener.onPrepared(mPushParams);
                    }
                }
            });
            return 0;
        }
        @Override
        public int onRecv(byte[] data, int what, int width, int height, Bundle bundle) {
           // Every camera frame is forwarded; sendFrameData drops it unless pushing has started.
           sendFrameData(data, width, height);
           return 0;
        }

        @Override
        public int onError(int what, String bundle) {
            if (infoListener != null) {
                // Camera errors are reported as type -20, with the provider's code in both integer
                // slots.
                infoListener.onError(-20, what, what, bundle, null);
            }
            return 0;
        }
    };

    /**
     * Receives microphone callbacks. onRecv maps the provider's what, width and height onto
     * channel count, sample rate and bit depth for sendPcmData.
     */
    private MFDataProvider.MFDataListener mPcmDataListener = new MFDataProvider.MFDataListener() {
        @Override
        public int onPrepared(int what, int width, int height, int slot, Bundle bundle) {
            if (infoListener != null) {
                infoListener.onInfo(15, 0, 0, "", null);
            }
            return 0;
        }
        @Override
        public int onRecv(byte[] data, int what, int width, int height, Bundle bundle) {
            // The whole buffer is sent, starting at offset 0.
            int len = data.length;
            sendPcmData(data, 0, len, what, width, height);
            return 0;
        }

        @Override
        public int onError(int what, String extra) {
            if (infoListener != null) {
                // Microphone errors are reported as type -13, with the provider's code in both
                // integer slots.
                infoListener.onError(-13, what, what, extra, null);
            }
            return 0;
        }
    };

    /**
     * Default parameters, so listener callbacks made before setRecordParams still receive an
     * object.
     */
    private LivePushParams mPushParams = new LivePushParams();

    /**
     * Adds the camera view only if it is not already attached, so later calls keep the existing
     * child. The camera is opened here, before start, so preview can run before pushing.
     */
    public void setRecordParams(LivePushParams params) {
        LogProxy.d(TAG, "setRecordParams, params=" + params);
        this.mPushParams = params;
        if (mCameraProvider.getParent() == null) {
            addView(mCameraProvider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The RTC mode is kept for later; start and resume put it into the Bundle that opens the
        // microphone.
        mRtcMode = params.rtcMode;

        Bundle bundle = new Bundle();
        bundle.putInt("cameraFacing", params.cameraFacing);
        mCameraProvider.openAsync(bundle, mCameraDataListener);
    }

    public void setParams(String url, boolean autoPlay) {
        LogProxy.d(TAG, "setParams, url=" + url + ", autoPlay=" + autoPlay);
        this.mUrl = url;
    }

    public static final int	RTC_MODE_NONE       = 0;
    public static final int	RTC_MODE_HARDWARE   = 1;
    public static final int	RTC_MODE_SOFTWARE	= 2;
    /**
     * One of the RTC_MODE constants; it stays RTC_MODE_NONE until setRecordParams sets it.
     */
    private int	mRtcMode	= RTC_MODE_NONE;

    /**
     * Each frame is stamped with the wall-clock time at the moment of sending. Example: facing 0
     * gives degree 90 and any other facing gives 270. 0 goes in the ts slot and the degree goes in
     * its own argument.
     */
    public void sendFrameData(byte []data, int width, int height) {
        if (!TextUtils.isEmpty(mKey) && !TextUtils.isEmpty(mUrl)&& mIsRunning) {
            if (data != null) {
                long ts = System.currentTimeMillis();
                // Rotation passed to the native side depends on the camera facing
                int degree = mCameraProvider.getCameraFacing() ==0 ? 90: 270;
                nativeSendFrame(mKey, data, data.length, width, height, 0, degree, ts);
            }
        }
    }

    /**
     * The PCM is stamped with the current wall-clock milliseconds as pts, and the constant 1 goes
     * in the last native argument.
     */
    public void sendPcmData(byte []data, int offset, int length, int soundChannel, int soundSamplerate, int soundBit) {
        if (!TextUtils.isEmpty(mKey) && !TextUtils.isEmpty(mUrl) && mIsRunning) {
            if (data != null) {
                nativeSendPcm(mKey, data, offset, length, System.currentTimeMillis(), soundChannel, soundSamplerate, soundBit, 1);
            }
        }
    }

    public void setLooping(boolean isLoop) {
        LogProxy.d(TAG, "setLooping, isLoop=" + isLoop);
        this.mIsLooping = isLoop;
    }

    /**
     * Synchronized like MFLivePlayer.startPlay, with the same empty-key or empty-url guard. The
     * microphone opens asynchronously before the native start, and mIsRunning is set only
     * afterwards, so any PCM that arrives before the flag is set is dropped. onStart runs on the
     * caller's thread.
     */
    public synchronized void start() {
        LogProxy.d(TAG, "startPlay");
        if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mUrl)) {
            LogProxy.d(TAG, "startPlay, mKey is null or mUrl invalid" );
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("rtcMode", mRtcMode);
        mMicProvider.openAsync(bundle, mPcmDataListener);
        nativeStartPlay(mKey, mUrl, mIsLooping);
        mIsRunning = true;
        if (infoListener != null) {
            infoListener.onStart(mPushParams);
        }
    }

    /**
     * The microphone is closed and the flag cleared before the native stop, so no further data is
     * forwarded. The camera stays open, so the preview keeps running; only release closes it.
     */
    public void stop() {
        LogProxy.d(TAG, "stop");
        mMicProvider.close();
        mIsRunning = false;
        nativeStopPlay(mKey);
        if (infoListener != null) {
            infoListener.onStop(mPushParams);
        }
    }

    /**
     * Same order as stop, except the native side is paused rather than stopped.
     */
    public void pause() {
        LogProxy.d(TAG, "pause");
        mMicProvider.close();
        mIsRunning = false;
        nativePausePlay(mKey);
        if (infoListener != null) {
            infoListener.onPaused(mPushParams);
        }
    }

    /**
     * Opens the microphone again with the current RTC mode before the native resume, then sets the
     * flag so data flows again.
     */
    public void resume() {
        LogProxy.d(TAG, "resume");
        Bundle bundle = new Bundle();
        bundle.putInt("rtcMode", mRtcMode);
        mMicProvider.openAsync(bundle, mPcmDataListener);

        nativeResumePlay(mKey);
        mIsRunning = true;
        if (infoListener != null) {
            infoListener.onResume(mPushParams);
        }
    }

    /**
     * Closes both providers before the native instance is released.
     */
    public void release() {
        LogProxy.d(TAG, "release");
        mMicProvider.close();
        mCameraProvider.close();
        nativeRelease(mKey);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {

    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void switchMute(boolean isMute) {
        LogProxy.d(TAG, "switchMute, isMute=" + isMute);
        mMicProvider.setMute(isMute);
    }

    public void switchCamera(int cameraType) {
        LogProxy.d(TAG, "switchCamera, facing=" + cameraType);
        mCameraProvider.switchCamera();
    }

    public void setBeautyValue(int value) {
        LogProxy.d(TAG, "setBeautyValue, value=" + value);
    }

    public boolean isSupportLiveBeauty() {
        return true;
    }

    public void toggleTorch(boolean isOn) {
        LogProxy.d(TAG, "toggleTorch, isOn=" + isOn);
        mCameraProvider.toggleTorch(isOn);
    }

    private final static int MSG_PREPARED = 1;
    private final static int MSG_EOF = 2;
    private final static int MSG_BUFFERING_START = 3;
    private final static int MSG_BUFFERING_END = 4;
    private final static int ME_COMMON_ERROR = 0xFFFFFF9C;

    /**
     * Only MSG_PREPARED is handled. It stores the size and calls onPrepared on whatever thread
     * invoked this method, not through the main handler as the camera path does.
     */
    public void onNativeEvent(int type, int arg1, int arg2, String obj) {
        LogProxy.w(TAG, "onNativeEvent, what=" + type + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + obj);
        switch (type) {
            case MSG_PREPARED:
                videoW = arg1;
                videoH = arg2;
                if (infoListener != null) {
                    infoListener.onPrepared(mPushParams);
                }
                break;
            default:
        }
    }

    /**
     * Native errors reach the listener with their codes unchanged and a null Bundle.
     */
    public void onNativeError(int type, int arg1Int, int arg2Int, String msg) {
        LogProxy.e(TAG, "onNativeError, what=" + type + ", arg1=" + arg1Int + ", arg2=" + arg2Int + ", desc=" + msg);
        if (infoListener != null) {
            infoListener.onError(type, arg1Int, arg2Int, msg, null);
        }
    }

    public void onNativeByteData(int type, byte[] data, int len, int width, int height, int soundChannel, int soundSamplerate, int soundBit, long ptsMs) {

    }

    /**
     * Field initializers run before the constructor body, so this handler exists before initPlayer
     * creates the providers whose callbacks post to it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    public boolean isPushing() {
        return mIsRunning;
    }

    public int getVideoWidth() {
        return videoW;
    }

    public int getVideoHeight() {
        return videoH;
    }

    /**
     * Replaces any earlier listener; null silences every callback, because each dispatch checks
     * for null.
     */
    public void setOnInfoListener(OnLivePushListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * Each native method takes the key from nativeCreatePlayer as its first argument.
     */
    private native String nativeCreatePlayer();
    private native int nativeSetParams(String key, int param, int arg1, int arg2);
    private native int nativeStartPlay(String key, String url, boolean isLooping);
    private native int nativeStopPlay(String key);
    private native int nativePausePlay(String key);
    private native int nativeResumePlay(String key);
    private native int nativeSurfaceCreated(String key, Surface surface, int width, int height);
    private native int nativeSurfaceDestroyed(String key, Surface surface);
    private native int nativeSendFrame(String key, byte[] data, int length, int width, int height, int ts, int degree, long timeMs);
    private native int nativeSendPcm(String key, byte[] data, int mOffset, int mSize, long ptsMs, int mSoundChannel, int mSoundSamplerate, int mSoundBit, int mSoundStart);
    private native int nativeRelease(String key);
}
