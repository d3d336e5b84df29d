/*
 * Binds the camera GLES view to a FalconLooksAVRecorder that applies filters, materials and face
 * detection and handles photo capture. Filter, material and face listener are cached in fields so
 * calls made before the recorder exists are not lost; setupPreSettings replays them once setup has
 * run and again after each camera switch. Capture calls are forwarded only when a recorder exists
 * and otherwise do nothing. Event bus and per-frame data are turned off for this view.
 */
package com.alipay.multimedia.falconlooks;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.util.AttributeSet;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;

import tv.danmaku.ijk.media.encode.AVRecorder;
import tv.danmaku.ijk.media.encode.SessionConfig;
import tv.danmaku.ijk.media.widget.FalconLooksViewInterface;
import tv.danmaku.ijk.media.widget.SightCameraGLESView;
import tv.danmaku.ijk.media.widget.SnapshotResult;

class SightCameraFalconLooksGLESView extends SightCameraGLESView implements FalconLooksViewInterface {
    /**
     * Set in createAVRecorder; until then setters only update the cached values.
     */
    private FalconLooksAVRecorder mFalconLooksAVRecorder;
    private int mFilter =0;
    private String mMaterialId = "";
    private SightCameraView.FaceDetectionListener mFaceDetectionListener;

    public SightCameraFalconLooksGLESView(Context context) {
        super(context);
    }

    public SightCameraFalconLooksGLESView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SightCameraFalconLooksGLESView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMaterial(String materialId) {
        mMaterialId = materialId;
        // Without a recorder the value is only cached, to be applied later by setupPreSettings.
        if(mFalconLooksAVRecorder != null)
            mFalconLooksAVRecorder.setMaterial(materialId);
    }

    @Override
    public void setFilter(int filterId) {
        mFilter = filterId;
        if(mFalconLooksAVRecorder != null)
            mFalconLooksAVRecorder.setFilter(filterId);
    }

    @Override
    public void setFaceDetectionListener(SightCameraView.FaceDetectionListener listener) {
        mFaceDetectionListener = listener;
        if(mFalconLooksAVRecorder != null)
            mFalconLooksAVRecorder.setFaceDetectionListener(listener);
    }

    @Override
    public Camera switchCamera() {
        Camera camera = super.switchCamera();
        // The recorder learns about the new camera before the cached settings are replayed onto
        // it.
        onCameraSwitch(camera,getCameraId());
        setupPreSettings();
        return camera;
    }

    @Override
    public boolean isEnableEventbus() {
        return false;
    }

    @Override
    public AVRecorder createAVRecorder(SessionConfig config){
        // Kept so later setters and capture calls can reach the recorder.
        mFalconLooksAVRecorder =  new FalconLooksAVRecorder(config);
        return mFalconLooksAVRecorder;
    }

    @Override
    public void setup(){
        super.setup();
        // Replays settings after setup, when the recorder has normally been created.
        setupPreSettings();
    }

    protected  void  setupPreSettings(){
        // Goes through the overridden setters, which store the same value again and forward it to
        // the recorder.
        setFilter(mFilter);
        setMaterial(mMaterialId);
        setFaceDetectionListener(mFaceDetectionListener);
    }

    @Override
    public void onCameraSwitch(Camera camera, int position){
        if(mFalconLooksAVRecorder != null)
            mFalconLooksAVRecorder.onCameraSwitch(camera, position, cameraParams);
    }

    @Override
    public void takePicture(SightCameraView.TakePictureListener listener, Looper looper, Rect resBound){
        // With no recorder nothing happens and the listener is never called.
        if(mFalconLooksAVRecorder != null)
            mFalconLooksAVRecorder.takePicture(listener,looper ,cameraParams, null, resBound);
    }

    @Override
    public void takePicture(SightCameraView.TakePictureListener listener, Looper looper, APTakePictureOption option, Rect resBound) {
        if(mFalconLooksAVRecorder != null)
            mFalconLooksAVRecorder.takePicture(listener,looper ,cameraParams, option, resBound);
    }

    @Override
    public void snapshot(SightCameraView.TakePictureListener listener, Looper looper, APTakePictureOption option, Rect resBound, SnapshotResult snapshotResult){
        if(mFalconLooksAVRecorder != null)
            mFalconLooksAVRecorder.snapshot(listener,looper,cameraParams, option, resBound, snapshotResult);
    }
    @Override
    public void startPreviewInner() {
        super.startPreviewInner();
        // Tells the recorder the current camera and id once the preview has started, using the
        // same call as a camera switch.
        if(mFalconLooksAVRecorder != null)
            mFalconLooksAVRecorder.onCameraSwitch(getCamera(),getCameraId(),cameraParams);
    }

    @Override
    public boolean isEnableFrameData() {
        return false;
    }
}
