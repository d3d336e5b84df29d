/*
 * Wraps a native preview player identified by a string key. After creation, it posts every native
 * call as a task on one private HandlerThread, so the tasks run in the order they were called. The
 * setters store the URL, looping flag and surface in fields. The start, stop, pause, resume and
 * release methods post tasks that pass those fields, with the key, to native code. Results come
 * back through onNativeEvent and onNativeError, which cache the video size and forward to
 * whichever listeners are set at that moment.
 */
package com.alipay.mediaflow;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.alipay.mediaflow.utils.SysLoadLib;

/**
 * @Description: 视频预览播放器实现类
 */
public class MFVPreviewPlayer {
    /**
     * hashCode() keeps the log lines of instances that exist at the same time apart.
     */
    private String TAG = "[MFlow-PreviewPlayer-" + hashCode() + "]";

    /**
     * Key returned by nativeCreatePlayer; it is the first argument of every native call and part
     * of the handler thread's name.
     */
    private String mKey;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private Surface mSurface;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private boolean mIsLooping;
    private String mUrl;
    //首帧回调，增加宽、高，给业务方做处理
    private int videoW = 0;
    private int videoH = 0;

    public interface OnPreparedListener {
        void onPrepared(int videoW, int videoH);
    }

    public interface OnEOFListener {
        void onEofReached();
    }

    public interface OnErrorListener {
        void onError(int api, int what, int extra, String reason);
    }

    private OnPreparedListener preparedListener;
    private OnEOFListener eofListener;
    private OnErrorListener errorListener;

    static {
        // Runs once when the class is initialised, so the native libraries are loaded before any
        // native method of this class can be called.
        SysLoadLib.loadLibraries();
    }

    public MFVPreviewPlayer() {
        initPlayer();
    }

    private void initPlayer() {
        long startPerf = System.currentTimeMillis();
        // The native player is created synchronously on the caller's thread, before the handler
        // thread exists, so the key is ready for every task posted later.
        mKey = nativeCreatePlayer();

        mHandlerThread = new HandlerThread("MFPreviewPlayer-" + mKey);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        Log.d(TAG, "initPlayer, MFlow, used=" + (System.currentTimeMillis() - startPerf));
    }

    public void setParams(String url, boolean autoPlay) {
        Log.d(TAG, "setParams, url=" + url + ", autoPlay=" + autoPlay);
        // Only the URL is kept; startPreview does nothing while it is null or empty.
        mUrl = url;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {

    }

    public void setSurface(Surface surface, int width, int height) {
        Log.d(TAG, "setSurface, surface=" + surface + ", width=" + width + "x" + height);
        mSurface = surface;
        mSurfaceWidth = width;
        mSurfaceHeight = height;

        // The task reads the fields when it runs, not the arguments, so if setSurface is called
        // twice before the thread reaches the first task, both tasks pass the latest surface and
        // size.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeSurfaceCreated(mKey, mSurface, mSurfaceWidth, mSurfaceHeight);
            }
        });
    }

    public void setLooping(boolean isLoop) {
        Log.d(TAG, "setLooping, isLoop=" + isLoop);
        mIsLooping = isLoop;
    }

    public synchronized void startPreview() {
        Log.d(TAG, "startPreview");
        // Returns without posting anything when the native key or the URL is empty, for example
        // before setParams has been called.
        if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mUrl)) {
            Log.d(TAG, "startPreview, mKey is null or mUrl invalid");
            return;
        }
        Log.d(TAG, "resumePreview");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeStartPreview(mKey, mUrl, mIsLooping);
                // The surface is passed again after starting, so a surface set before startPreview
                // reaches the native side once playback starts.
                if (mSurface != null) {
                    nativeSurfaceCreated(mKey, mSurface, mSurfaceWidth, mSurfaceHeight);
                }
            }
        });
    }

    public void stopPreview() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "stopPreview");
                long startPerf = System.currentTimeMillis();
                nativeStopPreview(mKey);
                Log.d(TAG, "stopPreview, used=" + (System.currentTimeMillis() - startPerf));
            }
        });
    }

    public void pausePreview() {
        Log.d(TAG, "pausePreview");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativePausePreview(mKey);
            }
        });
    }

    public void resumePreview() {
        Log.d(TAG, "resumePreview");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeResumePreview(mKey);
            }
        });
    }

    /**
     * nativeRelease is posted behind the tasks already queued, so it runs after them on the handler
     * thread, and the thread ends once they are done.
     */
    public void release() {
        Log.d(TAG, "release");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeRelease(mKey);
            }
        });
        // Once the looper is quitting, Handler.post returns false without queueing, so calls made
        // after release do not reach native code.
        mHandlerThread.quitSafely();
    }

    public void seekTo(long ms) {

    }

    public boolean isPlaying() {
        return true;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void onNativeEvent(final int what, final int arg1, final int arg2, final String extra) {
        Log.w(TAG, "onNativeEvent, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", extra=" + extra);
        // Case 1 stores arg1 and arg2 as the video width and height before notifying, so
        // getVideoWidth and getVideoHeight already hold them during onPrepared; case 2 reaches the
        // EOF listener; any other code is only logged.
        switch (what) {
            case 1: {
                videoW = arg1;
                videoH = arg2;
                if (preparedListener != null) {
                    preparedListener.onPrepared(arg1, arg2);
                }
            }
            break;
            case 2:
                if (eofListener != null) {
                    eofListener.onEofReached();
                }
                break;
        }
    }

    public void onNativeError(final int what, final int arg1, final int arg2, final String extra) {
        Log.e(TAG, "onNativeError, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", desc=" + extra);
        // Arguments are forwarded in order, so what arrives as api, arg1 as what, arg2 as extra
        // and extra as reason.
        if (errorListener != null) {
            errorListener.onError(what, arg1, arg2, extra);
        }
    }

    public void onNativeByteData(final int i, final  byte[] bytes, final int i1, final  int i2, final int i3, final  int i4, final int i5, final  int i6, final long l) {
    }

    /**
     * 0 until the first event with what equal to 1 arrives.
     */
    public int getVideoWidth() {
        return videoW;
    }

    public int getVideoHeight() {
        return videoH;
    }

    /**
     * Listeners may be replaced or set to null at any time; each event uses the listener set when
     * it arrives, and a null listener drops it.
     */
    public void setOnPreparedListener(final OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnEOFListener(final OnEOFListener listener) {
        eofListener = listener;
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        errorListener = listener;
    }

    private native String nativeCreatePlayer();

    private native int nativeSetParams(String recorderKey, int screenOn, int volumeMode, int height);

    private native int nativeStartPreview(String recorderKey, String url, boolean isLoop);

    private native int nativeSurfaceCreated(String recorderKey, Surface surface, int width, int height);

    private native int nativeSurfaceDestroyed(String recorderKey, Surface surface);

    private native int nativeStopPreview(String recorderKey);

    private native int nativePausePreview(String recorderKey);

    private native int nativeResumePreview(String recorderKey);

    private native int nativeRelease(String recorderKey);
}
