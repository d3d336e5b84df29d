/*
 * Shows a camera preview that passes each camera frame through a GL beauty filter on its own
 * render thread, and feeds the camera and microphone into FFmpeg encoders that record to a file or
 * publish live. getRenderHandler lazily creates a HandlerThread that owns the EGL context; other
 * threads only post MSG_SET_SURFACE_TEXTURE, MSG_FRAME_AVAILABLE and MSG_RELEASE to it. A
 * surface-texture message rebuilds all GL state and binds a new camera SurfaceTexture over an
 * external OES texture. After that, each frame updates this texture, may run a preprocessor, draws
 * to the window and, with real-time beautify, draws again into RealtimeBeautifyEncoder. Camera
 * switches and reopens block on mCameraLock until the render thread finishes the rebind, then
 * rebuild or redirect the encoders.
 */
package com.alipay.multimedia.falconlooks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.falcon.falconlooks.Renderer;
import com.alipay.android.phone.falcon.falconlooks.gl.GlTexture;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.VideoUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.OrientationDetector;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoBenchmark;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoDeviceWrapper;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoFileManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.beautify.BeautyBenchmark;
import com.alipay.multimedia.gles.EglCore10;
import com.alipay.multimedia.gles.GlUtil;
import com.alipay.multimedia.gles.WindowSurface10;
import com.alipay.streammedia.encode.RecordVideoResult;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.encode.FFmpegCameraEncoder;
import tv.danmaku.ijk.media.encode.FFmpegMicEncoder;
import tv.danmaku.ijk.media.encode.FFmpegSessionConfig;
import tv.danmaku.ijk.media.encode.VideoRecordParameters;
import tv.danmaku.ijk.media.widget.CameraView;
import tv.danmaku.ijk.media.widget.SightCameraViewImpl;

/**
 * Registers itself as the SurfaceTexture frame listener and as the renderer's output, so
 * beginFrame and endFrame below bracket drawing onto the window surface.
 */
class SightCameraBeautyView extends CameraView implements SurfaceTexture.OnFrameAvailableListener, Renderer.RenderOutput {

    /**
     * Render-thread message codes; any other code reaches handleGLMessage, which throws unless a
     * subclass handles it.
     */
    private static final int MSG_FRAME_AVAILABLE = 1;
    private static final int MSG_SET_SURFACE_TEXTURE = 2;
    private static final int MSG_RELEASE = 3;

    /**
     * Crop rectangle handed to the renderer with the input size; each surface rebind resets it to
     * the full preview size.
     */
    private Rect mRect = new Rect();
    /**
     * The render thread notifies this monitor in the finally block of handleSetSurfaceTexture, so
     * waiters in switchCamera and afterReopen wake even when the rebind fails.
     */
    private Object mCameraLock = new Object();

    protected BeautyRenderer mBeautyRender;
    private FFmpegMicEncoder mMicEncoder;
    private EglCore10 mEglCore10;
    private WindowSurface10 mWindowSurface;
    private HandlerThread mThread;
    /**
     * Volatile because getRenderHandler assigns it on the caller's thread, handleRelease clears it
     * on the render thread, and sendMsg reads it from any thread.
     */
    private volatile Handler mHandler;
    /**
     * Receives camera frames and is backed by mOriginalTexture; it is separate from
     * mSurfaceTexture, the view's display surface that initGl wraps.
     */
    private SurfaceTexture mCameraTexture;
    private Surface mSurface;

    private GlTexture mOriginalTexture;
    /**
     * Created only while a preprocessor is set; it then becomes the renderer's 2D input, filled
     * from the OES camera texture each frame.
     */
    private GlTexture mPreprocessTexture;
    private SightCameraView.FramePreprocessor mPreprocessor;

    protected FFmpegSessionConfig mSessionConfig;
    private FFmpegCameraEncoder mCameraEncoder;
    /**
     * handleSetSurfaceTexture also clears it when RealtimeBeautifyEncoder cannot be constructed,
     * so later rebuilds skip real-time beautify.
     */
    protected boolean mEnableRtBeautify = false;

    private RealtimeBeautifyEncoder mBeautyEncoder;

    public SightCameraBeautyView(Context context) {
        super(context);
    }

    /**
     * These values are copied into every session config that handleOnSurfaceTextureAvailable and
     * setupAVEncoder create.
     */
    public SightCameraBeautyView(Context context, int level, String crf, String preset) {
        super(context);
        mLevel = level;
        mCrf = crf;
        mPreset = preset;
    }

    public SightCameraBeautyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SightCameraBeautyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setBeautyValue(int value) {
        // The value is kept even without a renderer, because handleSetSurfaceTexture and every
        // frame read it later. A negative value such as -1 switches beauty off; 0 or more switches
        // it on and sets the strength.
        mBeautyValue = value;
        if (mBeautyRender != null) {
            mBeautyRender.setBeautyOn(mBeautyValue >= 0);
            mBeautyRender.setBeautyStrength(value);
        }
    }

    @Override
    public void setPreprocessor(SightCameraView.FramePreprocessor preprocessor) {
        this.mPreprocessor = preprocessor;
    }

    @Override
    protected void handleOnSurfaceTextureAvailable(SurfaceTexture st) {
        logger.d("handleOnSurfaceTextureAvailable");

        // Starts the render thread early, so a later sendMsg finds a live looper.
        getRenderHandler();
        if (mInitCameraAsync) {

            // A status of 0 is treated as still pending. It is checked again under the lock, so
            // the thread does not wait after initialization finished between the first check and
            // taking the lock. The wait has no timeout, and an interruption is only logged.
            if (mCameraStatus == 0) {
                synchronized (mCameraInitLock) {
                    if (mCameraStatus == 0) {
                        try {
                            mCameraInitLock.wait();
                        } catch (InterruptedException e) {
                            logger.e("InterruptedException:" + e.getMessage());
                        }
                    }
                }
            }

            // Status 1 abandons setup after reporting the error. Any other status re-lays out the
            // view on the UI thread when the parent is a SightCameraViewImpl.
            if (mCameraStatus == 1) {
                notifyOpenCameraError();

                return;

            } else {
                if (getParent() instanceof SightCameraViewImpl) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            reLayout();
                        }
                    });
                }
            }

        } else {
            // Synchronous path: the camera is opened here, and a failure reports the error and
            // stops before any encoder is built.
            try {
                initCamera(true);
            } catch (Exception e) {
                logger.e(e, "handleOnSurfaceTextureAvailable");

                notifyOpenCameraError();
                return;
            }
        }

        // The surface-ready time is recorded only when no permission request was timed.
        if (!mHasReqPermissionTime) {
            VideoBenchmark.getBundle("video_rec_").putLong("camera_surface_ready", System.nanoTime());
        }

        logger.d("Camera Time get surfaceTexture and init camera cost=" + (System.currentTimeMillis() - sCreateTime));

        // Builds the session config and video encoder the same way setupAVEncoder does; the
        // constructor's level, crf and preset override the created defaults.
        mSessionConfig = createConfig();
        mSessionConfig.cpu_level = mLevel;
        mSessionConfig.crf = mCrf;
        mSessionConfig.preset = mPreset;
        mCameraEncoder = createCameraEncoder(mCamera, mSessionConfig, this, mCameraFacing,
                mRotation);

        // Keeps the real-time beauty encoder pointed at the newly created video encoder.
        if (mBeautyEncoder != null) {
            mBeautyEncoder.setEncoder(mCameraEncoder);
        }

        try {
            if (enableAudio) {
                mMicEncoder = new FFmpegMicEncoder(mSessionConfig);
                mMicEncoder.setRecordListener(mListener);
                mMicEncoder.setVideoRecordListener(this);
                mMicEncoder.setMute(mMute);
            }
        } catch (Exception e) {
            // Returning here means listeners never receive notifyPrepared after a microphone
            // failure.
            notifyMicError();
            return;
        }

        notifyMicOpen();

        // When dynPermissionCheck is true, notifyPrepared is delayed 150 ms on the main looper;
        // otherwise it runs at once on the current thread.
        if (VideoDeviceWrapper.dynPermissionCheck()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyPrepared();
                }
            }, 150);
        } else {
            notifyPrepared();
        }
    }

    @Override
    public Camera switchCamera() {
        if (isSwitching) {
            logger.d(this + " switchCamera isSwitching return");
            return null;
        }
        isSwitching = true;

        boolean needResume = mCameraEncoder.isRecording();
        logger.d(this + " switchCamera needResume " + needResume);
        if (needResume) {
            mCameraEncoder.setIsRecording(false);
        }

        releaseCamera();
        if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        try {
            initCamera(true);
        } catch (Exception e) {
            logger.e(e, "switchCamera");
            // Clears the guard on failure so that later switches are not blocked for good.
            isSwitching = false;

            notifyOpenCameraError();
            return null;
        }

        // sendMsg returns false when no render thread is alive, and then nobody would notify the
        // lock, so the wait is skipped.
        if (sendMsg(MSG_SET_SURFACE_TEXTURE)) {
            synchronized (mCameraLock) {
                try {
                    mCameraLock.wait(2000);
                } catch (InterruptedException e) {
                    logger.e("InterruptedException:" + e.getMessage());
                }
            }
        }

        logger.d("MSG_SET_SURFACE_TEXTURE process done");

        if (needResume) {
            mCameraEncoder.switchCamera(mCamera, mCameraFacing);
            mCameraEncoder.setIsRecording(true);
        } else {
            setup();
        }

        mCameraEncoder.setOrientation(mCameraFacing);
        isSwitching = false;
        return mCamera;
    }

    @Override
    protected Map<String, String> getRecordParams() {
        Map<String, String> params = new HashMap<String, String>();

        if (mSessionConfig != null) {
            params.put("audioSamplerate", String.valueOf(mSessionConfig.getAudioSamplerate()));
        } else {
            logger.d("getRecordParams audiosamplerate defualt=16000");
            params.put("audioSamplerate", String.valueOf(16000));
        }

        return params;
    }

    @Override
    public Camera reopenCamera(int nextFacing) {
        releaseCamera();

        try {
            initCamera(true);
        } catch (Exception e) {
            logger.e(e, "reopenCamera");
            notifyOpenCameraError();
            return null;
        }

        if (checkAudioPermission(nextFacing)) {
            afterReopen();
        }

        return mCamera;
    }

    @Override
    protected void afterReopen() {
        if (sendMsg(MSG_SET_SURFACE_TEXTURE)) {
            synchronized (mCameraLock) {
                try {
                    mCameraLock.wait(2000);
                } catch (InterruptedException e) {
                    logger.e("InterruptedException:" + e.getMessage());
                }
            }
        }

        logger.d("MSG_SET_SURFACE_TEXTURE process done");
        setup();
        mCameraEncoder.setOrientation(mCameraFacing);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        logger.d(this + "###onSurfaceTextureSizeChanged w:" + width + ", h:" + height);
        sendMsg(MSG_SET_SURFACE_TEXTURE);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // stopRecord(true) releases the camera and queues MSG_RELEASE, which frees GL and ends the
        // render thread.
        logger.d(this + "###onSurfaceTextureDestroyed");
        stopRecord(true);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        logger.d("onWindowFocusChanged hasWindowFocus: " + hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        logger.d("onDetachedFromWindow");
        stopRecord(true);
        pingQuit();
    }

    @Override
    public boolean isSupportLiveBeauty() {
        // Live beauty needs both live mode and the real-time beautify flag.
        return isLive() && mEnableRtBeautify;
    }

    @Override
    public int startRecord() {
        // Set even when already recording, so that stopRecord(true) logs the end event once for
        // the session.
        hasStart = true;

        // Returns 0 when already recording or after a successful start, -1 when no output file can
        // be made, and otherwise the encoder's nonzero code. Both mSessionConfig and
        // mCameraEncoder must already exist.
        if (!isRecording()) {
            if (isLive()) {
                logStartTime = System.currentTimeMillis();
                // The trace id is assigned only on the first live start and then kept for later
                // sessions.
                if (traceId == 0) {
                    traceId = logStartTime;
                }

                loseCount = 0;

                logger.d("startRecord audioCurTimeStamp " + audioCurTimeStamp + ";videoCurTimeStamp=" + videoCurTimeStamp);

                mSessionConfig.audioInitTimeStamp = 0L;
                mSessionConfig.videoInitTimeStamp = 0L;
            } else {
                mSessionConfig.audioInitTimeStamp = 0L;
                mSessionConfig.videoInitTimeStamp = 0L;

                // Unless orientation is ignored, the recorded rotation follows the device
                // orientation at start time.
                if (!cameraParams.mIgnoreOrientation) {
                    mSessionConfig.rotate = OrientationDetector.getInstance(getContext())
                            .getDevOrientation();
                }

                String videoPath = VideoFileManager.mBaseDir;
                File outputFile;
                try {
                    outputFile = createVideoPath(videoPath);
                } catch (Exception e) {
                    logger.e(e.getMessage());

                    notifyOpenCameraError();
                    return -1;
                }

                if (outputFile == null) {
                    notifyOpenCameraError();
                    return -1;
                }

                // The output path goes into the config; any leftover file with that name is
                // deleted so the encoder starts fresh.
                mSessionConfig.vPublishUrl = outputFile.getAbsolutePath();

                if (outputFile.exists()) {
                    outputFile.delete();
                }
            }

            int ret = mCameraEncoder.start();

            behaviorLog(ret, System.currentTimeMillis() - logStartTime,
                    "re", "re_s", traceId, null);

            // The microphone starts only after the video encoder reports 0, so audio never runs
            // without video.
            if (ret == 0) {
                if (mMicEncoder != null) {
                    mMicEncoder.startRecording();
                }

            } else {
                notifyEncodeError(ret);

                return ret;
            }
        }
        return 0;
    }

    protected File createVideoPath(String videoPath) {
        // A fixed name means each recording replaces the previous one in the base directory;
        // subclasses can override this to choose another path.
        return new File(videoPath, "tmp.mp4");
    }

    public boolean isRecording() {
        if (mCameraEncoder != null) {
            return mCameraEncoder.isRecording();
        }
        return false;
    }

    @Override
    public void stopRecord(boolean release) {
        if (mMicEncoder != null) {
            mMicEncoder.stopRecording();
        }

        if (mCameraEncoder != null) {

            RecordVideoResult result = mCameraEncoder.stop();
            logger.d("stopRecord " + result + ";release=" + release);
        }

        if (release) {
            releaseCamera();
            sendMsg(MSG_RELEASE);

            if (hasStart) {
                hasStart = false;
                behaviorLog(logRet, System.currentTimeMillis() - logStartTime,
                        "re", "re_e", traceId, null);
            }
        }
    }

    @Override
    public void setup() {
        logger.i("setup");
        setupAVEncoder(false);
        notifyMicOpen();
        logger.i("setup end");
    }

    @Override
    protected void setupAVEncoder(boolean reInit) {
        mSessionConfig = createConfig();
        mSessionConfig.cpu_level = mLevel;
        mSessionConfig.crf = mCrf;
        mSessionConfig.preset = mPreset;
        mCameraEncoder = createCameraEncoder(mCamera, mSessionConfig, this, mCameraFacing,
                mRotation);

        if (mBeautyEncoder != null) {
            mBeautyEncoder.setEncoder(mCameraEncoder);
        }

        try {
            if (mMicEncoder != null) {
                mMicEncoder.stopRecording();
            }

            if (enableAudio) {
                mMicEncoder = new FFmpegMicEncoder(mSessionConfig);
                mMicEncoder.setRecordListener(mListener);
                mMicEncoder.setVideoRecordListener(this);
                mMicEncoder.setMute(mMute);
            }
        } catch (Exception e) {
            notifyMicError();
            return;
        }
    }

    /**
     * Factory that subclasses can override. The record listener is attached only when frame data
     * is enabled, matching the flag passed on the next line.
     */
    protected FFmpegCameraEncoder createCameraEncoder(Camera camera, FFmpegSessionConfig config, CameraView cameraView, int facing, int rotation) {
        FFmpegCameraEncoder cameraEncoder = new FFmpegCameraEncoder(camera, config, cameraView, facing, rotation);
        cameraEncoder.enableRtBeautify(mEnableRtBeautify);
        cameraEncoder.enableEventbus(mUseEventbus);
        if (isEnableFrameData()) {
            cameraEncoder.setRecordListener(mListener);
        }
        cameraEncoder.enableUseFrameData(isEnableFrameData());

        return cameraEncoder;
    }

    @Override
    protected void setMute() {
        // Each call flips the state. The new value goes to the current microphone encoder, and
        // mMute carries it to encoders created later.
        mMute = !mMute;
        logger.d("setMute mMute=" + mMute);
        if (mMicEncoder != null) {
            mMicEncoder.setMute(mMute);
        }
    }

    @Override
    protected void setLive(String liveType, String url) {
        super.setLive(liveType, url);

        // Updates only the current config; configs created later come from createConfig.
        if (mSessionConfig != null) {
            mSessionConfig.vPublishUrl = url;
        }
    }

    @Override
    public void enableRtBeautify(boolean enable) {
        mEnableRtBeautify = enable;
    }

    @Override
    public String getOutputPath() {
        if (mSessionConfig != null) {
            return mSessionConfig.vPublishUrl;
        }
        return null;
    }

    @Override
    public String getOutputId() {
        if (mSessionConfig != null) {
            return mSessionConfig.getVideoId();
        }
        return null;
    }

    /**
     * Wraps the view's SurfaceTexture in a Surface for the EGL window surface, and falls back to
     * the SurfaceTexture constructor if that throws. Making it current binds the context to the
     * render thread for all later GL calls.
     */
    private void initGl() {
        mEglCore10 = new EglCore10();
        mSurface = new Surface(mSurfaceTexture);
        try {
            mWindowSurface = new WindowSurface10(mEglCore10, mSurface, true);
        } catch (Exception e) {
            logger.e("Surface not support, try SurfaceTexture.");
            mWindowSurface = new WindowSurface10(mEglCore10, mSurfaceTexture);
        }
        mWindowSurface.makeCurrent();
    }

    /**
     * Called before each rebuild, from handleRelease and from the render thread's
     * uncaught-exception handler. Consumers of the GL objects go first and the window surface and
     * EGL context last, and fields are nulled so the next rebind recreates them.
     */
    public void releaseGl() {
        if (mBeautyEncoder != null) {
            mBeautyEncoder.release();
            mBeautyEncoder = null;
        }

        if (mCameraTexture != null) {
            mCameraTexture.release();
            mCameraTexture = null;
        }

        if (mBeautyRender != null) {
            mBeautyRender.unrealize();
        }

        if (mOriginalTexture != null) {
            mOriginalTexture.release();
        }

        if (mPreprocessTexture != null) {
            mPreprocessTexture.release();
        }

        if (mWindowSurface != null) {
            mWindowSurface.release();
            mWindowSurface = null;
        }

        if (mEglCore10 != null) {
            mEglCore10.release();
            mEglCore10 = null;
        }

        if (mPreprocessor != null && mPreprocessTexture != null) {
            mPreprocessor.onRelease();
        }

        if (mPreprocessTexture != null) {
            mPreprocessTexture.release();
            mPreprocessTexture = null;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        sendMsg(MSG_FRAME_AVAILABLE);
    }

    public void beginFrame() {
        // Framebuffer 0 is the window surface. It is cleared to transparent black, and the
        // viewport uses the preview size, not the view size.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, mPreviewSize.width, mPreviewSize.height);
    }

    public void endFrame() {
        // Presents the frame drawn since beginFrame.
        mWindowSurface.swapBuffers();
    }

    protected void handleGLMessage(Message msg) {
        // Subclasses override this for their own message codes. This exception is not caught by
        // RenderHandler, so it reaches the handler installed by setExceptionHandler, which
        // releases GL.
        throw new RuntimeException("Unexpected msg what=" + msg.what);
    }

    private boolean previewRunning(Camera camera) {
        // Calls the camera's previewEnabled method by reflection. If the lookup or the call fails,
        // the result stays true, so preview is stopped anyway.
        boolean run = true;
        try {
            Method m = camera.getClass().getDeclaredMethod("previewEnabled");
            run = (Boolean) m.invoke(camera);
        } catch (Exception e) {
            logger.e(e, "previewEnabled exception:" + e.getMessage());
        }
        logger.d("previewRunning enable: " + run);
        return run;
    }

    /**
     * Runs only on the render thread and rebuilds everything from scratch, including on a size
     * change. The argument is only logged; mSurfaceTexture is the display target.
     */
    private void handleSetSurfaceTexture(SurfaceTexture st) {
        logger.d("handleSetSurfaceTexture " + st);

        releaseGl();
        setExceptionHandler();

        // If reading the preview size throws, the buffer falls back to the view's current width
        // and height.
        try {
            mSurfaceTexture.setDefaultBufferSize(mPreviewSize.width, mPreviewSize.height);
        } catch (Exception e) {
            logger.e("handleSetSurfaceTexture, getParameters exception:" + e.getMessage());
            mSurfaceTexture.setDefaultBufferSize(getWidth(), getHeight());
        }

        try {
            // releaseGl just nulled mWindowSurface, so initGl runs on every rebind.
            if (mWindowSurface == null) {
                initGl();
            }

            // An external OES texture needs no size, because the camera stream defines it; its id
            // backs the new camera SurfaceTexture.
            mOriginalTexture = new GlTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0, 0);
            mCameraTexture = new SurfaceTexture(mOriginalTexture.getID());
            mCameraTexture.setOnFrameAvailableListener(SightCameraBeautyView.this);

            // Preview is stopped before the camera gets the new texture, and the encoder's
            // callback buffers are registered again before preview restarts.
            if (previewRunning(mCamera)) {
                logger.d("preview is running, stop it.");
                mCamera.stopPreview();
                if (mCameraEncoder != null) {
                    try {
                        mCameraEncoder.setCallbackBuffer(mCamera);
                    } catch (Exception e) {
                        logger.e(e, "resetCallbackBuffer error!");
                    }
                }
            }

            setPreviewTexture(mCameraTexture);

            if (mEnableRtBeautify) {
                try {
                    mBeautyEncoder = new RealtimeBeautifyEncoder(getContext(), mPreviewSize, mCameraEncoder, mSessionConfig);
                } catch (Throwable e) {
                    logger.e("RealtimeBeautifyEncoder construct error!");
                    mEnableRtBeautify = false;

                    if (mCameraEncoder != null) {
                        mCameraEncoder.enableRtBeautify(false);
                        mCameraEncoder.enableEventbus(mUseEventbus);
                    }
                }
            }

            mRect = new Rect(0, 0, mPreviewSize.width, mPreviewSize.height);
            mBeautyRender = createBeautyRenderer();

            int inputTextureId = mOriginalTexture.getID();
            doMoreBeautyRenderSetting(mBeautyRender);

            // With a preprocessor, the renderer reads the 2D texture that the preprocessor fills
            // each frame; otherwise it reads the OES camera texture directly.
            if (mPreprocessor != null) {
                logger.i("preprocessor is set");
                mBeautyRender.setInputTextureTarget(GLES20.GL_TEXTURE_2D);
                mPreprocessTexture = new GlTexture(GLES20.GL_TEXTURE_2D, mPreviewSize.width, mPreviewSize.height);
                inputTextureId = mPreprocessTexture.getID();
            }

            // The realize mode is 0 when the beauty config reports falcon beauty and 1 otherwise.
            mBeautyRender.realize(VideoDeviceWrapper.getBeautyConfig().isFalconBeauty()? 0: 1);
            mBeautyRender.setInputTexture(inputTextureId);
            mBeautyRender.setInputSize(mPreviewSize.width, mPreviewSize.height, mRect);
            mBeautyRender.setRenderOutput(this);
            mBeautyRender.setBeautyOn(mBeautyValue >= 0);

            startPreviewInner();
        } catch (Exception e) {
            logger.e("handleSetSurfaceTexture exp:" + e.getMessage());
        } finally {
            synchronized (mCameraLock) {
                mCameraLock.notifyAll();
            }
        }
    }

    /**
     * Factory hook; subclasses can supply a different renderer.
     */
    protected BeautyRenderer createBeautyRenderer() {
        return new BeautyRenderer(getContext().getAssets(), null);
    }

    /**
     * Reused every frame to hold the camera texture's transform without allocating.
     */
    float[] mTransform = new float[16];

    /**
     * updateTexImage must come first, because the transform matrix belongs to the latest image.
     * The output is reset to this view each frame because the real-time branch points it at
     * mBeautyEncoder. Exceptions are logged and drop only the current frame.
     */
    private void handleFrameAvailable() {
        try {
            mCameraTexture.updateTexImage();
            mBeautyRender.setInputSize(mPreviewSize.width, mPreviewSize.height, mRect);

            mCameraTexture.getTransformMatrix(mTransform);
            mBeautyRender.setInputTransform(mTransform);
            mBeautyRender.updateProgress(mBeautyValue);
            mBeautyRender.setRenderOutput(this);

            if (mPreprocessor != null) {
                mPreprocessor.onProcess(mOriginalTexture.getID(), mTransform, mPreprocessTexture.getID());
            }

            // The benchmark key is (beauty on?1:0, falcon?1:2, value). The third lookup writes its
            // condition the other way round but gives the same key: falcon true gives 1 in both
            // forms.
            BeautyBenchmark.getInstance(mBeautyValue >= 0 ? 1 : 0,
                    VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 1 : 2, mBeautyValue).begin();
            renderDraw();
            BeautyBenchmark.getInstance(mBeautyValue >= 0 ? 1 : 0,
                    VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 1 : 2, mBeautyValue).end();

            long time = BeautyBenchmark.getInstance(mBeautyValue >= 0 ? 1 : 0,
                    !VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 2 : 1,
                    mBeautyValue).getAverageTime();

            // Whenever the average time reported by the benchmark reaches 10 * 1000, the beauty
            // level is forced to 0. This repeats on every frame while the average stays that high.
            if (time >= 10 * 1000) {
                mBeautyRender.setBeautyLeval(0);
            }

            // Second pass: the same frame is drawn into the beauty encoder with the camera
            // transform.
            if (mEnableRtBeautify) {
                mBeautyRender.setRenderOutput(mBeautyEncoder);
                mBeautyEncoder.updateTransform(mTransform);
                renderDraw2();
            }

        } catch (Exception e) {
            logger.e(e, "SightCameraBeautyView handleFrameAvailable exp:");
        }
    }

    protected void renderDraw() {
        // First pass, drawn to the window surface through this view as the render output.
        mBeautyRender.draw();
    }

    protected void renderDraw2() {
        // Portrait uses the identity matrix. In landscape, device orientation 90 gives 90 and
        // anything else gives 270. With a front camera in a landscape activity these are swapped:
        // orientation 270 yields 90. This path casts the context to Activity.
        float[] matrix = GlUtil.IDENTITY_MATRIX;
        if (mSessionConfig.isLandscape()) {
            int orientation = OrientationDetector.getInstance(getContext()).getDevOrientation();
            int rotation;
            if (orientation == 90) {
                rotation = 90;
            } else {
                rotation = 270;
            }

            if (VideoUtils.isActivityLandscape((Activity) getContext()) && (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                if (orientation == 90) {
                    rotation = 270;
                } else {
                    rotation = 90;
                }
            }

            matrix = GlUtil.getRotateMatrix(rotation);
        }

        mBeautyRender.draw2(matrix);
    }

    /**
     * Called on the new renderer after it is created and before realize, so subclasses can
     * configure it.
     */
    protected void doMoreBeautyRenderSetting(BeautyRenderer render) {
        // sub class override it if need
    }

    private void handleRelease() {
        // Quitting the looper ends the thread after this message. Clearing both fields lets the
        // next getRenderHandler start a fresh thread.
        releaseGl();
        mThread.getLooper().quit();
        mThread = null;
        mHandler = null;
    }

    /**
     * Returns false when the thread is not alive or sending throws; callers use false to skip
     * waiting for a notify.
     */
    private boolean sendMsg(int msg) {
        try {
            getRenderHandler();
            if (mHandler != null && mHandler.getLooper() != null && mThread != null && mThread.isAlive()) {
                return mHandler.sendEmptyMessage(msg);
            }
        } catch (Exception ex) {
            logger.d("sendMsg exp :" + ex.toString());
        }
        return false;
    }

    private void setExceptionHandler() {
        // Installed on the render thread at every rebind, replacing the previous handler. It logs
        // the full stack trace and frees GL state.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                logger.e("uncaughtException###, thread name:" + t.getName() + ", thread id:" + t.getId() + ",ex:" + e.getMessage());

                StackTraceElement[] stackTraceElements = e.getStackTrace();
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < stackTraceElements.length; i++) {
                    sb.append(stackTraceElements[i].toString()).append("\n");
                }

                logger.e("exception stack:\n" + sb.toString());

                releaseGl();
            }
        });
    }

    /**
     * Synchronized so that concurrent callers cannot start two render threads.
     */
    protected synchronized Handler getRenderHandler() {
        if (mHandler == null) {
            mThread = new HandlerThread("BeautyRenderer");
            mThread.start();

            mHandler = new RenderHandler(SightCameraBeautyView.this, mThread.getLooper());
        }
        return mHandler;
    }

    /**
     * Maps the resolution ordinal to encoder dimensions: SD 368x640, HD 544x960, FHD 720x1280, QHD
     * 1080x1920. Other values keep the created defaults. Bitrate, fps and sample rate are copied
     * whenever record parameters exist. Landscape is only ever set to true here.
     */
    private FFmpegSessionConfig createConfig() {
        FFmpegSessionConfig config = FFmpegSessionConfig.create(getRecordType());

        if (mRecordParams != null) {
            if (mRecordParams.recordResolution == VideoRecordParameters.RESOLUTION_LEVEL.SD.ordinal()) {
                config.setVideoEncoderWidthHeight(368, 640);
            } else if (mRecordParams.recordResolution == VideoRecordParameters.RESOLUTION_LEVEL.HD.ordinal()) {
                config.setVideoEncoderWidthHeight(544, 960);
            } else if (mRecordParams.recordResolution == VideoRecordParameters.RESOLUTION_LEVEL.FHD.ordinal()) {
                config.setVideoEncoderWidthHeight(720, 1280);
            } else if (mRecordParams.recordResolution == VideoRecordParameters.RESOLUTION_LEVEL.QHD.ordinal()) {
                config.setVideoEncoderWidthHeight(1080, 1920);
            }

            config.setmVideoBitrate(mRecordParams.videoBitrate);
            config.setVideoFps(mRecordParams.fps);
            config.setAudioSamplerate(mRecordParams.getAudioSamplerate());
        }

        if (cameraParams.mLandscapeVideo) {
            config.setLandscape(true);
        }
        return config;
    }

    @Override
    public int getCameraType() {
        return 2;
    }

    /**
     * Dispatches render-thread messages to the view and drops them once the weak reference is
     * cleared.
     */
    private class RenderHandler extends Handler {

        private WeakReference<SightCameraBeautyView> mWeakRef;

        public RenderHandler(SightCameraBeautyView view, Looper looper) {
            super(looper);
            mWeakRef = new WeakReference<SightCameraBeautyView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            final SightCameraBeautyView view = mWeakRef.get();
            if (view == null) {
                return;
            }

            try {
                // lets the IOException handler below compile
                if (false) {
                    throw (IOException) null;
                }
                switch (what) {
                    case MSG_FRAME_AVAILABLE: {
                        view.handleFrameAvailable();
                        break;
                    }
                    case MSG_SET_SURFACE_TEXTURE: {
                        view.handleSetSurfaceTexture((SurfaceTexture) obj);
                        break;
                    }
                    case MSG_RELEASE: {
                        view.handleRelease();
                        break;
                    }
                    default: {
                        // Unknown codes go to the outer instance's handleGLMessage, so subclasses
                        // can add messages.
                        SightCameraBeautyView.this.handleGLMessage(msg);
                    }
                }
            } catch (IOException ex) {
                Logger.E("RenderHandler", "audio muxer release exp", ex, new Object[0]);
            }
        }
    }

}
