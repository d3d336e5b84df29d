/*
 * Drives one android.hardware.Camera from its own background HandlerThread. Public methods run on
 * the caller's thread and only post numbered messages. CameraHandler2 runs those messages one at a
 * time, in the order they were posted, and checks its private state before touching the camera.
 * Opening moves the state from Preparing to Prepared (or Error), starting preview moves it to
 * Running, stop-and-unlock moves it to Paused, a picture moves it back to Prepared, and release
 * moves it to Released. The camera and its negotiated sizes live in cameraInfo, which both threads
 * read. Callbacks and preview surfaces are held only through weak references, and a surface must
 * be set before the start-preview message runs.
 */
package com.alipay.mobile.antcamera.service.manager;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.SurfaceHolder;

import com.alipay.mobile.antcamera.AntCameraInfoWrapper;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.callbacks.ACPictureCallbacks;
import com.alipay.mobile.antcamera.exceptions.HardwareException;
import com.alipay.mobile.antcamera.opers.AntCameraInterface;
import com.alipay.mobile.antcamera.opers.AntCameraInterfaceImpl;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.parameters.ParameterHelper;
import com.alipay.mobile.antcamera.service.AntCameraInfo;
import com.alipay.mobile.antcamera.statistics.PerformStatistics;
import com.alipay.mobile.antcamera.utils.CameraInterfaceUtils;
import com.alipay.mobile.antcamera.utils.CameraUtils;
import com.alipay.mobile.antcamera.utils.FpsCalculator;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;
import com.alipay.mobile.antcamera.utils.StateBase.State;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * The manager registers itself with the camera as both preview-frame listener and error listener,
 * so onPreviewFrame and onError are its entry points for camera events.
 */
public final class AntCameraManager implements Camera.PreviewCallback, Camera.ErrorCallback {
    private final String TAG = AntCameraManager.class.getSimpleName();

    /**
     * Runs every camera operation on the looper passed in. Its state field is read and written
     * only from its own methods, so state is confined to that thread and needs no locking.
     */
    private final class CameraHandler2 extends Handler {
        private State state;

        public CameraHandler2(Looper looper) {
            super(looper);
            state = State.Idle;
        }

        @Override
        public final void handleMessage(Message msg) {
            // Message codes without a case here, such as 4 or 6, are dropped with no log. Cases 10
            // and 11 only check the state.
            switch (msg.what) {
                case 0:
                    // The configure object is the one openCamera already stored. It is assigned
                    // again here so the handler thread uses the object carried by this particular
                    // message.
                    configure = (ACUserConfigure) msg.obj;
                    recordStep("Open " + configure.getFacing() + " Camera");
                    LogCameraProxy.info(TAG, "handleMessage, OPEN, mConfigure=" + configure);
                    // Open goes ahead from any state not listed here, such as Idle, Released or
                    // Error, so an open that failed can simply be posted again.
                    if (state == State.Running || state == State.Prepared ||
                            state == State.Preparing || state == State.Paused) {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                        return;
                    }
                    // When obj is not a PrepareCallback, callback stays null, and doOpenCamera
                    // then reports to the callback registered through setPrepareCallback, if that
                    // one is still reachable.
                    ACCallbacks.PrepareCallback callback = null;
                    if (msg.obj != null && msg.obj instanceof ACCallbacks.PrepareCallback) {
                        callback = (ACCallbacks.PrepareCallback) msg.obj;
                    }
                    doOpenCamera(callback);
                    LogCameraProxy.info(TAG, "handleMessage, OPEN finished, mCameraInfo.camera=" + cameraInfo.camera);
                    return;
                case 1:
                    LogCameraProxy.info(TAG, "handleMessage, RELEASE");
                    // Release is accepted from every other state, including Idle and Error;
                    // doRelease copes with a null camera.
                    if (state == State.Releasing || state == State.Released) {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                        return;
                    }
                    doRelease();
                    LogCameraProxy.info(TAG, "handleMessage, RELEASE finished");
                    return;
                case 2:
                    LogCameraProxy.info(TAG, "handleMessage, RECONNECT");
                    // Reconnect is only valid after STOP_PREVIEW_AND_UNLOCK has left the camera
                    // Paused. processParams then reapplies the configuration and the frame buffer,
                    // and startPreview moves the state to Running. If reconnect throws
                    // IOException, the state stays Paused.
                    if (state != State.Paused) {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                        return;
                    }
                    if (cameraInfo.camera != null) {
                        try {
                            cameraInfo.camera.reconnect();
                            processParams();
                            startPreview();
                        } catch (IOException e) {
                            LogCameraProxy.logException(TAG, e);
                        }
                    }
                    LogCameraProxy.info(TAG, "handleMessage, RECONNECT finished");
                    return;
                case 3:
                    LogCameraProxy.info(TAG, "handleMessage, STOP_PREVIEW_AND_UNLOCK");
                    if (state != State.Running) {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                        return;
                    }
                    if (cameraInfo.camera != null) {
                        try {
                            // The preview callback is cleared before stopPreview so no frame
                            // arrives during the stop. Unlock hands the camera to another process
                            // such as a media recorder. The state becomes Paused only if all three
                            // calls succeed; otherwise it stays Running.
                            CameraInterfaceUtils.setPreviewCallback(cameraInfo.camera, null);
                            cameraInfo.camera.stopPreview();
                            cameraInfo.camera.unlock();
                            state = State.Paused;
                        } catch (Exception e) {
                            LogCameraProxy.logException(TAG, e);
                        }
                    }
                    LogCameraProxy.info(TAG, "handleMessage, STOP_PREVIEW_AND_UNLOCK finished");
                    return;
                case 5:
                    LogCameraProxy.info(TAG, "handleMessage, START_PREVIEW_ASYNC");
                    // Start preview has effect only from Prepared, which means after an open or
                    // after a picture. Any other state is ignored, with no warning.
                    if (state == State.Prepared) {
                        startPreview();
                    }
                    LogCameraProxy.info(TAG, "handleMessage, START_PREVIEW_ASYNC finished");
                    return;
                case 7:
                    LogCameraProxy.info(TAG, "handleMessage, AUTO_FOCUS");
                    if (state != State.Running) {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                        return;
                    }
                    // obj is cast to FocusCallback with no type check, so a message 7 must carry a
                    // focus callback. autoFocus posts it that way.
                    final ACCallbacks.FocusCallback focusCallback = (ACCallbacks.FocusCallback) msg.obj;
                    if (cameraInfo.camera != null) {
                        cameraInfo.camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public final void onAutoFocus(boolean success, Camera camera) {
                                focusCallback.onFocused(success, AntCameraInfoWrapper.wrap(cameraInfo));
                                // Once the result is reported in a continuous focus mode,
                                // cancelAutoFocus posts message 8. On Android, cancelling lets
                                // continuous focusing resume after the one-shot focus.
                                if (parameterHelper.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                                        || parameterHelper.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                                    cancelAutoFocus();
                                }
                            }
                        });
                    }
                    LogCameraProxy.info(TAG, "handleMessage, AUTO_FOCUS finished");
                    return;
                case 8:
                    LogCameraProxy.info(TAG, "handleMessage, CANCEL_AUTO_FOCUS");
                    if (state != State.Running) {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                        return;
                    }
                    if (cameraInfo.camera != null) {
                        cameraInfo.camera.cancelAutoFocus();
                    }
                    LogCameraProxy.info(TAG, "handleMessage, CANCEL_AUTO_FOCUS finished");
                    return;
                case 12:
                    LogCameraProxy.info(TAG, "handleMessage, DO_ZOOM_IN");
                    if (state != State.Running) {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                        return;
                    }
                    if (cameraInfo.camera != null) {
                        // Zoom-in passes direction 2 and zoom-out, below, passes direction 1.
                        // parameterHelper works out the new zoom step from the current camera.
                        parameterHelper.zoomByDirection(cameraInfo.camera,
                                2);
                    }
                    LogCameraProxy.info(TAG, "handleMessage, DO_ZOOM_IN finished");
                    return;
                case 13:
                    LogCameraProxy.info(TAG, "handleMessage, DO_ZOOM_OUT");
                    if (state != State.Running) {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                        return;
                    }
                    if (cameraInfo.camera != null) {
                        parameterHelper.zoomByDirection(cameraInfo.camera,
                                1);
                    }
                    LogCameraProxy.info(TAG, "handleMessage, DO_ZOOM_OUT finished");
                    return;
                case 9:
                    LogCameraProxy.info(TAG, "handleMessage, SET_DISPLAY_ORIENTATION");
                    if (state != State.Running) {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                        return;
                    }
                    if (cameraInfo.camera != null) {
                        // arg1 carries the display rotation. It is combined with the id of the
                        // open camera to give the preview orientation, just as processParams does
                        // with the configured rotation.
                        int displayRotation = msg.arg1;
                        int orientation = CameraUtils.getDisplayOrientation(displayRotation, cameraInterface.getCameraId());
                        CameraInterfaceUtils.setDisplayOrientation(cameraInfo.camera, orientation);
                        LogCameraProxy.warn(TAG, "Open Camera, orientation=" + orientation);
                    }
                    LogCameraProxy.info(TAG, "handleMessage, SET_DISPLAY_ORIENTATION finished");
                    return;
                case 14:
                    LogCameraProxy.info(TAG, "handleMessage, OPEN_FLASH_TORCH, mCameraInfo.camera=" + cameraInfo.camera);
                    if (state != State.Running) {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                        return;
                    }
                    if (cameraInfo.camera != null) {
                        // flashOn is set only after openFlash returns without throwing and the
                        // camera exists. An exception from ParameterHelper escapes handleMessage
                        // instead of being logged.
                        ParameterHelper.openFlash(cameraInfo.camera);
                        flashOn = true;
                    }
                    LogCameraProxy.info(TAG, "handleMessage, OPEN_FLASH_TORCH finished");
                    return;
                case 15:
                    LogCameraProxy.info(TAG, "handleMessage, CLOSE_FLASH_TORCH");
                    if (state != State.Running) {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                        return;
                    }
                    if (cameraInfo.camera != null) {
                        ParameterHelper.closeFlash(cameraInfo.camera);
                        // isFlashOn reports this flag. isFlashEnabled reads the actual flash mode
                        // from the camera parameters instead, so the two can differ.
                        flashOn = false;
                    }
                    LogCameraProxy.info(TAG, "handleMessage, CLOSE_FLASH_TORCH finished");
                    return;
                case 17:
                    LogCameraProxy.info(TAG, "handleMessage, ZOOM_TO_VALUE");
                    if (state != State.Running) {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                        return;
                    }
                    if (cameraInfo.camera != null) {
                        int level = msg.arg1;
                        parameterHelper.zoomToValue(cameraInfo.camera, level);
                    }
                    LogCameraProxy.info(TAG, "handleMessage, ZOOM_TO_VALUE finished");
                    return;
                case 16:
                    LogCameraProxy.info(TAG, "handleMessage, TAKE_PICTURE_ASYNC");
                    if (state != State.Running)
                    {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                        return;
                    }
                    // Until startPreviewAsync runs again, focus, zoom, flash and another picture
                    // are all rejected, because each of them requires Running.
                    final ACPictureCallbacks callbacks = (ACPictureCallbacks) msg.obj;
                    takePicture(callbacks);
                    // takePicture stops the hardware preview, so a start preview is needed again.
                    state = State.Prepared;
                    LogCameraProxy.info(TAG, "handleMessage, TAKE_PICTURE_ASYNC finished");
                    return;
                // These two codes only log a warning when the state is not Running and otherwise
                // do nothing.
                case 10:
                    if (state != State.Running)
                    {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                    }
                    return;
                case 11:
                    if (state != State.Running)
                    {
                        LogCameraProxy.warn(TAG, "State Error, mState=" + state);
                    }
                    return;
            }

        }

        /**
         * Applies the user configuration to a freshly opened or reconnected camera and copies what
         * parameterHelper settled on into cameraInfo. It needs cameraInfo.camera and configure to
         * be non-null. Any exception propagates to the caller: in doOpenCamera it becomes error
         * -6, and in the reconnect case only IOException is caught.
         */
        private void processParams()
        {
            LogCameraProxy.debug(TAG, "processParams");
            // Registering the error listener here means it is restored after every open and
            // reconnect.
            cameraInfo.camera.setErrorCallback(AntCameraManager.this);
            int orientation = CameraUtils.getDisplayOrientation(configure.getDisplayRotation(),
                    cameraInterface.getCameraId());
            CameraInterfaceUtils.setDisplayOrientation(cameraInfo.camera, orientation);
            LogCameraProxy.debug(TAG, "processParams, orientation=" + orientation);
            // The getters below are read only after configure has run on this camera, so
            // cameraInfo holds the values parameterHelper chose for it rather than those of a
            // previous camera.
            parameterHelper.configure(cameraInfo.camera, configure);
            cameraInfo.width = parameterHelper.getPreviewWidth();
            cameraInfo.height = parameterHelper.getPreviewHeight();
            cameraInfo.format = parameterHelper.getPreviewFormat();
            cameraInfo.previewSizes = parameterHelper.getPreviewSizes();
            cameraInfo.pictureWidth = parameterHelper.getPictureWidth();
            cameraInfo.pictureHeight = parameterHelper.getPictureHeight();
            cameraInfo.pictureSizes = parameterHelper.getPictureSizes();
            cameraInfo.focusMode = parameterHelper.getFocusMode();
            cameraInfo.supportedFocusModes = parameterHelper.getSupportedFocusModes();
            // A buffer is queued before the manager is registered as frame listener.
            // onPreviewFrame queues the buffer again after each frame.
            CameraInterfaceUtils.addCallbackBuffer(cameraInfo.camera, cameraInfo.getBuffer());
            CameraInterfaceUtils.setPreviewCallback(cameraInfo.camera, AntCameraManager.this);
            LogCameraProxy.debug(TAG, "processParams done");
        }

        /**
         * The callback passed in takes priority over the one registered with setPrepareCallback,
         * and at most one of them is told the result. A HardwareException reports code -1. Any
         * other exception, for example from processParams after the camera opened, releases the
         * camera, resets cameraInfo and reports code -6. Both failure paths leave the state as
         * Error.
         */
        private void doOpenCamera(ACCallbacks.PrepareCallback callback) {
            LogCameraProxy.debug(TAG, "openCamera, prepareCallback=" + callback);
            state = State.Preparing;
            try {
                cameraInfo.camera = cameraInterface.openCamera(configure.getFacing());
                recordStep("Open Camera Finished, process params now!");
                LogCameraProxy.debug(TAG, "openCamera, mCameraInterface.openCamera finished, mCameraInfo.camera=" + cameraInfo.camera);
                processParams();
                recordStep("Process Params Finished");
                state = State.Prepared;
                if (callback != null)
                {
                    callback.onPrepared(AntCameraInfoWrapper.wrap(cameraInfo));
                }
                else if (prepareCallback != null && prepareCallback.get() != null)
                {
                    prepareCallback.get().onPrepared(AntCameraInfoWrapper.wrap(cameraInfo));
                }
            } catch (HardwareException e) {
                state = State.Error;
                if (callback != null)
                    callback.onError(-1,
                            "Open camera failed, please check the permission!");
                else if (prepareCallback != null && prepareCallback.get() != null)
                    prepareCallback.get().onError(-1,
                            "Open camera failed, please check the permission!");
                LogCameraProxy.logException(TAG, e);
                return;
            } catch (Exception e) {
                state = State.Error;
                // Without this release the opened camera would stay held while the manager sits in
                // Error, and a later open of the same device could fail.
                if (cameraInfo.camera != null) {
                    try {
                        cameraInterface.releaseCamera(cameraInfo.camera);
                    } catch (Exception ex) {
                        LogCameraProxy.logException(TAG, ex);
                    }
                    cameraInfo.reset();
                }
                if (callback != null)
                    callback.onError(-6,
                            "process parameters failed!");
                else if (prepareCallback != null && prepareCallback.get() != null)
                    prepareCallback.get().onError(-6,
                            "process parameters failed!");
                LogCameraProxy.logException(TAG, e);
                return;
            }
            LogCameraProxy.debug(TAG, "openCamera done");
        }

        /**
         * Each step has its own try block, so a failing stopPreview still lets the camera be
         * released. cameraInfo and flashOn are reset only when a camera existed, but the state
         * ends as Released in every case, which makes a second release message a no-op.
         */
        private void doRelease() {
            LogCameraProxy.debug(TAG, "releaseCamera");
            state = State.Releasing;
            if (cameraInfo.camera != null) {
                try {
                    CameraInterfaceUtils.setPreviewCallback(cameraInfo.camera, null);
                    cameraInfo.camera.stopPreview();
                } catch (Exception e) {
                    LogCameraProxy.logException(TAG, e);
                }

                try {
                    cameraInterface.releaseCamera(cameraInfo.camera);
                } catch (Exception e) {
                    LogCameraProxy.logException(TAG, e);
                    if (errorCallback != null && errorCallback.get() != null) {
                        errorCallback.get();
                    }
                }
                cameraInfo.reset();
                flashOn = false;
            }
            state = State.Released;
            LogCameraProxy.debug(TAG, "releaseCamera finished");
        }

        /**
         * A SurfaceHolder takes priority over a SurfaceTexture when both are set and still
         * reachable. With neither set, an error is logged and startPreview is still attempted. The
         * state becomes Running only if startPreview does not throw; otherwise it stays Prepared
         * or Paused.
         */
        private void startPreview()
        {
            recordStep("Before StartPreview");
            if (cameraInfo.camera != null)
            {
                if ((surfaceHolder != null) && (surfaceHolder.get() != null))
                {
                    try
                    {
                        cameraInfo.camera.setPreviewDisplay(surfaceHolder.get());
                    }
                    catch (IOException e)
                    {
                        LogCameraProxy.logException(TAG, e);
                    }
                }
                else if ((surfaceTexture != null) && (surfaceTexture.get() != null))
                {
                    try
                    {
                        cameraInfo.camera.setPreviewTexture(surfaceTexture.get());
                    }
                    catch (IOException e)
                    {
                        LogCameraProxy.logException(TAG, e);
                    }
                }
                else
                {
                    if ((errorCallback != null) && (errorCallback.get() != null))
                        errorCallback.get();
                    LogCameraProxy.error(TAG, "has not set surface or texture before start preview");
                }
                try
                {
                    // The buffer and frame listener are registered again because
                    // STOP_PREVIEW_AND_UNLOCK clears the listener before pausing.
                    CameraInterfaceUtils.addCallbackBuffer(cameraInfo.camera, cameraInfo.getBuffer());
                    CameraInterfaceUtils.setPreviewCallback(cameraInfo.camera, AntCameraManager.this);
                    cameraInfo.camera.startPreview();
                    state = State.Running;
                }
                catch (Exception e)
                {
                    LogCameraProxy.logException(TAG, e);
                    if ((errorCallback != null) && (errorCallback.get() != null))
                        errorCallback.get();
                }
                recordStep("StartPreview Finished");
            }
        }
    }

    /**
     * Written on the caller's thread by openCamera and switchCamera, and read on the handler
     * thread. switchCamera changes facing on this same object.
     */
    private ACUserConfigure configure;
    private CameraHandler2 handler;
    private AntCameraInterface cameraInterface;
    private ParameterHelper parameterHelper;
    /**
     * Set and cleared only on the handler thread (flash messages and doRelease), and read by
     * isFlashOn on any thread.
     */
    private boolean flashOn;
    private FpsCalculator fpsCalculator;
    /**
     * Shared by both threads. The handler fills it during open and clears it on release, while the
     * getters and onPreviewFrame read it.
     */
    private AntCameraInfo cameraInfo;
    /**
     * The listeners and surfaces are held weakly, so the manager does not keep them alive. Once
     * one is collected, the code that uses it skips it.
     */
    private WeakReference<ACCallbacks.PreviewCallback> previewCallback;
    private WeakReference<ACCallbacks.PrepareCallback> prepareCallback;
    private WeakReference<Object> errorCallback;
    private WeakReference<SurfaceHolder> surfaceHolder;
    private WeakReference<SurfaceTexture> surfaceTexture;
    private PerformStatistics statistics;

    /**
     * Each manager starts its own background-priority looper thread. Every camera call posted
     * through the handler runs there, one at a time, in posting order.
     */
    public AntCameraManager() {
        HandlerThread handlerThread = new HandlerThread("CameraOper", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new CameraHandler2(handlerThread.getLooper());
        cameraInterface = new AntCameraInterfaceImpl();
        parameterHelper = new ParameterHelper();
        fpsCalculator = new FpsCalculator();
        cameraInfo = new AntCameraInfo();
        statistics = PerformStatistics.getInstance();
    }

    /**
     * configure is stored on the caller's thread right away, so getConfigure and switchCamera see
     * it before the handler runs. arg1 and arg2 are -1 and are not read by the OPEN case.
     */
    public final void openCamera(ACUserConfigure configure) {
        LogCameraProxy.info(TAG, "openCamera, configure=" + configure);
        this.configure = configure;
        Message message = handler.obtainMessage(0, -1, -1, configure);
        handler.sendMessage(message);
    }

    /**
     * Posts release, open and start preview in that order. Because the looper handles them in
     * sequence, the old camera is fully released before the new one opens. With autoClearData
     * true, Back becomes Front and Front becomes Back, and any other facing is left as is. With
     * false, the same camera is reopened. openCamera must have been called first, since configure
     * is dereferenced here.
     */
    public final void switchCamera(boolean autoClearData) {
        LogCameraProxy.info(TAG, "switchCamera, needSwitch=" + autoClearData);
        releaseCamera();
        if (autoClearData) {
            ACUserConfigure.CameraFace cameraFace = this.configure
                    .getFacing();
            if (cameraFace == ACUserConfigure.CameraFace.Back)
                this.configure.setFacing(ACUserConfigure.CameraFace.Front);
            else if (cameraFace == ACUserConfigure.CameraFace.Front)
                this.configure.setFacing(ACUserConfigure.CameraFace.Back);
        }

        openCamera(this.configure);
        startPreviewAsync();
    }

    public final ACUserConfigure getConfigure() {
        return configure;
    }

    public final void releaseCamera() {
        LogCameraProxy.info(TAG, "releaseCamera");
        handler.sendEmptyMessage(1);
    }

    /**
     * Posted right after an open, this runs only after the open finishes. It starts preview only
     * if the open reached Prepared.
     */
    public final void startPreviewAsync() {
        LogCameraProxy.info(TAG, "startPreviewAsync");
        handler.sendEmptyMessage(5);
    }

    /**
     * Passing null keeps the earlier registration instead of clearing it. The same holds for the
     * prepare callback and for both surfaces.
     */
    public final void setPreviewCallback(ACCallbacks.PreviewCallback callback) {
        if (callback != null)
            previewCallback = new WeakReference<>(callback);
    }

    public final void setPrepareCallback(ACCallbacks.PrepareCallback callback) {
        if (callback != null)
            prepareCallback = new WeakReference<>(callback);
    }

    /**
     * Must be set before the start-preview message runs. If both a holder and a texture are set,
     * startPreview uses the holder.
     */
    public final void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        LogCameraProxy.info(TAG, "setSurfaceHolder, holder=" + surfaceHolder);
        if (surfaceHolder == null)
            return;
        this.surfaceHolder = new WeakReference<>(surfaceHolder);
    }

    public final void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        LogCameraProxy.info(TAG, "setSurfaceTexture, texture=" + surfaceTexture);
        if (surfaceTexture == null)
            return;
        this.surfaceTexture = new WeakReference<>(surfaceTexture);
    }

    /**
     * parameterHelper is checked on the caller's thread. When auto focus is not available, nothing
     * is posted and focusCallback is never called.
     */
    public final void autoFocus(ACCallbacks.FocusCallback focusCallback) {
        LogCameraProxy.info(TAG, "autoFocus, callback=" + focusCallback);
        if (parameterHelper.isAutoFocus()) {
            Message message = handler.obtainMessage(7, -1, -1, focusCallback);
            handler.sendMessage(message);
        }
    }

    /**
     * Posted only when auto focus is available, matching the check in autoFocus. The handler
     * additionally requires Running.
     */
    public final void cancelAutoFocus() {
        LogCameraProxy.info(TAG, "cancelAutoFocus");
        if (parameterHelper.isAutoFocus())
            handler.sendEmptyMessage(8);
    }

    /**
     * Like the other posting methods, this returns at once. The handler ignores it unless the
     * state is Running when it runs.
     */
    public final void zoomIn() {
        LogCameraProxy.info(TAG, "zoomIn");
        handler.sendEmptyMessage(12);
    }

    public final void zoomOut() {
        LogCameraProxy.info(TAG, "zoomOut");
        handler.sendEmptyMessage(13);
    }

    public final void openFlash()
    {
        LogCameraProxy.info(TAG, "openFlash");
        handler.sendEmptyMessage(14);
    }

    public final void closeFlash() {
        LogCameraProxy.info(TAG, "closeFlash");
        handler.sendEmptyMessage(15);
    }

    /**
     * Reflects the last flash message handled, not the camera's parameters. See isFlashEnabled.
     */
    public final boolean isFlashOn() {
        return flashOn;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if ((previewCallback != null) && (previewCallback.get() != null))
            previewCallback.get().onPreviewFrame(data, AntCameraInfoWrapper.wrap(cameraInfo));
        CameraInterfaceUtils.addCallbackBuffer(camera, cameraInfo.getBuffer());
        fpsCalculator.countFrame();
    }

    @Override
    public final void onError(int i, Camera camera) {
        if (i == 2)
        {
            LogCameraProxy.error(TAG, "Camera.CAMERA_ERROR_EVICTED");
            if ((errorCallback != null) && (errorCallback.get() != null))
            {
                errorCallback.get();
            }
        }
        else if (i == 100)
        {
            LogCameraProxy.error(TAG, "Camera.CAMERA_ERROR_SERVER_DIED, try restart camera!");
            switchCamera(false);
        }
        else
        {
            LogCameraProxy.error(TAG, "Camera.CAMERA_ERROR_UNKNOWN");
            if ((errorCallback != null) && (errorCallback.get() != null))
            {
                errorCallback.get();
            }
        }
    }

    /**
     * Forwards a milestone label to the shared PerformStatistics instance. Open and startPreview
     * call it at each step.
     */
    public final void recordStep(String content) {
        statistics.record(content);
    }

    /**
     * Reads the camera directly on the caller's thread. It returns -1 when no camera is open, when
     * parameters come back null, or when the read throws; otherwise it returns the current zoom
     * index.
     */
    public final int getZoom() {
        int zoom = -1;
        try {
            if (cameraInfo.camera == null)
                return zoom;
            Camera.Parameters parameters = CameraInterfaceUtils.getParameters(cameraInfo.camera);
            if (parameters == null)
                return zoom;
            zoom = parameters.getZoom();
        } catch (Exception e) {
            LogCameraProxy.logException(TAG, e);
        }
        return zoom;
    }

    /**
     * Hands out the raw camera object, which other threads can reach while the handler thread is
     * still using it.
     */
    public final Camera getCamera() {
        return cameraInfo.camera;
    }

    public final int getPreviewWidth() {
        return cameraInfo.width;
    }

    public final int getPreviewHeight() {
        return cameraInfo.height;
    }

    /**
     * Delegates to cameraInterface, which is the same id the handler uses for display orientation.
     */
    public final int getCameraId() {
        return cameraInterface.getCameraId();
    }

    /**
     * True only when the current flash mode is FLASH_MODE_ON or FLASH_MODE_TORCH. With no camera,
     * null parameters or an exception, it returns false.
     */
    public final boolean isFlashEnabled() {
        boolean enabled = false;
        try {
            if (cameraInfo.camera == null)
                return enabled;
            Camera.Parameters parameters = CameraInterfaceUtils.getParameters(cameraInfo.camera);
            if (parameters == null)
                return enabled;
            String flashMode = parameters.getFlashMode();
            enabled = Camera.Parameters.FLASH_MODE_ON.equals(flashMode) ||
                    Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode);
        } catch (Exception e) {
            LogCameraProxy.logException(TAG, e);
        }
        return enabled;
    }

    /**
     * Builds the shutter, raw, postview and jpeg callbacks that Camera.takePicture takes. Each
     * picture stage checks the matching field of callbacks, so callbacks must be non-null. With no
     * camera, nothing is requested, but the TAKE_PICTURE case still sets the state to Prepared.
     */
    private void takePicture(final com.alipay.mobile.antcamera.callbacks.ACPictureCallbacks callbacks)
    {
        if (cameraInfo.camera != null) {
            // The shutter callback is empty; it is passed anyway so the camera receives a shutter
            // callback object.
            android.hardware.Camera.ShutterCallback mShutter = new android.hardware.Camera.ShutterCallback() {
                @Override
                public void onShutter(){
                }
            };
            android.hardware.Camera.PictureCallback mRaw = new android.hardware.Camera.PictureCallback()
            {
                @Override
                public void onPictureTaken(byte[] data, android.hardware.Camera camera)
                {
                    if (callbacks.rawCallback != null) {
                        AntCameraInfoWrapper.wrap(cameraInfo);
                    }
                }
            };
            android.hardware.Camera.PictureCallback mPostView = new android.hardware.Camera.PictureCallback()
            {
                @Override
                public void onPictureTaken(byte[] data, android.hardware.Camera camera)
                {
                    if (callbacks.postviewCallback != null) {
                        AntCameraInfoWrapper.wrap(cameraInfo);
                    }
                }
            };
            android.hardware.Camera.PictureCallback mJpeg = new android.hardware.Camera.PictureCallback()
            {
                @Override
                public void onPictureTaken(byte[] data, android.hardware.Camera camera)
                {
                    if (callbacks.jpegCallback != null) {
                        AntCameraInfoWrapper.wrap(cameraInfo);
                    }
                }
            };
            cameraInfo.camera.takePicture(mShutter, mRaw, mPostView, mJpeg);
        }
    }
}
