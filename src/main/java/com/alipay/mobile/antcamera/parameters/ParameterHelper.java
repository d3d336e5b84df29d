/*
 * Chooses and applies Android camera parameters from candidate values derived from a user
 * configuration, then keeps what the camera reports so callers can read preview size and format,
 * picture size, focus mode and zoom range. configure drives everything: it first tries to restore
 * a cached flattened parameter string, and otherwise rebuilds the attributes and runs the
 * selection steps in a fixed order, each step re-reading the camera's parameters, trying
 * candidates in preference order and stopping at the first one the camera accepts. The zoom fields
 * filled during configuration are then used by zoomByDirection and zoomToValue, while the static
 * flash helpers work on any camera and share no state.
 */
package com.alipay.mobile.antcamera.parameters;

import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;

import com.alipay.mobile.antcamera.exceptions.ParameterException;
import com.alipay.mobile.antcamera.utils.CameraInterfaceUtils;
import com.alipay.mobile.antcamera.utils.CameraUtils;
import com.alipay.mobile.antcamera.utils.LogCameraProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Camera Settings
 *
 */
public final class ParameterHelper {

    /**
     * Filled by logParameters at the end of a full configure; configure replays it only while the
     * configuration it is given equals userConfigure.
     */
    private String                flattenedParams; // cache parameters

    /**
     * Holds the candidate values for each parameter key ("des-fps", "picture-size",
     * "preview-size", "focus-mode", "scene-mode", "fast-open"); configure rebuilds it on every
     * full run before any selection step reads it.
     */
    private CameraAttrs           cameraAttrs     = new CameraAttrs();
    /**
     * Stored before the selection steps run and compared with equals, so an equal configuration
     * reaches the cached path only after flattenedParams has also been set.
     */
    private ACUserConfigure    userConfigure;                                                    // 从外部传进来的配置

    /**
     * False when the chosen focus mode is infinity, fixed or EDOF, true for any other mode.
     */
    private boolean               autoFocus;

    /**
     * The preview fields hold the values left in the parameters after selectPreviewSize, not only
     * the values that were asked for.
     */
    private int                   previewWidth;
    private int                   previewHeight;
    private int                   previewFormat;
    /**
     * Stays null until selectPreviewSize runs with at least one preview-size candidate.
     */
    private List<Camera.Size>     previewSizes;

    private int                   pictureWidth;
    private int                   pictureHeight;
    /**
     * Stays null until selectPictureSize runs with at least one picture-size candidate.
     */
    private List<Camera.Size>     pictureSizes;

    private String                focusMode;
    private List<String>          supportedFocusModes;

    /**
     * Both flags come from the camera in selectZoomMode; applyZoom prefers smooth zoom when both
     * are true.
     */
    private boolean               zoomSupported;
    private boolean               smoothZoomSupported;

    /**
     * minZoom is the camera's zoom when selectZoomMode ran, so the zoom methods never go below
     * that starting level.
     */
    private int                   minZoom;
    private int                   currentZoom;
    private int                   maxZoom;
    /**
     * Step for zoomByDirection, at least 1, computed in selectZoomMode.
     */
    private int                   zoomInterval;
    /**
     * Zero until the first zoomByDirection call, which sets it to the direction passed; after that
     * no shown code changes it.
     */
    private int                   zoomDirection;

    // GETTER
    public final boolean isAutoFocus() {
        return autoFocus;
    }

    public final int getPreviewWidth() {
        return previewWidth;
    }

    public final int getPreviewHeight() {
        return previewHeight;
    }

    public final int getPreviewFormat() {
        return previewFormat;
    }

    /**
     * May be null if configure has not run or no preview-size candidate was given.
     */
    public final List<Camera.Size> getPreviewSizes() {
        return previewSizes;
    }

    public final List<Camera.Size> getPictureSizes() {
        return pictureSizes;
    }

    public final List<String> getSupportedFocusModes() {
        return supportedFocusModes;
    }

    public final int getPictureWidth() {
        return pictureWidth;
    }

    public final int getPictureHeight() {
        return pictureHeight;
    }

    public final String getFocusMode() {
        return focusMode;
    }

    /**
     * Moves currentZoom one zoomInterval in the given direction and clamps it, e.g. range 0 to 30
     * with step 1 and currentZoom 30: zooming in stays at 30. Any direction other than 1 or 2
     * leaves currentZoom as it is but still applies it.
     */
    public final void zoomByDirection(Camera camera, int direction) {
        LogCameraProxy.debug("ParameterHelper", "doZoomToValue, direction=" + direction);

        // Only the first direction is kept; applyZoom compares later directions with it to decide
        // whether to stop a running smooth zoom.
        if (zoomDirection == 0) {
            zoomDirection = direction;
        }

        // 1: zoom in, 2: zoom out
        if (direction == 1) {
            currentZoom += zoomInterval;
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
            }
        } else if (direction == 2) {
            currentZoom -= zoomInterval;
            if (currentZoom < minZoom) {
                currentZoom = minZoom;
            }
        }

        applyZoom(camera, direction, currentZoom);
    }

    /**
     * Clamps val into minZoom to maxZoom, e.g. range 0 to 60 with val 75 gives 60. currentZoom is
     * not updated, so a later zoomByDirection steps from its old value.
     */
    public final void zoomToValue(Camera camera, int val) {
        LogCameraProxy.debug("ParameterHelper", "doZoomToValue, val=" + val);

        int resultVal = val;
        if (resultVal < minZoom) {
            resultVal = minZoom;
        }
        if (resultVal > maxZoom) {
            resultVal = maxZoom;
        }

        // Passing the stored zoomDirection means applyZoom's direction check always matches on
        // this path, so it never calls stopSmoothZoom.
        applyZoom(camera, zoomDirection, resultVal);
    }

    /**
     * Every failure, including a null camera or null parameters, is logged and swallowed, so
     * callers get no sign that the zoom was not applied.
     */
    private void applyZoom(Camera camera, int direction, int zoom) {
        try {
            // 硬件检查
            if (camera == null) {
                throw new RuntimeException("Camera is null!");
            }
            Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
            if (params == null) {
                throw new ParameterException();
            }

            // With smooth zoom the target goes to startSmoothZoom and the parameters object is not
            // written back.
            if (smoothZoomSupported) {
                // A direction that differs from the first recorded one stops the smooth zoom in
                // progress before a new one starts.
                if (zoomDirection != direction) {
                    camera.stopSmoothZoom();
                }
                // The registered listener ignores all callbacks.
                camera.setZoomChangeListener(new Camera.OnZoomChangeListener() {

                    @Override
                    public void onZoomChange(int zoomValue, boolean stopped, Camera zoomCamera) {
                    }
                });
                camera.startSmoothZoom(zoom);
            } else {
                // When neither zoom kind is supported, nothing reaches the camera.
                if (zoomSupported) {
                    params.setZoom(zoom);
                    CameraInterfaceUtils.setParameters(camera, params);
                }
            }

        } catch (ParameterException ex) {
            LogCameraProxy.error("ParameterHelper", ex);
        } catch (Exception ex) {
            LogCameraProxy.error("ParameterHelper", ex);
        }

    }

    /**
     * Catches every exception, so a null camera that throws a RuntimeException inside
     * openFlashTorch is only logged.
     */
    public static void openFlash(Camera camera) {
        try {
            openFlashTorch(camera); // open normal flash
        } catch (ParameterException e) {
            LogCameraProxy.error("ParameterHelper", e);
        } catch (Exception e) {
            LogCameraProxy.error("ParameterHelper", e);
        }
    }

    /**
     * Like openFlash, any failure inside closeFlashTorch is logged and not passed to the caller.
     */
    public static void closeFlash(Camera camera) {

        LogCameraProxy.debug("ParameterHelper", "closeFlash");

        try {
            closeFlashTorch(camera); // close normal flash
        } catch (ParameterException e) {
            LogCameraProxy.error("ParameterHelper", e);
        } catch (Exception e) {
            LogCameraProxy.error("ParameterHelper", e);
        }
    }
    /**
     * Picks the first supported mode in the order torch, on, auto. If the list is non-empty but
     * has none of these, the flash mode is left unchanged and the parameters are still written
     * back.
     */
    private static void openFlashTorch(Camera camera) throws ParameterException {

        LogCameraProxy.debug("ParameterHelper", "openFlashTorch");

        // 硬件检查
        if (camera == null) {
            LogCameraProxy.warn("ParameterHelper", "openFlashTorch, camera is null!!");

            throw new RuntimeException("Camera is null!");
        }
        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {

            LogCameraProxy.warn("ParameterHelper", "openFlashTorch, parameters is null!!");
            throw new ParameterException();
        }

        // A null or empty list sends the code to the else branch, which forces torch mode even
        // though no mode is listed.
        List<String> flashModes = params.getSupportedFlashModes();
        // Check if camera flash exists
        if (null != flashModes && flashModes.size() > 0) {
            if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                LogCameraProxy.debug("ParameterHelper", "openFlashTorch, FLASH_MODE_TORCH");

            } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                LogCameraProxy.debug("ParameterHelper", "openFlashTorch, FLASH_MODE_ON");

            } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                LogCameraProxy.debug("ParameterHelper", "openFlashTorch, FLASH_MODE_AUTO");

            }
        } else {
            LogCameraProxy.warn("ParameterHelper",
                             "openFlashTorch, supportedFlashModes is null, force set FLASH_MODE_TORCH");
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }

        // A rejected write is only logged, and "openFlashTorch done" is logged whether or not it
        // worked.
        try {
            CameraInterfaceUtils
                .setParameters(camera, params);
        } catch (Exception ex) {
            LogCameraProxy.error("ParameterHelper", ex);
        }
        LogCameraProxy.warn("ParameterHelper", "openFlashTorch done");

    }

    /**
     * Sets FLASH_MODE_OFF without checking the supported modes, unlike openFlashTorch.
     */
    private static void closeFlashTorch(Camera camera) throws ParameterException {

        LogCameraProxy.debug("ParameterHelper", "closeFlashTorch");

        // 硬件检查
        if (camera == null) {
            LogCameraProxy.warn("ParameterHelper", "closeFlashTorch, camera is null!!");
            throw new RuntimeException("Camera is null!");
        }
        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            LogCameraProxy.warn("ParameterHelper", "closeFlashTorch, parameters is null!!");
            throw new ParameterException();
        }

        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

        try {
            CameraInterfaceUtils.setParameters(camera,
                                                                              params);
        } catch (Exception ex) {
            LogCameraProxy.error("ParameterHelper", ex);
        }

        LogCameraProxy.debug("ParameterHelper", "closeFlashTorch done");
    }

    /**
     * Candidates from "des-fps" look like "15000-30000", split at the first '-' into min 15000 and
     * max 30000, and are tried in order until the camera accepts one. Integer.parseInt runs
     * outside the try, so a non-numeric candidate ends the method with an exception that configure
     * logs.
     */
    private void selectFpsRange(Camera camera) throws ParameterException {
        // 硬件检查
        if (camera == null) {
            throw new RuntimeException("Camera is null!");
        }
        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            throw new ParameterException();
        }

        // The supported ranges are only logged and do not limit which candidates are tried.
        List<int[]> supportedFps = params.getSupportedPreviewFpsRange();
        if (supportedFps != null) {
            for (int[] fps : supportedFps) {
                LogCameraProxy.debug("ParameterHelper", "selectFpsRange, supported fps is (" + fps[0]
                                                  + " ~ " + fps[1] + ")");
            }
        }

        CameraAttrs.ParamAttrib att = cameraAttrs
            .getParamAttrib("des-fps");
        if (att != null && att.values != null) {
            for (String fps : att.values) {
                int index = fps.indexOf('-');
                if (index != -1) {
                    int min = Integer.parseInt(fps.substring(0, index));
                    int max = Integer.parseInt(fps.substring(index + 1));
                    try {
                        // The range is written to the camera; a rejected range moves on to the
                        // next candidate.
                        params.setPreviewFpsRange(min, max);
                        CameraInterfaceUtils.setParameters(camera, params);
                        break;
                    } catch (Throwable e) {
                        LogCameraProxy.warn("ParameterHelper",
                                         "selectFpsRange, set (" + min + ", " + max + ") failed!!");
                    }
                }
            }
        }

        // Reads the range from the local parameters object, so it shows the last range put into
        // it, whether or not the camera accepted it.
        int[] currentFps = new int[2];
        params.getPreviewFpsRange(currentFps);
        LogCameraProxy.debug("ParameterHelper", "selectFpsRange, current Fps is ("
                                          + currentFps[0] + " ~ " + currentFps[1] + ")");

    }

    /**
     * Candidates look like "1280x720": a candidate is tried only if it occurs in the joined
     * supported list, e.g. "1920x1080;1280x720;", then is split at 'x' into width 1280 and height
     * 720. The first one the camera accepts ends the loop.
     */
    private void selectPictureSize(Camera camera) throws ParameterException {
        // 硬件检查
        if (camera == null) {
            throw new RuntimeException("Camera is null!");
        }
        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            throw new ParameterException();
        }

        CameraAttrs.ParamAttrib att = cameraAttrs
            .getParamAttrib("picture-size");
        if (att != null && att.values != null) {
            // The supported list is read only when there are candidates; a null list throws, which
            // also skips the width and height update below.
            pictureSizes = params.getSupportedPictureSizes();
            if (pictureSizes == null) {
                throw new ParameterException();
            }
            StringBuilder sb = new StringBuilder();
            for (Camera.Size sz : pictureSizes) {
                sb.append(sizeToString(sz));
            }
            final String supportedSize = sb.toString();
            LogCameraProxy.debug("ParameterHelper", "selectPictureSize, supportedSize="
                                              + supportedSize);

            params.flatten();
            for (String size : att.values) {
                if (supportedSize.contains(size)) {
                    int index = size.indexOf('x');
                    if (index != -1) {
                        int width = Integer.parseInt(size.substring(0, index));
                        int height = Integer.parseInt(size.substring(index + 1));

                        params.setPictureSize(width, height);

                        try {
                            CameraInterfaceUtils.setParameters(camera, params);
                            break;
                        } catch (Throwable tr) {
                            LogCameraProxy.warn("ParameterHelper",
                                             "selectPictureSize, set " + size + " failed!!");
                        }
                    }
                }
            }
        }

        // Picture width and height are taken from the local parameters, so with no candidates they
        // are the camera's current picture size.
        Camera.Size sz = params.getPictureSize();
        pictureWidth = sz.width;
        pictureHeight = sz.height;

        LogCameraProxy.debug("ParameterHelper", "selectPictureSize, finally size is "
                                          + pictureWidth + "x" + pictureHeight);

    }

    /**
     * Works like selectPictureSize but for preview sizes, and also records the preview format the
     * parameters hold.
     */
    private void selectPreviewSize(Camera camera) throws ParameterException {
        // 硬件检查
        if (camera == null) {
            throw new RuntimeException("Camera is null!");
        }
        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            throw new ParameterException();
        }

        CameraAttrs.ParamAttrib att = cameraAttrs
            .getParamAttrib("preview-size");
        if (att != null && att.values != null) {
            // A null supported list throws ParameterException, so previewWidth, previewHeight and
            // previewFormat keep their earlier values.
            previewSizes = params.getSupportedPreviewSizes();
            if (previewSizes == null) {
                throw new ParameterException();
            }
            StringBuilder sb = new StringBuilder();
            for (Camera.Size sz : previewSizes) {
                sb.append(sizeToString(sz));
            }
            final String supportedSize = sb.toString();
            LogCameraProxy.debug("ParameterHelper", "selectPreviewSize, supportedSize="
                                              + supportedSize);

            params.flatten();
            for (String size : att.values) {
                if (supportedSize.contains(size)) {
                    int index = size.indexOf('x');
                    if (index != -1) {
                        int width = Integer.parseInt(size.substring(0, index));
                        int height = Integer.parseInt(size.substring(index + 1));
                        params.setPreviewSize(width, height);

                        try {
                            CameraInterfaceUtils.setParameters(camera, params);
                            break;
                        } catch (Throwable tr) {
                            LogCameraProxy.warn("ParameterHelper",
                                             "selectPreviewSize, set " + size + " failed!!");
                        }
                    }
                }
            }
        }

        // With no candidates these are the camera's current preview size and format.
        final Camera.Size cameraSize = params.getPreviewSize();
        previewWidth = cameraSize.width;
        previewHeight = cameraSize.height;
        previewFormat = params.getPreviewFormat();

        LogCameraProxy.debug("ParameterHelper", "selectPreviewSize, finally size is "
                                          + previewWidth + "x" + previewHeight
                                          + ", preview format=" + previewFormat);

    }

    /**
     * Must run before selectFocusAreaAndMetering, whose QR-code branch reads minZoom and maxZoom
     * set here.
     */
    private void selectZoomMode(Camera camera) throws ParameterException {
        // 硬件检查
        if (camera == null) {
            throw new RuntimeException("Camera is null!");
        }
        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            throw new ParameterException();
        }

        zoomSupported = params.isZoomSupported();
        smoothZoomSupported = params.isSmoothZoomSupported();

        // The zoom range starts at the camera's present zoom level, and currentZoom is reset to it
        // on every full configure.
        minZoom = params.getZoom();
        currentZoom = minZoom;
        maxZoom = params.getMaxZoom();

        final float interval = 100f;
        // About one percent of the zoom range per step, rounded to nearest: min 0 and max 99 gives
        // (99 / 100) + 0.5 = 1.49, so the step is 1; the step is never below 1, so
        // zoomByDirection always moves on a small range.
        zoomInterval = Math.max(1, (int) (((maxZoom - minZoom) / interval) + 0.5f));

        LogCameraProxy.debug("ParameterHelper", "selectZoomMode, support=(" + zoomSupported + ", "
                                          + smoothZoomSupported + "), mCurrentZoom="
                                          + currentZoom + ", zoom range=(" + minZoom + "-"
                                          + maxZoom + "), interval=" + zoomInterval);

    }

    /**
     * Sets focus and metering areas from the configured scene mode, using the Camera API's -1000
     * to 1000 coordinate space. Four of the modes meter the whole frame with weight 600.
     * ScanQRCode uses the central square from -400 to 400, which is 40% of each side, with weight
     * 800 for both focus and metering, and also zooms in.
     */
    @SuppressWarnings("ResourceType")
    private void selectFocusAreaAndMetering(Camera camera) throws ParameterException {
        // 硬件检查
        if (camera == null) {
            throw new RuntimeException("Camera is null!");
        }
        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            throw new ParameterException();
        }

        // A maximum of 0 means the camera does not support that kind of area, so the matching
        // setter is skipped.
        int maxFocusAreas = params.getMaxNumFocusAreas();
        int maxMeteringAreas = params.getMaxNumMeteringAreas();
        List<Camera.Area> curFocusAreas = params.getFocusAreas();
        List<Camera.Area> curMetAreas = params.getMeteringAreas();

        logFocusAreas("selectFocusAreaAndMetering, focusAreas=", curFocusAreas);
        logFocusAreas("selectFocusAreaAndMetering, meteringAreas=", curMetAreas);

        CameraAttrs.ParamAttrib att = cameraAttrs
            .getParamAttrib("scene-mode");
        if (att != null && att.sceneMode != null) {
            Rect area = null;
            Camera.Area focusArea = null;
            List<Camera.Area> areas = null;

            switch (att.sceneMode) {
                case OnlyPreview: {
                    area = new Rect(-1000, -1000, 1000, 1000);
                    focusArea = new Camera.Area(area, 600);
                    areas = new ArrayList<Camera.Area>();
                    areas.add(focusArea);

                    if (maxMeteringAreas > 0) {
                        params.setMeteringAreas(areas);
                    }
                }
                    break;
                case TakePhotos: {
                    area = new Rect(-1000, -1000, 1000, 1000);
                    focusArea = new Camera.Area(area, 600);
                    areas = new ArrayList<Camera.Area>();
                    areas.add(focusArea);

                    if (maxMeteringAreas > 0) {
                        params.setMeteringAreas(areas);
                    }
                }
                    break;
                case TakeVideos:
                {
                    area = new Rect(-1000, -1000, 1000, 1000);
                    focusArea = new Camera.Area(area, 600);
                    areas = new ArrayList<Camera.Area>();
                    areas.add(focusArea);

                    if (maxMeteringAreas > 0) {
                        params.setMeteringAreas(areas);
                    }
                }
                    break;
                case PreviewForAR: {
                    area = new Rect(-1000, -1000, 1000, 1000);
                    focusArea = new Camera.Area(area, 600);
                    areas = new ArrayList<Camera.Area>();
                    areas.add(focusArea);

                    if (maxMeteringAreas > 0) {
                        params.setMeteringAreas(areas);
                    }
                }
                    break;
                case ScanQRCode:
                    area = new Rect(-400, -400, 400, 400);
                    focusArea = new Camera.Area(area, 800);
                    areas = new ArrayList<Camera.Area>();
                    areas.add(focusArea);

                    if (maxFocusAreas > 0) {
                        params.setFocusAreas(areas);
                    }
                    if (maxMeteringAreas > 0) {
                        params.setMeteringAreas(areas);
                    }

                    // Sets zoom to 30% of the range, e.g. min 0 and max 99 gives 0 + 0.3 * 99 =
                    // 29.7, cast to 29. currentZoom is updated as well, so later zoom steps start
                    // from there.
                    if (minZoom >= 0 && maxZoom >= 0 && minZoom < maxZoom) {
                        currentZoom = (int) (minZoom + 0.3f * (maxZoom - minZoom));
                        params.setZoom(currentZoom);
                        LogCameraProxy.debug("ParameterHelper",
                                         "selectFocusAreaAndMetering, in ScanQRCode, set zoom to "
                                                 + currentZoom);
                    }
                    break;
            }

            // A single write covers all scene modes. Unlike the size and fps steps it is not
            // wrapped, so a rejected write ends the method and configure logs it.
            CameraInterfaceUtils.setParameters(camera, params);
        }

        List<Camera.Area> curFocusAreas2 = params.getFocusAreas();
        List<Camera.Area> curMetAreas2 = params.getMeteringAreas();
        logFocusAreas("selectFocusAreaAndMetering Finished, focusAreas=", curFocusAreas2);
        logFocusAreas("selectFocusAreaAndMetering Finished, meteringAreas=", curMetAreas2);

    }

    /**
     * Tries each "focus-mode" candidate the camera lists as supported, in order, keeping the first
     * one the camera accepts.
     */
    private void selectFocusMode(Camera camera) throws ParameterException {
        // 硬件检查
        if (camera == null) {
            throw new RuntimeException("Camera is null!");
        }
        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            throw new ParameterException();
        }

        CameraAttrs.ParamAttrib att = cameraAttrs
            .getParamAttrib("focus-mode");
        if (att != null && att.values != null) {
            for (String f : att.values) {
                if (CameraUtils.isSupported(f, params.getSupportedFocusModes())) {

                    params.setFocusMode(f);

                    try {
                        CameraInterfaceUtils.setParameters(camera, params);
                        break;
                    } catch (Throwable tr) {
                        LogCameraProxy.warn("ParameterHelper",
                                         "selectFocusMode, set " + f + " failed!!");
                    }

                }
            }
        }

        // The final mode, the supported list and autoFocus all come from the local parameters, so
        // with no accepted candidate they reflect the camera's existing focus mode.
        focusMode = params.getFocusMode();
        supportedFocusModes = params.getSupportedFocusModes();
        autoFocus = isAdjustableFocusMode(focusMode);

        LogCameraProxy.debug("ParameterHelper",
                         "selectFocusMode, finally, focus mode is " + focusMode);

    }

    /**
     * Writes each extra key/value pair from the "fast-open" attribute one at a time, so one
     * rejected pair is logged and the remaining pairs are still tried.
     */
    private void applyFastOpen(Camera camera) throws ParameterException {
        // 硬件检查
        if (camera == null) {
            throw new RuntimeException("Camera is null!");
        }
        Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
        if (params == null) {
            throw new ParameterException();
        }

        CameraAttrs.ParamAttrib att = cameraAttrs
            .getParamAttrib("fast-open");
        if (att != null && att.extras != null && att.extras.size() > 0) {
            params.flatten();
            Set<String> keys = att.extras.keySet();
            // Pairs are applied in the key-set order of the extras map.
            for (String key : keys) {
                String val = att.extras.get(key);
                params.set(key, val);
                try {
                    CameraInterfaceUtils.setParameters(camera, params);
                    LogCameraProxy.debug("ParameterHelper", "fastOpen, set <" + key + ", " + val + "> success!");
                } catch (Throwable tr) {
                    LogCameraProxy.warn("ParameterHelper", "fastOpen, set <" + key + ", " + val + "> failed!");
                }
            }
        } else {
            LogCameraProxy.debug("ParameterHelper", "fastOpen, has no key-values");
        }

    }

    /**
     * Either restores the cached flattened parameters or runs the full selection pipeline, and
     * never throws for failures inside the steps.
     */
    public final void configure(Camera camera, ACUserConfigure configure)  {

        // 配置未变时直接恢复缓存的parameters，避免重复配置
        if (userConfigure != null && userConfigure.equals(configure)
            && !TextUtils.isEmpty(flattenedParams)) {
            // The parameters object is fetched once for the null check and again for use. If
            // restoring fails, control falls through to a full configure.
            if (camera != null && CameraInterfaceUtils.getParameters(camera) != null) {
                Camera.Parameters params = CameraInterfaceUtils.getParameters(camera);
                params.unflatten(flattenedParams);

                try {
                    CameraInterfaceUtils.setParameters(camera, params);
                    // A successful restore returns before userConfigure, cameraAttrs or the stored
                    // getters' values change.
                    return;
                } catch (Exception e) {
                    LogCameraProxy.error("ParameterHelper",
                                     e);
                }
            }
        }

        userConfigure = configure;

        // Rebuilds the candidate lists for this camera and configuration before any select step
        // reads them.
        cameraAttrs.buildAttribs(camera, configure);

        try {
            // Each step has its own try so one failure skips only that step. Zoom must come before
            // focus areas, which read the zoom range in ScanQRCode mode.
            selectZoomMode(camera);
        } catch (Exception e) {
            LogCameraProxy.error("ParameterHelper",
                             e);
        }

        try {
            selectFocusMode(camera);
        } catch (Exception e) {
            LogCameraProxy.error("ParameterHelper",
                             e);
        }

        try {
            selectFocusAreaAndMetering(camera);
        } catch (Exception e) {
            LogCameraProxy.error("ParameterHelper",
                             e);
        }

        try {
            selectPreviewSize(camera);
        } catch (Exception e) {
            LogCameraProxy.error("ParameterHelper",
                             e);
        }

        try {
            selectPictureSize(camera);
        } catch (Exception e) {
            LogCameraProxy.error("ParameterHelper",
                             e);
        }

        try {
            selectFpsRange(camera);
        } catch (Exception e) {
            LogCameraProxy.error("ParameterHelper",
                             e);
        }

        try {
            applyFastOpen(camera);
        } catch (Exception e) {
            LogCameraProxy.error("ParameterHelper",
                             e);
        }
        // Besides logging, this call refreshes flattenedParams, the cache the fast path depends
        // on. If the camera returns no parameters, the cache keeps its previous value.
        logParameters("processParams finished", CameraInterfaceUtils.getParameters(camera));

    }

    /**
     * Stores the flattened parameters, then splits them on ';' so each key=value pair is logged on
     * its own line.
     */
    private void logParameters(String tag, Camera.Parameters params) {

        if (params == null) {
            return;
        }

        flattenedParams = params.flatten();

        String[] kvs = flattenedParams.split(";");
        StringBuilder sb = new StringBuilder();
        sb.append(tag + "\n");
        for (String kv : kvs) {
            sb.append(kv + "\n");
        }
        LogCameraProxy.debug("ParameterHelper",
                         sb.toString());

    }

    /**
     * Returns false only for infinity, fixed and EDOF; any other mode, such as "auto" or
     * "continuous-picture", counts as adjustable.
     */
    private static boolean isAdjustableFocusMode(String focusMode) {
        return !(focusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
                 || focusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED) || focusMode
                     .equals(Camera.Parameters.FOCUS_MODE_EDOF));
    }

    /**
     * E.g. 1280x720 becomes "1280x720;"; the trailing ';' separates entries in the joined
     * supported-size string.
     */
    private static String sizeToString(Camera.Size sz) {
        return sz.width + "x" + sz.height + ";";
    }

    /**
     * A null or empty list logs just the tag; otherwise each area's rect and weight are appended
     * after it.
     */
    private static void logFocusAreas(String tag, List<Camera.Area> areas) {
        if (areas == null || areas.isEmpty()) {
            LogCameraProxy.debug("ParameterHelper", tag);
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (Camera.Area area : areas) {
            sb.append("[Area: rect=" + area.rect + ", weight=" + area.weight + "], ");
        }
        LogCameraProxy.debug("ParameterHelper", tag + sb.toString());
    }



}
