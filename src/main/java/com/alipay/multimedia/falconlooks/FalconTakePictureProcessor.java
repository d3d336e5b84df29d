/*
 * Runs the beauty pass for still photos by handing a decoded camera picture to the falcon
 * processor and returning the processed result. doPictureProcess decodes and converts the picture
 * on a background pool, queues the request details and passes the bitmap to FalconProcessor. The
 * processed bitmap later comes back through onHandleProcessBitmapFinish, which takes the oldest
 * queued request and either returns a cropped bitmap or saves a file and reports its path.
 * Requests and results are paired only by queue order, so results must arrive in the order
 * pictures were submitted.
 */
package com.alipay.multimedia.falconlooks;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.common.TaskScheduleManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.processor.TakePictureProcessor;
import com.alipay.multimedia.img.ImageInfo;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * use falcon renderer surface to take picture
 */
public class FalconTakePictureProcessor extends TakePictureProcessor{
    /**
     * Must be set through setBeautyRender before a picture is taken; doPictureProcess reports
     * error 101 without it.
     */
    private BeautyRenderer mBeautyRender;
    private FalconProcessor mFalconProcessor;
    /**
     * Pending requests waiting for their processed bitmap, in submission order; offer neither
     * blocks nor grows past four entries.
     */
    private ArrayBlockingQueue<SetPictureParams> mProcessQueue = new ArrayBlockingQueue<SetPictureParams>(4);
    
    public FalconTakePictureProcessor(FalconProcessor falconProcessor){
        mFalconProcessor = falconProcessor;
    }
    
    public void setBeautyRender(BeautyRenderer beautyRenderer){
        mBeautyRender = beautyRenderer;
    }
    
    /**
     * Passes a picture straight to the renderer's photo input, with no queueing or pairing.
     */
    public void handleSetPicture(Bitmap picture){
        mBeautyRender.setPhoto(picture);
    }
    
    @Override
    protected void doPictureProcess(final Camera camera, final Handler targetHandler, final SightCameraView.TakePictureListener pictureListener, final byte[] originalData, final CameraParams parameters, final Camera.Size pictureSize, final int orientation, final APTakePictureOption option, final Rect resBound) {
        if(mBeautyRender == null){
            Logger.E("TakePictureProcessor", "doPictureProcess mBeautyRender is null!!!");
            // Error 101 is raised on the calling thread, before any background work starts.
            notifyProcessPictureError(targetHandler, pictureListener, 101, originalData);
            return;
        }
        // Decoding and conversion run on the shared task pool so the caller returns at once;
        // listener callbacks go through targetHandler.
        TaskScheduleManager.get().execute(new Runnable() {
            
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Data type 1 asks for the untouched camera bytes, so decoding and the beauty
                    // pass are both skipped.
                    if(option.getDataType() == 1) {
                        notifyTakenPictureData(originalData, camera, targetHandler, pictureListener, pictureSize);
                        return;
                    }
                    Logger.D("TakePictureProcessor","falconFacade decode picture, pictureSize: ["+pictureSize.height+"x"+pictureSize.width+"]");
                    // Width is passed before height here, while the log above prints height first.
                    bitmap = obtainBitmap(originalData, pictureSize.width, pictureSize.height, option);
                } catch (Exception ex) {
                    // A decode exception leaves bitmap null, so control falls through to error 2
                    // below.
                    Logger.E("TakePictureProcessor", ex, "falconFacade cutImageKeepRatio error");
                }
                
                if(bitmap != null){
                    Bitmap resizeBitmap = convertPicture(bitmap, originalData, pictureSize, parameters);
                    if(resizeBitmap != null){
                        SetPictureParams mSetPictureParams = new SetPictureParams(targetHandler, pictureListener, resizeBitmap, originalData, orientation, parameters, option);
                        // Queued before the hand-off so the request is already waiting if the
                        // processor reports back right away.
                        enqueue(mSetPictureParams);
                        mFalconProcessor.setTakenPictureToFalcon(resizeBitmap);
                        return;
                    }
                }
                // Reached when decoding failed or convertPicture returned null.
                targetHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        pictureListener.onPictureTakenError(2, camera);
                    }
                });
            }
        });
     }
    
    /**
     * Takes the oldest pending request; with an empty queue params is null and the bitmap is
     * ignored, and a null bitmap with a request reports error 102.
     */
    public void onHandleProcessBitmapFinish(final Bitmap bitmap){
        final SetPictureParams params = dequeue();
        Logger.D("TakePictureProcessor", "onBitmapResult bitmap: "+bitmap+", SetPictureParams: "+params);
        if(params != null){
            if(bitmap == null){
                Logger.D("TakePictureProcessor", "onBitmapResult notify save process picture error");
                notifyProcessPictureError(params.targetHandler, params.mPictureListener, 102, params.originalData);
                return;
            }
            
            TaskScheduleManager.get().execute(new Runnable() {
                
                @Override
                public void run() {
                    // Data type 2 returns a cropped bitmap; any other type, or no option, saves
                    // the picture and reports its path, or error 103 when saving returns null.
                    if(params.option != null && params.option.getDataType() == 2){
                        Bitmap dstBitmap = cropBitmap(params.option, bitmap, params.orientation, null);
                        notifyTakenPictureBitmap(dstBitmap, params.targetHandler, params.mPictureListener, params.orientation, params.originalData);
                    }else{
                        Point outPicture = new Point();
                        String picturePath = savePicture(bitmap, params.orientation, outPicture, params.cameraParams, params.option, null);
                        if(picturePath == null){
                            Logger.D("TakePictureProcessor", "onBitmapResult notify save process picture error");
                            notifyProcessPictureError(params.targetHandler, params.mPictureListener, 103, params.originalData);
                        }else{
                            Logger.D("TakePictureProcessor", "onBitmapResult notify save process picture finish");
                            ImageInfo info = ImageInfo.getImageInfo(picturePath);
                            notifyProcessFinished(picturePath, info, params.targetHandler, params.mPictureListener);
                        }
                    }
                }
            });
        }
    }
    
    
    private void enqueue(SetPictureParams params){
        mProcessQueue.offer(params);
    }
    
    private SetPictureParams dequeue(){
        return mProcessQueue.poll();
    }
    
    /**
     * Carries one request's callback target, listener, raw data and capture settings from
     * submission to result.
     */
    private class SetPictureParams{
        public Handler targetHandler;
        public SightCameraView.TakePictureListener mPictureListener;
        public CameraParams cameraParams;
        public Bitmap mBitmap;
        public byte[] originalData;
        public int orientation;
        public APTakePictureOption option;
        
        public SetPictureParams(Handler targetHandler, SightCameraView.TakePictureListener mPictureListener,
                Bitmap mBitmap, byte[] originalData, int orientation, CameraParams parameters, APTakePictureOption option) {
            super();
            this.targetHandler = targetHandler;
            this.mPictureListener = mPictureListener;
            this.mBitmap = mBitmap;
            this.originalData = originalData;
            this.orientation = orientation;
            cameraParams = parameters;
            this.option = option;
        }
    }
}
