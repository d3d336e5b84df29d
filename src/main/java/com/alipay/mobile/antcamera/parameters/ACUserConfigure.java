/*
 * Holds the caller's camera preferences as a fluent builder: create() returns an instance with
 * defaults, and each setter stores one value and returns the same instance, so calls can be
 * chained. CameraAttrs reads the getters and turns them into camera parameter attributes, treating
 * non-positive sizes and Unknown formats as not requested. Only facing, scene mode, preview size,
 * display rotation and screen size have setters here, so the remaining fields keep the defaults
 * set below.
 */
package com.alipay.mobile.antcamera.parameters;

import android.graphics.Point;

import java.util.Objects;

public class ACUserConfigure {

    private CameraFace facing = CameraFace.Back;
    private boolean useContinuousFocus = true;
    private SceneMode sceneMode = SceneMode.OnlyPreview;
    private int fps = 30;
    private boolean useSteadyFps = false;
    /**
     * -1 marks the size as unset; CameraAttrs adds a preview or picture size only when both
     * dimensions are above zero.
     */
    private int previewWidth = -1;
    private int previewHeight = -1;
    /**
     * Unknown means no format is requested, and CameraAttrs then builds no format attribute.
     */
    private PreviewFormat previewFormat = PreviewFormat.Unknown;
    private int pictureWidth = -1;
    private int pictureHeight = -1;
    private PictureFormat pictureFormat = PictureFormat.Unknown;
    private boolean forceConvertFormat = false;
    /**
     * Rotation angle used when setDisplayRotation is not called; the setter does no validation, so
     * any int is stored as given.
     */
    private int displayRotation = 90;
    /**
     * Null until setScreenSize is called; while it is null, CameraAttrs skips choosing a preview
     * size from the screen.
     */
    private Point screenSize;

    /**
     * Private, so instances come only from create().
     */
    private ACUserConfigure() {
    }

    public static ACUserConfigure create() {
        ACUserConfigure userConfigure = new ACUserConfigure();
        return userConfigure;
    }

    /**
     * 设置Camera的正反面
     */
    public final ACUserConfigure setFacing(CameraFace facing) {
        this.facing = facing;
        return this;
    }

    /**
     * 设置Camera的场景
     */
    public final ACUserConfigure setSceneMode(SceneMode sceneMode) {
        this.sceneMode = sceneMode;
        return this;
    }

    /**
     * 设置Camera的预览視頻尺寸
     */
    public final ACUserConfigure setPreviewSize(int previewWidth, int previewHeight) {
        // Values are stored without checks; a dimension of 0 or less leaves the preview size
        // effectively unset for CameraAttrs.
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;

        return this;
    }

    /**
     * 设置Camera的旋转角度
     */
    public final ACUserConfigure setDisplayRotation(int displayRotation) {
        this.displayRotation = displayRotation;
        return this;
    }

    /**
     * 设置屏幕的尺寸
     */
    public final ACUserConfigure setScreenSize(Point screenSize) {
        // The Point is kept by reference, so later changes the caller makes to it show through
        // getScreenSize.
        this.screenSize = screenSize;
        return this;
    }

    public final CameraFace getFacing() {
        return facing;
    }

    public final boolean isUseContinuousFocus() {
        return useContinuousFocus;
    }

    public final SceneMode getSceneMode() {
        return sceneMode;
    }

    public final int getFps() {
        return fps;
    }

    public final boolean isUseSteadyFps() {
        return useSteadyFps;
    }

    public final int getPreviewWidth() {
        return previewWidth;
    }

    public final int getPreviewHeight() {
        return previewHeight;
    }

    public final PreviewFormat getPreviewFormat() {
        return previewFormat;
    }

    public final int getPictureWidth() {
        return pictureWidth;
    }

    public final int getPictureHeight() {
        return pictureHeight;
    }

    public final PictureFormat getPictureFormat() {
        return pictureFormat;
    }

    public final boolean isForceConvertFormat() {
        return forceConvertFormat;
    }

    public final int getDisplayRotation() {
        return this.displayRotation;
    }

    public final Point getScreenSize() {
        return screenSize;
    }

    @Override
    public String toString() {
        return "ACUserConfigure{" + "facing=" + facing + ", useContinuousFocus=" + useContinuousFocus + ", sceneMode="
            + sceneMode + ", fps=" + fps + ", useSteadyFps=" + useSteadyFps + ", previewWidth=" + previewWidth
            + ", previewHeight=" + previewHeight + ", previewFormat=" + previewFormat + ", pictureWidth=" + pictureWidth
            + ", pictureHeight=" + pictureHeight + ", pictureFormat=" + pictureFormat + ", forceConvertFormat="
            + forceConvertFormat + ", displayRotation=" + displayRotation + ", screenSize=" + screenSize + '}';
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ACUserConfigure that = (ACUserConfigure)object;
        // Enum fields are compared with ==, which is enough because each constant exists only
        // once.
        return facing == that.facing && useContinuousFocus == that.useContinuousFocus && sceneMode == that.sceneMode
            && fps == that.fps && useSteadyFps == that.useSteadyFps && previewWidth == that.previewWidth
            && previewHeight == that.previewHeight && previewFormat == that.previewFormat
            && pictureWidth == that.pictureWidth && pictureHeight == that.pictureHeight
            && pictureFormat == that.pictureFormat && displayRotation == that.displayRotation;
    }

    @Override
    public int hashCode() {
        // Objects.hash hashes a null screenSize as 0, so an unset screen size does not throw here.
        return Objects.hash(facing, useContinuousFocus, sceneMode, fps, useSteadyFps, previewWidth, previewHeight,
            previewFormat, pictureWidth, pictureHeight, pictureFormat, forceConvertFormat, displayRotation, screenSize);
    }

    /**
     * Matched against Camera.CameraInfo.facing when a camera is opened.
     */
    public enum CameraFace {
        Front,
        Back
    }

    /**
     * Copied unchanged into the scene-mode attribute; OnlyPreview is the default.
     */
    public enum SceneMode {
        OnlyPreview,
        ScanQRCode,
        PreviewForAR,
        TakePhotos,
        TakeVideos
    }

    public enum PreviewFormat {
        Unknown,
        Yuv420888,
        NV21,
        YV12
    }

    public enum PictureFormat {
        Unknown,
        Jpeg,
        Png,
        WebP
    }

}
