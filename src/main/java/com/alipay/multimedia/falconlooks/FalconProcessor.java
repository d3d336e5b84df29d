/*
 * Keeps the filter, material and beauty settings and applies them to a BeautyRenderer on the GL
 * thread by sending messages to a GL Handler. For materials that need face detection, it registers
 * itself as the camera's buffered preview callback and feeds NV21 frames to the renderer. Settings
 * made before the renderer and handler exist are only stored; setupPreSettings replays them once
 * setBeautyRenderAndGlHandler provides both. Photo and snapshot requests, and processed-bitmap
 * results, are passed to FalconTakePictureProcessor, sharing the current camera and camera id.
 * Face detection codes are posted to a listener on the main thread.
 */
package com.alipay.multimedia.falconlooks;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.material.APMaterialInfo;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APDetectionResult;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.common.TaskScheduleManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.OrientationDetector;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.widget.SnapshotResult;

public class FalconProcessor implements Camera.PreviewCallback {
    private static final String TAG = "FalconProcessor";
    public static final int NO_FILTER = 0;
    /**
     * handleGLMessage acts on these four codes and returns false for any other code.
     */
    private static final int MSG_GL_SET_FILTER = 100;
    private static final int MSG_GL_SET_MATERIAL = 101;
    private static final int MSG_GL_SET_PICTURE = 102;
    private static final int MSG_GL_SET_BEAUTY = 103;
    private int mFilterId = NO_FILTER;
    private String mMaterialId = "";
    private boolean mFaceDetectedMaterial = false;
    private boolean mUseBeauty = false;
    private BeautyRenderer mBeautyRender;
    private Handler mGLHandler;
    private APMaterialInfo mMaterialInfo;
    private SightCameraView.FaceDetectionListener mFaceDetectionListener;
    /**
     * Defaults to 90 until setupCameraInfo sets 270 for a front camera or 90 for any other.
     */
    private int mOrientation = 90;
    private boolean mCameraFacing = false;
    private Handler mUIHandler;

    private Camera mCamera;

    public FalconProcessor() {
        Logger.D(TAG, "create FalconProcessor");
        mUIHandler = new Handler(Looper.getMainLooper());
        mTakePictureProcessor = new FalconTakePictureProcessor(this);
    }

    public void setBeautyRenderAndGlHandler(BeautyRenderer beautyRenderer, Handler glHandler) {
        Logger.D(TAG, "setBeautyRenderAndGlHandler beautyRender: " + beautyRenderer + ", glHandler: " + glHandler);
        mBeautyRender = beautyRenderer;
        // 视频模式的美颜，必须先设置上
        mBeautyRender.setType(BeautyRenderer.TYPE_VIDEO);
        mGLHandler = glHandler;
        this.mTakePictureProcessor.setBeautyRender(beautyRenderer);
        // Now that a GL handler exists, the stored settings are sent again so they reach the
        // renderer.
        setupPreSettings();
    }

    public void setCamera(Camera camera){
        mCamera = camera;
    }

    public void setFilter(int filterId) {
        Logger.D(TAG, "setFilter filter: " + filterId);
        mFilterId = filterId;
        // Without a handler the id is only stored, and setupPreSettings resends it later.
        if (mGLHandler != null) {
            mGLHandler.sendEmptyMessage(MSG_GL_SET_FILTER);
        }
    }

    public void setMaterial(final String fmId) {
        Logger.D(TAG, "setMaterial id: " + fmId + ", camera: " + mCamera);

        // Without a camera only the material id is stored, so setupPreSettings can replay it
        // later.
        if (mCamera == null) {
            mMaterialId = !TextUtils.isEmpty(fmId) ? fmId : "";
            return;
        }

        // The material lookup runs on a TaskScheduleManager worker. The fields it writes are later
        // read on the GL thread when MSG_GL_SET_MATERIAL is handled.
        TaskScheduleManager.get().execute(new Runnable() {
            @Override
            public void run() {
                mMaterialId = !TextUtils.isEmpty(fmId) ? fmId : "";
                mMaterialInfo = AppUtils.getMaterialService().getMaterialInfo(mMaterialId);
                // type==1表示需要人脸检测的素材
                mFaceDetectedMaterial = !TextUtils.isEmpty(fmId) && 1 == mMaterialInfo.type;
                if(mFaceDetectedMaterial){
                    // Registering this object is what routes preview frames through onPreviewFrame
                    // into handleFrameCallback.
                    setupPreviewCallbackBuffer(mCamera, FalconProcessor.this);
                }

                if (mGLHandler != null) {
                    mGLHandler.sendEmptyMessage(MSG_GL_SET_MATERIAL);
                }
            }
        });
    }

    public void setFaceDetectionListener(SightCameraView.FaceDetectionListener fdListener) {
        Logger.D(TAG, "setFaceDetectionListener listener: " + fdListener);
        mFaceDetectionListener = fdListener;
    }

    public void setUseBeauty(boolean b) {
        Logger.D(TAG, "setUseBeauty use: " + b);
        mUseBeauty = b;
        if (mGLHandler != null) {
            // The boolean is boxed as the message object and cast back to Boolean in
            // handleGLMessage.
            mGLHandler.obtainMessage(MSG_GL_SET_BEAUTY, b).sendToTarget();
        }
    }


    public void onCameraSwitch(Camera camera, int cameraId, CameraParams params) {
        Logger.D(TAG, "onCameraSwitch camera: " + camera + ", cameraId: " + cameraId + ", params: " + params);
        long start = System.currentTimeMillis();
        mCamera = camera;
        // Camera facing and orientation are refreshed before the new id is stored. The cached
        // preview size and buffers are dropped so they are rebuilt for the new camera.
        mPreviewSize = null;
        mPreviewBuffers = null;
        setupCameraInfo(cameraId);
        // Preview buffers are not re-added here; the next setupPreviewCallbackBuffer call rebuilds
        // them for the new camera.
        mCameraId = cameraId;
        Logger.D(TAG, "onCameraSwitch cost: " + (System.currentTimeMillis() - start));
    }

    public void setupPreSettings() {
        setFilter(mFilterId);
        // With no camera this only reassigns the id. With a camera it starts the background
        // material lookup again.
        setMaterial(mMaterialId);
        setUseBeauty(mUseBeauty);
        Logger.D(TAG, "setupPreSettings filterId: " + mFilterId + ", materialId: " + mMaterialId + ", useBeauty: " + mUseBeauty);
    }

    private void setupCameraInfo(int cameraId) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            mCameraFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            mOrientation = mCameraFacing ?  270 : 90;
            Logger.D(TAG, "setupCameraInfo mOrientation: " + mOrientation);
        } catch (Exception e) {
            Logger.D(TAG, "setupCameraInfo exp: " + e.toString());
        }
    }

    private Camera.Size mPreviewSize;

    public void setupPreviewCallbackBuffer(Camera camera, Camera.PreviewCallback cb) {
        Logger.D(TAG, "setupPreviewCallbackBuffer start! cb: " + cb + ", camera: " + camera);

        if (camera == null) {
            return;
        }

        boolean byCache = false;
        // Preview size and buffer size are computed once per camera. Later calls skip adding
        // buffers and only set the callback again.
        if (mPreviewSize == null) {
            try {
                mPreviewSize = camera.getParameters().getPreviewSize();
            } catch (RuntimeException e) {
                Logger.E(TAG, e, "setupPreviewCallbackBuffer exp");
                // mPreviewSize stays null on failure, so the next call tries again and no callback
                // is registered.
                return;
            }
            if (mPreviewSize != null) {
                Logger.D(TAG, "setupPreviewCallbackBuffer previewSize: "
                        + mPreviewSize.width
                        + "x" + mPreviewSize.height);
                // NV21 uses 12 bits per pixel, so a 640x480 preview needs 640*480*12/8 = 460800
                // bytes per buffer.
                mBufSize = mPreviewSize.width * mPreviewSize.height
                        * ImageFormat.getBitsPerPixel(ImageFormat.NV21)/8;
            }
        } else {
            byCache = true;
        }
        setupPreviewBuffer(camera, cb, byCache);
        Logger.D(TAG, "setupPreviewCallbackBuffer end, by cache: " + byCache);
    }

    private void setupPreviewBuffer(Camera camera, Camera.PreviewCallback cb, boolean byCache) {
        if(!byCache){
            addPreviewBuffer(camera);
        }
        try {
            camera.setPreviewCallbackWithBuffer(cb);
        } catch (Exception e) {
            Logger.E(TAG, "setPreviewCallbackWithBuffer exp:", e);
        }
    }

    private int mBufSize;
    private List<byte[]> mPreviewBuffers;

    /**
     * Three buffers are created once per camera and reused. All three are handed to the camera on
     * every call that is not served from the cache.
     */
    private void addPreviewBuffer(Camera camera) {
        if (mPreviewBuffers == null) {
            mPreviewBuffers = new ArrayList<byte[]>(3);
            for (int i = 0; i < 3; i++) {
                mPreviewBuffers.add(new byte[mBufSize]);
            }
        }
        for (byte[] buffer : mPreviewBuffers) {
            camera.addCallbackBuffer(buffer);
        }
    }

    private int mCameraId;

    /**
     * Maps the device orientation and camera facing to the code that setYUVFrame takes. Front
     * cameras get 1001–1004 and other cameras 1005–1008. Any orientation other than 90, 180 or 270
     * falls to the default case.
     */
    private int getFalconOrientation() {
        OrientationDetector orientationDetector =
                OrientationDetector.getInstance(AppUtils.getApplicationContext());
        int orientation = orientationDetector.getDevOrientation();
        if (mCameraFacing) {
            switch (orientation) {
                case 90:
                    return 1004;
                case 180:
                    return 1002;
                case 270:
                    return 1003;
                default:
                    return 1001;
            }
        } else {
            switch (orientation) {
                case 90:
                    return 1008;
                case 180:
                    return 1006;
                case 270:
                    return 1007;
                default:
                    return 1005;
            }
        }
    }

    public void handleFrameCallback(byte[] data, Camera camera, Camera.Size size) {
        if (mBeautyRender == null) {
            Logger.D(TAG, "handleFrameCallback mBeautyRender is null");
        }
        // Frames reach the renderer only while a face-detecting material is active; otherwise they
        // are just recycled.
        if (mFaceDetectedMaterial && mBeautyRender != null && data != null) {
            mBeautyRender.setYUVFrame(data, size.width, size.height,
                    getFalconOrientation());
        }

        // Each buffer must go back to the camera, or buffered callbacks stop. A null or
        // wrong-sized buffer is replaced with a fresh one of mBufSize.
        if (data != null && data.length == mBufSize) {
            camera.addCallbackBuffer(data);
        } else {
            camera.addCallbackBuffer(new byte[mBufSize]);
        }
    }

    private FalconTakePictureProcessor mTakePictureProcessor;

    public void takePicture(SightCameraView.TakePictureListener l, Looper callbackLooper, final CameraParams params, APTakePictureOption option, final Rect rect){
        if (mBeautyRender != null) {
            // The renderer is told about the capture before the capture is passed on.
            mBeautyRender.clickTakePicBtn(true);
        }
        try{
            mTakePictureProcessor.takePicture(mCamera, mCameraId, l, callbackLooper, params, option, rect);
        }catch(Throwable e){
            Logger.E(TAG, e, "takePicture error! listener: " + l + ", looper: " + callbackLooper + ", params: " + params);
            // Any Throwable from the capture is reported to the listener as error code 1 with no
            // result.
            if(l != null){
                l.onPictureProcessError(1, null);
            }
        }
    }

    public void snapshot(SightCameraView.TakePictureListener l, Looper callbackLooper, CameraParams params, APTakePictureOption option, Rect rect, SnapshotResult snapshotResult){
        if (mBeautyRender != null) {
            mBeautyRender.clickTakePicBtn(true);
        }
        try{
            mTakePictureProcessor.snapshot(mCamera, mCameraId, l, callbackLooper, params, option, rect, snapshotResult);
        }catch(Throwable e){
            Logger.E(TAG, e, "takePicture error! listener: " + l + ", looper: " + callbackLooper + ", params: " + params);
            if(l != null){
                l.onPictureProcessError(1, null);
            }
        }
    }



    /**
     * Returns true when the message was one of this class's codes, so the caller skips its own
     * handling.
     */
    public boolean handleGLMessage(Message inputMessage) {
        switch (inputMessage.what) {
            case MSG_GL_SET_FILTER: {
                if (mBeautyRender != null) {
                    mBeautyRender.setFilter(mFilterId);
                }
                break;
            }
            case MSG_GL_SET_MATERIAL: {
                if (mBeautyRender != null) {
                    mBeautyRender.setMaterialPath(mMaterialInfo.materialPath);
                }
                break;
            }
            case MSG_GL_SET_PICTURE: {
                // The bitmap is the one queued by setTakenPictureToFalcon.
                mTakePictureProcessor.handleSetPicture((Bitmap)inputMessage.obj);
                break;
            }
            case MSG_GL_SET_BEAUTY: {
                if (mBeautyRender != null) {
                    mBeautyRender.setBeautyOn((Boolean)inputMessage.obj);
                }
                break;
            }
            default: {
                return false;
            }
        }
        return true;
    }

    public void onResult(int result) {
        Logger.D(TAG, "onFaceDetectionResult: " + result);
        if (mFaceDetectionListener != null) {
            final APDetectionResult res = new APDetectionResult();
            res.code = result;
            // The listener is always called on the main looper, whatever thread delivered the
            // result.
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mFaceDetectionListener.onFaceDetection(res);
                }
            });
        }
    }

    public void onBitmapResult(Bitmap image) {
        mTakePictureProcessor.onHandleProcessBitmapFinish(image);
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Uses the preview size cached when the buffers were last set up for this camera.
        handleFrameCallback(data, camera, mPreviewSize);
    }

    public boolean isApplyMaterialOrFilter() {
            // True when a filter other than NO_FILTER is set or a material id is non-empty.
            return  mFilterId != NO_FILTER || !TextUtils.isEmpty(mMaterialId);
    }

    /**
     * 设置该图片给美颜，用于将拍照后静止图片添加素材或滤镜
     */
    public void setTakenPictureToFalcon(Bitmap image) {
        // Needs setBeautyRenderAndGlHandler to have run first, because mGLHandler is used without
        // a null check.
        mGLHandler.obtainMessage(MSG_GL_SET_PICTURE, image).sendToTarget();
    }

}
