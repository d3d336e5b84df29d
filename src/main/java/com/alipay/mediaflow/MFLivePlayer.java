/*
 * Wraps one native player instance, identified by the string key that nativeCreatePlayer returns,
 * and forwards every control call to a native method together with that key. The setters keep the
 * url, the looping flag and the surface in fields, and startPlay hands them to the native side,
 * sending the surface again after starting. The native layer calls back into onNativeEvent,
 * onNativeError and onNativeByteData. These cache the video size and the durations and pass events
 * on to whichever listeners are registered. The cached durations turn frame and PCM timestamps
 * into progress percentages.
 */
package com.alipay.mediaflow;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;

public class MFLivePlayer {
    /**
     * The hashCode suffix tells apart the log lines of several instances that exist at once.
     */
    private final String TAG = "[MFLivePlayer-" + hashCode() + "]";
    /**
     * Handle of the native instance, set once in the constructor and passed to every native call;
     * startPlay does nothing while it is null or empty.
     */
    private String mKey;
    private int videoW = 0;
    private int videoH = 0;
    /**
     * The video and audio durations stay 0 until native events 102 and 103 set them; while they
     * are 0, the progress reported to listeners stays 0.
     */
    private int videoDuration = 0;
    private int audioDuration = 0;
    /**
     * Cached so that startPlay can hand the same surface and size to the native side again after
     * it starts.
     */
    private Surface mSurface;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private String mUrl;
    private boolean mIsLooping;

    static {
        // The libraries are loaded once per class, before any constructor runs, so the native
        // methods are bound before initPlayer calls nativeCreatePlayer.
        SysLoadLib.loadLibraries();
    }

    private OnPreparedListener preparedListener;
    private OnEofListener eofListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPcmDataListener pcmDataListener;
    private OnFrameRenderListener frameRenderListener;

    public MFLivePlayer() {
        initPlayer();
    }

    private void initPlayer() {
        mKey = nativeCreatePlayer();
        LogProxy.d(TAG, "initPlayer, MFlow");
    }

    /**
     * Both branches set param 1000 and leave arg2 at 0; the value is 0 when only decoding is
     * requested and 1 otherwise.
     */
    public void setOnlyDecoder(boolean isOnlyDecoder) {
        if (isOnlyDecoder) {
            nativeSetParams(mKey, 1000, 0, 0);
        } else {
            nativeSetParams(mKey, 1000, 1, 0);
        }
    }

    /**
     * Sends param 1001 and then param 1002. Example: setLoopPosition(-3, 0) sends 1001 with 0 and
     * 1002 with Integer.MAX_VALUE.
     */
    public void setLoopPosition(int seq, int replayTimes) {
        // Negative first value is clamped to 0; a non-positive second value means unlimited
        seq = seq < 0 ? 0 : seq;
        replayTimes = replayTimes <= 0 ? Integer.MAX_VALUE : replayTimes;
        nativeSetParams(mKey, 1001, seq, 0);
        nativeSetParams(mKey, 1002, replayTimes, 0);
    }

    /**
     * The url is only stored here; the native side receives it on the next startPlay.
     */
    public void setParams(String url, boolean autoPlay) {
        LogProxy.d(TAG, "setParams, url=" + url + ", autoPlay=" + autoPlay);
        this.mUrl = url;
    }

    /**
     * The surface goes to the native side at once and is also cached. If it is set before
     * startPlay, it is therefore sent twice: here and again right after start.
     */
    public void setSurface(Surface surface, int width, int height) {
        LogProxy.d(TAG, "setSurface, surface=" + surface + ", width=" + width + ", height=" + height);
        this.mSurface = surface;
        this.mSurfaceWidth = width;
        this.mSurfaceHeight = height;

        nativeSurfaceCreated(mKey, surface, width, height);
    }

    /**
     * The flag is only stored; the native side sees it on the next startPlay.
     */
    public void setLooping(boolean isLoop) {
        LogProxy.d(TAG, "setLooping, isLoop=" + isLoop);
        this.mIsLooping = isLoop;
    }

    /**
     * Returns after only a log line if no url was set or no native key exists. Otherwise it starts
     * playback and then re-sends any cached surface, so a surface given before start reaches the
     * running player.
     */
    public synchronized void startPlay() {
        LogProxy.d(TAG, "startPlay");
        if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mUrl)) {
            LogProxy.d(TAG, "startPlay, mKey is null or mUrl invalid" );
            return;
        }

        nativeStartPlay(mKey, mUrl, mIsLooping);

        if (mSurface != null) {
            nativeSurfaceCreated(mKey, mSurface, mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void stopPlay() {
        LogProxy.d(TAG, "stopPlay");
        nativeStopPlay(mKey);
    }

    public void pausePlay() {
        LogProxy.d(TAG, "pausePlay");
        nativePausePlay(mKey);
    }

    public void resumePlay() {
        LogProxy.d(TAG, "resumePlay");
        nativeResumePlay(mKey);
    }

    public void release() {
        LogProxy.d(TAG, "release");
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

    public boolean isPlaying() {
        return true;
    }

    public void seekTo(long position) {
    }

    /**
     * Called from the native side. Type 1 stores the size before notifying, so getVideoWidth and
     * getVideoHeight return the new values inside onPrepared. Type 5 is passed on with a null
     * Bundle. Types 102 and 103 only store durations, and any other type is just logged.
     */
    public void onNativeEvent(int type, int arg1Int, int arg2Int, String obj) {
        LogProxy.w(TAG, "onNativeEvent, what=" + type + ", arg1=" + arg1Int + ", arg2=" + arg2Int + ", extra=" + obj);
        switch (type) {
            case 1:
                videoW = arg1Int;
                videoH = arg2Int;
                if (preparedListener != null) {
                    preparedListener.onPrepared(arg1Int, arg2Int);
                }
                break;
            case 2:
                if (eofListener != null) {
                    eofListener.onEofReached();
                }
                break;
            case 5:
                if (infoListener != null) infoListener.onInfo(5, arg1Int, arg2Int, null);
                break;
            case 6:
                if (frameRenderListener != null) {
                    float progress = 0;
                    if (videoDuration > 0) {
                        // Example: arg1Int 1500 with videoDuration 6000 gives 1500 * 100 / 6000 =
                        // 25.0.
                        progress = arg1Int * 100f / videoDuration;
                    }
                    frameRenderListener.onFrameRendered(arg1Int, progress, false);
                }
                break;
            case 103:
                audioDuration = arg1Int;
                Log.d(TAG, "onNativeEvent, audioDuration=" + audioDuration);
                break;
            case 102:
                videoDuration = arg1Int;
                Log.d(TAG, "onNativeEvent, videoDuration=" + videoDuration);
                break;
            default:
        }
    }

    /**
     * Passes all four native values to the error listener unchanged, after logging them.
     */
    public void onNativeError(int type, int arg1Int, int arg2Int, String msg) {
        LogProxy.e(TAG, "onNativeError, what=" + type + ", arg1=" + arg1Int + ", arg2=" + arg2Int + ", desc=" + msg);
        if (errorListener != null) {
            errorListener.onError(type, arg1Int, arg2Int, msg);
        }
    }

    /**
     * Only type 0 reaches a listener. Its progress is ptsMs as a percentage of the cached
     * audioDuration, so 3000 against 12000 gives 25.0, and the overRendering argument is always
     * false.
     */
    public void onNativeByteData(int type, byte[] data, int len, int width, int height, int soundChannel, int soundSamplerate, int soundBit, long ptsMs) {
        switch (type) {
            case 0: // audio data
            {
                if (pcmDataListener != null) {
                    float progress = 0;
                    if (audioDuration > 0) {
                        progress = ptsMs * 100f / audioDuration;
                    }
                    pcmDataListener.onPcmData(data, len, soundChannel, soundSamplerate, soundBit, progress, false);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns 0 until the first type 1 event arrives.
     */
    public int getVideoWidth() {
        return videoW;
    }

    public int getVideoHeight() {
        return videoH;
    }

    /**
     * Each setter replaces the earlier listener; setting null turns that callback off, because
     * every dispatch checks for null first.
     */
    public void setOnPreparedListener(OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setEofListener(OnEofListener eofListener) {
        this.eofListener = eofListener;
    }

    public void setErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setInfoListener(OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setPcmDataListener(OnPcmDataListener pcmDataListener) {
        this.pcmDataListener = pcmDataListener;
    }

    public void setFrameRenderListener(OnFrameRenderListener frameRenderListener) {
        this.frameRenderListener = frameRenderListener;
    }

    public interface OnPreparedListener {
        void onPrepared(int width, int height);
    }

    public interface OnEofListener {
        void onEofReached();
    }

    public interface OnErrorListener {
        void onError(int type, int what, int arg2, String extra);
    }

    public interface OnInfoListener {
        void onInfo(int what, int arg1, int arg2, Bundle data);
    }

    public interface OnPcmDataListener {
        void onPcmData(byte[] data, int len, int soundChannel, int soundSamplerate, int soundBit, float renderingPosition, boolean overRendering);
    }

    public interface OnFrameRenderListener {
        void onFrameRendered(int pts, float renderingPosition, boolean overRendering);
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
    private native int nativeRelease(String key);
}
