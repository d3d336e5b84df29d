/*
 * A single shared service that opens the camera through AntCameraManager, attaches a preview
 * surface, and forwards focus, flash, zoom and camera-switch requests to it. The service registers
 * itself as the manager's preview and focus callback, then passes each frame and focus result on
 * to listeners held only by weak references, so a listener that has been garbage-collected quietly
 * stops receiving events. applySurface reopens the camera with the configuration stored by
 * prepareCamera, so prepareCamera must be called first. Timing marks go to PerformStatistics for
 * the first frame of each session and for successful focus.
 */
package com.alipay.mobile.antcamera.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.alipay.mobile.antcamera.AntCameraInfoWrapper;
import com.alipay.mobile.antcamera.callbacks.ACCallbacks;
import com.alipay.mobile.antcamera.parameters.ACUserConfigure;
import com.alipay.mobile.antcamera.service.manager.AntCameraManager;
import com.alipay.mobile.antcamera.statistics.PerformStatistics;
import com.alipay.mobile.antcamera.utils.CameraUtils;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

import java.lang.ref.WeakReference;

public class AntCameraService implements ACCallbacks.FocusCallback, ACCallbacks.PreviewCallback {
    private AntCameraManager cameraManager;
    /**
     * Weak references keep the service from holding listeners alive; each field stays null until a
     * non-null listener is supplied.
     */
    private WeakReference<ACCallbacks.FocusCallback> focusCallback;
    private WeakReference<ACCallbacks.PreviewCallback> previewCallback;
    private ACUserConfigure configure;
    /**
     * True from opening until releaseCamera, which clears it so the next startPreview reopens the
     * camera.
     */
    private boolean previewing;
    /**
     * Volatile and written only inside the synchronized getInstance, so every thread sees the one
     * created instance.
     */
    private static volatile AntCameraService instance;
    /**
     * Cleared by prepareCamera so that the first-frame mark is recorded once per session.
     */
    private volatile boolean firstFrameArrived = false;

    /**
     * Lazy initialize
     * @return instance
     */
    public static synchronized AntCameraService getInstance() {
        // The class lock makes the check and the creation one step, so concurrent first calls
        // still create only one service.
        if (instance == null) {
            instance = new AntCameraService();
        }
        return instance;
    }

    /**
     * Constructor
     */
    private AntCameraService() {
        cameraManager = new AntCameraManager();
    }

    /**
     * User should invoke this method at first. Open camera.
     *
     * @param activity
     * @param configure
     * @param prepareCallback
     */
    public final void prepareCamera(Activity activity, ACUserConfigure configure, ACCallbacks.PrepareCallback prepareCallback) {
        PerformStatistics.getInstance().record("Fragment onCreate, prepareCamera");

        PerformStatistics.getInstance().markStart("Fragment onCreate");
        LogCameraProxy.info("AntCameraService", "prepareCamera, configure=" + configure);
        this.configure = configure;
        // With a null activity, the rotation and screen size already in configure are kept; with a
        // non-null activity, configure must not be null because it is written here.
        if (activity != null) {
            int displayRotation = CameraUtils.getDisplayRotation(activity);
            configure.setDisplayRotation(displayRotation);
            // getSize fills the point with the default display's width and height in pixels.
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            this.configure.setScreenSize(point);
        }


        // The prepare callback is set before openCamera so it is already in place while the camera
        // opens.
        cameraManager.setPrepareCallback(prepareCallback);
        cameraManager.openCamera(configure);
        // The service registers itself rather than the user's listener, so it can time the first
        // frame and forward frames to whichever listener is current.
        cameraManager.setPreviewCallback((ACCallbacks.PreviewCallback) this);
        previewing = true;
        firstFrameArrived = false;
    }

    /**
     * Wraps only the holder, so applySurface takes the holder branch, or throws if holder is null.
     */
    public final void startPreview(SurfaceHolder holder) {
        PreviewSurface previewSurface = new PreviewSurface(holder, null);
        applySurface(previewSurface);
    }

    /**
     * Wraps only the texture, so a null texture makes applySurface throw.
     */
    public final void startPreview(SurfaceTexture texture){
        PreviewSurface previewSurface = new PreviewSurface(null, texture);
        applySurface(previewSurface);
    }
    /**
     * Sets the preview surface and starts camera preview.
     *
     * @param surface config.
     */
    private void applySurface(PreviewSurface surface) {
        LogCameraProxy.info("AntCameraService", "startPreview, holder=" + surface);

        // After releaseCamera, the camera is reopened with the configuration from the last
        // prepareCamera.
        if (!previewing) {
            cameraManager.openCamera(configure);
            cameraManager.setPreviewCallback((ACCallbacks.PreviewCallback) this);
            previewing = true;
        }

        // The holder takes precedence; a surface with neither set ends in the RuntimeException.
        if (surface.getHolder() != null) {
            cameraManager.setSurfaceHolder(surface.getHolder());
        } else if (surface.getTexture() != null) {
            cameraManager.setSurfaceTexture(surface.getTexture());
        } else {
            throw new RuntimeException("Has not set surface holder or surface");
        }

        // Preview starts asynchronously and focus is requested right away; its result comes back
        // through onFocused.
        cameraManager.startPreviewAsync();
        Point point = new Point(0, 0);
        cameraManager.autoFocus((ACCallbacks.FocusCallback)this);
    }

    /**
     * Release all resources, for example: camera.
     */
    public final void releaseCamera() {
        LogCameraProxy.info("AntCameraService", "stopAndReleaseCamera");
        cameraManager.releaseCamera();
        previewing = false;
        LogCameraProxy.info("AntCameraService", PerformStatistics.getInstance().getReport());
    }

    /**
     * Set frame listener. Frame data delivers by this callback
     *
     * @param previewCallback listener
     */
    public final void setPreviewCallback(ACCallbacks.PreviewCallback previewCallback) {
        LogCameraProxy.info("AntCameraService", "setFrameListener, callback=" + previewCallback);
        // A null argument is ignored and the previous listener stays in place, so this method
        // cannot clear it.
        if(previewCallback != null) {
            this.previewCallback = new WeakReference<ACCallbacks.PreviewCallback>(previewCallback);
        }
    }

    /**
     * Do auto focus.
     *
     * @param point (x,y), only logged
     * @param focusCallback Callback by focus result.
     */
    public final void doFocus(Point point, ACCallbacks.FocusCallback focusCallback) {
        LogCameraProxy.info("AntCameraService", "doFocus, point=" + point + ", callback=" + focusCallback);
        if(focusCallback != null) {
            this.focusCallback = new WeakReference<ACCallbacks.FocusCallback>(focusCallback);
        }
        // The service always passes itself, so the result reaches onFocused, which forwards it to
        // the weakly held listener.
        cameraManager.autoFocus((ACCallbacks.FocusCallback) this);
    }

    /**
     * Switch flash light.
     */
    public final void switchFlashLight() {
        LogCameraProxy.info("AntCameraService", "switchFlashLight");
        // The toggle is decided by the manager's current flash state, not by state kept here.
        if (cameraManager.isFlashOn())
            closeFlashLight();
        else
            openFlashLight();
    }

    /**
     * Open flash light
     */
    private void openFlashLight() {
        LogCameraProxy.info("AntCameraService", "openFlashLight");
        cameraManager.openFlash();
    }

    /**
     * Close flash light
     */
    private void closeFlashLight() {
        LogCameraProxy.info("AntCameraService", "closeFlashLight");
        cameraManager.closeFlash();
    }

    /**
     * Switch the preview camera, front or back.
     */
    public final void switchCamera() {
        LogCameraProxy.info("AntCameraService", "switchCamera");
        cameraManager.switchCamera(true);
    }

    /**
     * Reads the configuration from the manager, not the copy stored by prepareCamera.
     */
    public final ACUserConfigure getConfigure() {
        return cameraManager.getConfigure();
    }

    /**
     * Do zoom out
     */
    public final void doZoomOut() {
        LogCameraProxy.info("AntCameraService", "doZoomOut");
        cameraManager.zoomOut();
    }

    /**
     * Do zoom in
     */
    public final void doZoomIn() {
        LogCameraProxy.info("AntCameraService", "doZoomIn");
        cameraManager.zoomIn();
    }

    /**
     * Value of current zoom
     *
     * @return current zoom
     */
    public final int getZoom() {
        return cameraManager.getZoom();
    }

    /**
     * Get instance of camera which we are using
     *
     * @return instance of current camera
     */
    public final Camera getCamera() {
        return cameraManager.getCamera();
    }

    public final int getMaxZoom() {
        Camera camera = cameraManager.getCamera();
        // Fetches fresh parameters on each call and reports 0 while no camera is open.
        return camera != null ? camera.getParameters().getMaxZoom() : 0;
    }

    public final int getCameraId() {
        return cameraManager.getCameraId();
    }

    public final boolean isOpened() {
        return cameraManager.isFlashEnabled();
    }

    /**
     * Set flash light on or off
     *
     * @param isTurnOn flash on or off
     */
    public final void setTorch(boolean isTurnOn) {
        LogCameraProxy.info("AntCameraService", "setTorch, torch=" + isTurnOn);
        if (isTurnOn)
            cameraManager.openFlash();
        else
            cameraManager.closeFlash();
    }

    @Override
    public void onPreviewFrame(byte[] data, AntCameraInfoWrapper wrapper) {
        // Frames are dropped when no listener is set or the listener has been collected.
        if(previewCallback != null && previewCallback.get() != null) {
            previewCallback.get().onPreviewFrame(data, wrapper);
        }
        // Only the first frame after prepareCamera is recorded; later frames skip this.
        if(!firstFrameArrived) {
            firstFrameArrived = true;
            PerformStatistics.getInstance().record("First Frame Arrived");
        }
    }

    @Override
    public void onFocused(boolean isFocused, AntCameraInfoWrapper wrapper) {
        LogCameraProxy.info("AntCameraService", "onFocused, success=" + isFocused + ", info=" + wrapper);
        if(focusCallback != null && focusCallback.get() != null) {
            focusCallback.get().onFocused(isFocused, wrapper);
        }
        // Only a successful focus is recorded, although failures are still forwarded to the
        // listener.
        if(isFocused) {
            PerformStatistics.getInstance().record("OnFocused!");
        }
    }
}
