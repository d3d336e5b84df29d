/*
 * Sends camera frames through a beauty renderer before drawing them to the screen and to the video
 * encoder. createCameraTexture builds an external OES texture and gives it to the camera as a
 * SurfaceTexture. It then wires up the renderer, a screen output, an encoder output and the
 * FalconProcessor. Each frame is drawn by drawOnScreen and then drawOnEncoder, and releaseRender
 * tears the renderer and texture down. Setters, face detection and picture calls are passed to
 * FalconProcessor. GL messages reach the processor first and go to the superclass only when the
 * processor does not handle them.
 */
package com.alipay.multimedia.falconlooks;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.falcon.falconlooks.FalconCallback;
import com.alipay.android.phone.falcon.falconlooks.Renderer;
import com.alipay.android.phone.falcon.falconlooks.gl.GlProgram;
import com.alipay.android.phone.falcon.falconlooks.gl.GlTexture;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APTakePictureOption;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.CameraParams;
import com.alipay.android.phone.mobilecommon.multimedia.widget.SightCameraView;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.ConfigManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoDeviceWrapper;

import tv.danmaku.ijk.media.encode.CameraEncoder;
import tv.danmaku.ijk.media.encode.SessionConfig;
import tv.danmaku.ijk.media.widget.SnapshotResult;

public class FalconLooksCameraEncoder extends CameraEncoder implements FalconCallback {

    /**
     * Starts at -1. createCameraTexture turns beauty on only when this is 0 or more, and
     * drawOnScreen passes it to updateProgress on every frame.
     */
    private int mBeautyValue = -1;
    private FalconProcessor mFalconProcessor;
    private GlTexture mOriginalTexture;
    private Rect mRect;
    public FalconLooksCameraEncoder(SessionConfig config) {
        super(config);
        mFalconProcessor = new FalconProcessor();
    }

    @Override
    protected SurfaceTexture createCameraTexture() {
        mOriginalTexture = new GlTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0, 0);
        // Covers the whole camera buffer and is passed as the input region on every setInputSize
        // call.
        mRect = new Rect(0, 0, mBufferWidth, mBufferHeight);
        mScreenRenderOutput = new ScreenRenderOutput();
        mEncoderRenderOutput = new EncoderRenderOutput(mPreviewSize);
        mBeautyRender = new BeautyRenderer(AppUtils.getApplicationContext()
            .getAssets(), this);
        // Must run after mBeautyRender is created, because the processor takes the renderer here,
        // sets its type to video and replays any stored filter, material and beauty settings.
        setupFalconProcessor();
        // The argument is 1 when the beauty config does not report falcon beauty, and 0 otherwise.
        mBeautyRender.realize(!VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 1 : 0);
        mBeautyRender.setInputTexture(mOriginalTexture.getID());
        mBeautyRender.setInputSize(mBufferWidth, mBufferHeight, mRect);
        mBeautyRender.setBeautyOn(mBeautyValue >= 0);
        // The camera writes into the same texture id that the renderer reads as its input.
        return new SurfaceTexture(mOriginalTexture.getID());
    }

    private void setupFalconProcessor() {
        mFalconProcessor.setCamera(getCamera());
        mFalconProcessor.setBeautyRenderAndGlHandler(mBeautyRender, getHandler());
    }

    private BeautyRenderer mBeautyRender;

    @Override
    protected void drawOnScreen(float[] transform) {
        mBeautyRender.setInputSize(mBufferWidth, mBufferHeight, mRect);
        mBeautyRender.setInputTransform(transform);
        // Runs ahead of chartlet, so every screen frame draws with the current mBeautyValue.
        mBeautyRender.updateProgress(mBeautyValue);
        // The output target must be set before chartlet. drawOnEncoder sets the encoder target
        // afterward, so the screen draw must come first.
        mBeautyRender.setRenderOutput(mScreenRenderOutput);
        mBeautyRender.chartlet();
    }


    @Override
    protected void drawOnEncoder(float[] transform) {
        // No transform or input size is set here, so the encoder draw uses the values drawOnScreen
        // last set.
        mBeautyRender.setRenderOutput(mEncoderRenderOutput);
        mBeautyRender.chartlet2();
    }

    @Override
    protected void releaseRender() {
        // The null checks let release run even if createCameraTexture never ran.
        if (mBeautyRender != null) {
            mBeautyRender.unrealize();
        }
        if (mOriginalTexture != null) {
            mOriginalTexture.release();
        }
        mScreenRenderOutput = null;
        mEncoderRenderOutput = null;
    }

    private Renderer.RenderOutput mScreenRenderOutput;
    private Renderer.RenderOutput mEncoderRenderOutput;

    class ScreenRenderOutput implements Renderer.RenderOutput {

        @Override public void beginFrame() {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);//bind sys frame buff
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Uses the camera buffer size, whereas the encoder output uses the configured video
            // size.
            GLES20.glViewport(0, 0, mBufferWidth, mBufferHeight);
        }

        @Override public void endFrame() {

        }
    }

    /**
     * Crops the encoder image to 16:9. It builds cropped texture coordinates once, then swaps them
     * into the shared GlProgram.mTextureCoord array for the length of each encoder frame.
     */
    class EncoderRenderOutput implements Renderer.RenderOutput {
        private boolean bNormalRatio;

        public EncoderRenderOutput(Camera.Size previewSize) {
            logger.d("EncoderRenderOutput " + previewSize.width + "x" + previewSize.height + ";"
                + "compare=" + (previewSize.width * 9 <= previewSize.height * 16));
            int arrayLen = tmpTextureCoord.length;
            // The test is width/height <= 16/9 done in integers. For 640x480: 5760 <= 7680, so the
            // 0/2/4/6 entries are cropped, with remove = (480 - 360) / 2 = 60.
            if (previewSize.width * 9 <= previewSize.height * 16) {
                //image equ or wider than target
                final float remove = (previewSize.height - previewSize.width * 9 / 16) / 2.0f;
                for (int i = 0; i < arrayLen; ++i) {
                    float tex = GlProgram.mTextureCoord[i];
                    if (i == 0 || i == 4) {
                        // With the 640x480 example this gives 60/480 = 0.125, and the branch below
                        // gives 420/480 = 0.875.
                        tex = remove / previewSize.height;
                    }
                    if (i == 2 || i == 6) {
                        tex = (previewSize.height - remove) / previewSize.height;
                    }
                    tmpTextureCoord[i] = tex;
                    logger.d("tmpTextureCoord[" + i + "]" + tex);
                }
                bNormalRatio = true;
            } else {
                //image taller than target
                final float remove = (previewSize.width - previewSize.height * 16 / 9) / 2.0f;
                for (int i = 0; i < arrayLen; ++i) {
                    float tex = GlProgram.mTextureCoord[i];
                    if (i == 1 || i == 3) {
                        tex = remove / previewSize.width;
                    }
                    if (i == 5 || i == 7) {
                        tex = (previewSize.width - remove) / previewSize.width;
                    }
                    tmpTextureCoord[i] = tex;
                }
                bNormalRatio = false;
            }
            // When the config item is off, only entries 0/2/4/6 get swapped. In the taller branch
            // those entries still hold the defaults, so no crop is applied.
            if (!ConfigManager.getInstance().getOptConfigItem().videoRecordCutOtp()) {
                bNormalRatio = true;
            }
        }

        @Override public void beginFrame() {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glViewport(0, 0, mConfig.getVideoWidth(), mConfig.getVideoHeight());

            // After this swap, tmpTextureCoord holds the defaults. endFrame must follow every
            // beginFrame, or the shared array stays cropped for other draws such as the screen
            // pass.
            swapTextureCoord(tmpTextureCoord, GlProgram.mTextureCoord);
        }

        @Override public void endFrame() {
            //将改变的纹理坐标值换回来
            swapTextureCoord(tmpTextureCoord, GlProgram.mTextureCoord);
        }

        /**
         * Only the four entries of one axis are swapped. The same call is used both to apply the
         * crop and to undo it.
         */
        private void swapTextureCoord(float[] src, float[] dst) {
            if (bNormalRatio) {
                //只需要修改纵向坐标
                swap(0, src, dst);
                swap(2, src, dst);
                swap(4, src, dst);
                swap(6, src, dst);
            } else {
                //只需要修改横向坐标
                swap(1, src, dst);
                swap(3, src, dst);
                swap(5, src, dst);
                swap(7, src, dst);
            }
        }

        private void swap(int pos, float[] src, float[] dst) {
            float tmp = src[pos];
            src[pos] = dst[pos];
            dst[pos] = tmp;
        }

        /**
         * Field initializers run before the constructor body, so the array exists when the
         * constructor reads its length.
         */
        float[] tmpTextureCoord = new float[GlProgram.mTextureCoord.length];
    }

    @Override public void setBeautyValue(int beautyValue) {
        logger.d("setBeautyValue:" + beautyValue);
        // Only the sign matters: any value above 0 turns beauty on and 0 or less turns it off. The
        // value itself is not stored here.
        mFalconProcessor.setUseBeauty(beautyValue > 0);
    }

    public void setMaterial(String materialID){
        mFalconProcessor.setMaterial(materialID);
    }

    public void setFilter(int filterID){
        mFalconProcessor.setFilter(filterID);
    }

    public void setFaceDetectionListener(SightCameraView.FaceDetectionListener listener) {
        mFalconProcessor.setFaceDetectionListener(listener);
    }

    public void onResult(int code){
        mFalconProcessor.onResult(code);
    }

    public void onBitmapResult(Bitmap image) {
        mFalconProcessor.onBitmapResult(image);
    }

    public void onCameraSwitch(Camera camera, int cameraId, CameraParams params) {
        // A null processor is only logged.
        if (mFalconProcessor != null) {
            mFalconProcessor.onCameraSwitch(camera, cameraId, params);
        } else {
            logger.e("onCameraSwitch error!!!! mFalconProcessor is null!!  camera: " + camera + ", cameraId: " + cameraId + ", params: " + params);
        }
    }

    public void takePicture(SightCameraView.TakePictureListener listener, Looper looper, final CameraParams params, APTakePictureOption option, final Rect rect){
        mFalconProcessor.takePicture(listener, looper, params, option, rect);
    }

    public void snapshot(SightCameraView.TakePictureListener listener, Looper looper, CameraParams params, APTakePictureOption option, Rect rect,  SnapshotResult snapshotResult) {
        mFalconProcessor.snapshot(listener, looper, params, option, rect, snapshotResult);
    }

    @Override
    protected void handleGLMessage(Message inputMessage) {
        // The processor returns false for message codes it does not own, and only those are passed
        // to the base encoder.
        if (!mFalconProcessor.handleGLMessage(inputMessage)){
            super.handleGLMessage(inputMessage);
        }
    }
}
