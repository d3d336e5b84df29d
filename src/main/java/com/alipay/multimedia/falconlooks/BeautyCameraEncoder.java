/*
 * Routes camera frames through a BeautyRenderer for both preview and encoding. createCameraTexture
 * makes an external OES texture, sets it as the renderer's input and returns a SurfaceTexture on
 * it, which the camera feeds. drawOnScreen then draws to the screen at buffer size. drawOnEncoder
 * redraws to the encoder viewport at video size, with a mirror and rotation vertex matrix.
 * drawOnEncoder sets only the output and the matrix, so it relies on the input size, transform and
 * strength already set on the renderer by drawOnScreen. A negative mBeautyValue means beauty is
 * off, and releaseRender frees the renderer and texture.
 */
package com.alipay.multimedia.falconlooks;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.alipay.android.phone.falcon.falconlooks.BeautyRenderer;
import com.alipay.android.phone.falcon.falconlooks.Renderer;
import com.alipay.android.phone.falcon.falconlooks.gl.GlProgram;
import com.alipay.android.phone.falcon.falconlooks.gl.GlTexture;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.ConfigManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.VideoUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.OrientationDetector;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.VideoDeviceWrapper;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.beautify.BeautyBenchmark;

import tv.danmaku.ijk.media.encode.CameraEncoder;
import tv.danmaku.ijk.media.encode.SessionConfig;

public class BeautyCameraEncoder extends CameraEncoder
{
    private GlTexture mOriginalTexture;
    private Renderer.RenderOutput mScreenRenderOutput;
    private Renderer.RenderOutput    mEncoderRenderOutput;
    private BeautyRenderer mBeautyRender;
    private Rect mRect;
    /**
     * Starts at -1, which keeps beauty off until setBeautyValue gives a value of zero or more.
     */
    private int mBeautyValue = -1;

    public BeautyCameraEncoder(SessionConfig config) {
        super(config);
    }

    @Override
    protected SurfaceTexture createCameraTexture() {
        // Uses an external OES target because frames arrive through the SurfaceTexture returned
        // below, which is bound to this texture's id.
        mOriginalTexture = new GlTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0, 0);

        // The input rectangle covers the whole camera buffer and is passed again on every screen
        // draw.
        mRect = new Rect(0, 0, mBufferWidth, mBufferHeight);

        mScreenRenderOutput = new ScreenRenderOutput();
        mEncoderRenderOutput = new EncoderRenderOutput(mPreviewSize);

        mBeautyRender = new BeautyRenderer(AppUtils.getApplicationContext().getAssets(), null);
        mBeautyRender.realize(!VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 1 : 0);
        mBeautyRender.setInputTexture(mOriginalTexture.getID());
        mBeautyRender.setInputSize(mBufferWidth, mBufferHeight, mRect);
        // Applies any value already stored by setBeautyValue, because that method cannot reach the
        // renderer before it exists.
        mBeautyRender.setBeautyOn(mBeautyValue >= 0);

        return new SurfaceTexture(mOriginalTexture.getID());
    }

    @Override
    protected void drawOnScreen(float[] transform) {
        // The input size, transform and strength are pushed on every frame, so changes to the
        // buffer size or to mBeautyValue take effect on the next draw.
        mBeautyRender.setInputSize(mBufferWidth, mBufferHeight, mRect);
        mBeautyRender.setInputTransform(transform);
        mBeautyRender.updateProgress(mBeautyValue);
        mBeautyRender.setRenderOutput(mScreenRenderOutput);
        // The benchmark is looked up with the same key each time: the on flag, 1 for falcon beauty
        // or 2 otherwise, and the strength. begin and end bracket only the screen draw.
        BeautyBenchmark.getInstance(mBeautyValue >= 0 ? 1 : 0, VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 1: 2,mBeautyValue).begin();
        mBeautyRender.draw();
        BeautyBenchmark.getInstance(mBeautyValue >= 0 ? 1 : 0, VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 1: 2,mBeautyValue).end();
        // Once the average time for this key reaches 10000, the renderer's beauty level is set to
        // 0. mBeautyValue itself is not changed.
        if (BeautyBenchmark.getInstance(mBeautyValue >= 0 ? 1 : 0, VideoDeviceWrapper.getBeautyConfig().isFalconBeauty() ? 1 : 2,mBeautyValue).getAverageTime()
                >= 10000) {
            mBeautyRender.setBeautyLeval(0);
        }
    }


    private float[] mVertexMat = new float[16];

    @Override
    protected void drawOnEncoder(float[] transform) {
        // mVertexMat is reused across frames, so it is reset to identity before each frame's
        // transforms are applied.
        Matrix.setIdentityM(mVertexMat, 0);
        if (mDisplayView.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera, x is scaled by -1 so that the encoded video is mirrored
            // horizontally.
            Matrix.scaleM(mVertexMat, 0, -1.0f, 1.0f, 1.0f);
        }
        // Applies only when the session is landscape but the activity is not. A device orientation
        // of 90 rotates by 270, and any other value, for example 270, rotates by 90, around the z
        // axis.
        if (mConfig.isLandscape() && !VideoUtils.isActivityLandscape((Activity)mDisplayView.getContext())) {
            int devOrientation = OrientationDetector.getInstance(mDisplayView.getContext()).getDevOrientation();
            int rotate = devOrientation == 90 ? 270 : 90;
            Matrix.rotateM(mVertexMat, 0, rotate, 0, 0, 1);
        }
        mBeautyRender.setRenderOutput(mEncoderRenderOutput);
        mBeautyRender.draw2(mVertexMat);
    }

    @Override
    protected void releaseRender() {
        // Both checks allow release when createCameraTexture never ran and the fields are still
        // null.
        if (mBeautyRender != null) {
            mBeautyRender.unrealize();
        }

        if (mOriginalTexture != null) {
            mOriginalTexture.release();
        }

        mScreenRenderOutput = null;
        mEncoderRenderOutput = null;
    }

    @Override
    public void setBeautyValue(int beautyValue) {
        logger.d("setBeautyValue:" + beautyValue);
        mBeautyValue = beautyValue;

        if(mBeautyRender != null) {
            mBeautyRender.setBeautyOn(mBeautyValue >= 0);
            mBeautyRender.setBeautyStrength(mBeautyValue);
        }
    }

    @Override
    public boolean isBeautyCameraEncoder() {
        return true;
    }

    /**
     * Crop coordinates are computed once from the preview size. beginFrame and endFrame each call
     * swapCameraTextureCoord with the same arrays, bracketing every encoder draw that works on the
     * shared GlProgram.mTextureCoord.
     */
    class EncoderRenderOutput implements Renderer.RenderOutput
    {

        float[] tmpTextureCoord = new float[GlProgram.mTextureCoord.length];

        boolean bNormalRatio;

        public EncoderRenderOutput(Camera.Size size) {

            logger.d("Beauty EncoderRenderOutput" + size.width + "x" + size.height);
            tmpTextureCoord = VideoUtils.getCameraCropCoord(GlProgram.mTextureCoord, size);
            bNormalRatio = VideoUtils.isNormalRatio(size.width, size.height);
            // When the videoRecordCutOtp option is off, bNormalRatio is forced to true whatever
            // the preview ratio.
            if (!ConfigManager.getInstance().getOptConfigItem().videoRecordCutOtp()) {
                bNormalRatio = true;
            }
        }

        @Override
        public void beginFrame() {
            // set fbo-buffer-id
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // The encoder viewport uses the session's video size, while the screen output uses the
            // camera buffer size.
            GLES20.glViewport(0, 0, mConfig.getVideoWidth(), mConfig.getVideoHeight());

            VideoUtils.swapCameraTextureCoord(tmpTextureCoord, GlProgram.mTextureCoord, bNormalRatio);
        }

        @Override
        public void endFrame() {
            VideoUtils.swapCameraTextureCoord(tmpTextureCoord, GlProgram.mTextureCoord, bNormalRatio);
        }
    }

    class ScreenRenderOutput implements Renderer.RenderOutput
    {

        @Override
        public void beginFrame() {
            // set fbo-buffer-id
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // The screen viewport matches the camera buffer, the same size given to the renderer
            // as its input.
            GLES20.glViewport(0, 0, mBufferWidth, mBufferHeight);
        }

        @Override
        public void endFrame() {

        }
    }

}
