/*
 * Receives each beautified preview frame from the falcon renderer in an offscreen texture and
 * feeds its pixels to the FFmpeg camera encoder. The constructor picks one read-back path: on
 * devices with GLES 3.0 the beauty texture is copied into a second framebuffer and a pixel pack
 * buffer id goes to the encoder, otherwise an OGJNIWrapper pipeline reads the beauty texture and
 * the encoder pulls from it. beginFrame binds the beauty framebuffer for the renderer to draw into
 * and endFrame performs the read-back, so each frame needs the pair in that order. All GL calls
 * here need the renderer's context to be current.
 */
package com.alipay.multimedia.falconlooks;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.alipay.android.phone.falcon.falconlooks.Renderer;
import com.alipay.android.phone.falcon.falconlooks.gl.GlFrameBuffer;
import com.alipay.android.phone.falcon.falconlooks.gl.GlProgram;
import com.alipay.android.phone.falcon.falconlooks.gl.GlTexture;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.ConfigManager;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.AppUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.Logger;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.utils.VideoUtils;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.video.beautify.OGJNIWrapper;
import com.alipay.multimedia.gles.FullFrameRect;
import com.alipay.multimedia.gles.Texture2dProgram;

import tv.danmaku.ijk.media.encode.FFmpegCameraEncoder;
import tv.danmaku.ijk.media.encode.FFmpegSessionConfig;

public class RealtimeBeautifyEncoder implements Renderer.RenderOutput {
    private static final String TAG = "RealtimeBeautifyEncoder";
    /**
     * Static and public, so every instance and bindFBO share them; each constructor overwrites
     * both.
     */
    public static int BEAUTY_OUTPUT_W = 960;
    public static int BEAUTY_OUTPUT_H = 544;

    private GlTexture mBeautyTexture;
    private GlFrameBuffer mBeautyFBO;
    private GlTexture mFinalTexture;
    private GlFrameBuffer mFinalFBO;

    private FullFrameRect mFullFrameBlit = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
    private FFmpegCameraEncoder mCameraEncoder;
    /**
     * Cropped texture coordinates computed from the preview size, used with the shared GlProgram
     * coordinates on each frame.
     */
    private float[] tmpTextureCoord;
    private Camera.Size mPreviewSize;
    private Context mContext;
    private float mTransform[] = new float[16];
    private OGJNIWrapper mOgWrapper;
    private boolean mUsePBO, mUseEgl;
    /**
     * Buffer id filled by glGenBuffers on the first PBO frame and reused afterwards.
     */
    final int[] mPBO_id = new int[1];
    private boolean mFirstFrame = true;
    private boolean isNormalRatio;


    public RealtimeBeautifyEncoder(Context ctx, Camera.Size previewSize, FFmpegCameraEncoder ffmpegCameraEncoder, FFmpegSessionConfig sessionConfig) {
        // Session height becomes output width: a session of 544 wide by 960 high gives 960 by 544.
        BEAUTY_OUTPUT_W = sessionConfig.getHeight();
        BEAUTY_OUTPUT_H = sessionConfig.getWidth();
        mPreviewSize = previewSize;
        mContext = ctx;
        mCameraEncoder = ffmpegCameraEncoder;
        tmpTextureCoord = VideoUtils.getCameraCropCoord(GlProgram.mTextureCoord, previewSize);
        // With the cut option off, every preview size is treated as normal ratio.
        isNormalRatio = ConfigManager.getInstance().getOptConfigItem().videoRecordCutOtp() ? VideoUtils.isNormalRatio(previewSize.width, previewSize.height) : true;
        mBeautyTexture = new GlTexture(GLES20.GL_TEXTURE_2D, BEAUTY_OUTPUT_W, BEAUTY_OUTPUT_H);
        mBeautyFBO = new GlFrameBuffer(mBeautyTexture.getID());
        mFinalTexture = new GlTexture(GLES20.GL_TEXTURE_2D, BEAUTY_OUTPUT_W, BEAUTY_OUTPUT_H);
        mFinalFBO = new GlFrameBuffer(mFinalTexture.getID());
        // Exactly one read-back path is active, since mUseEgl is always the negation of mUsePBO.
        mUsePBO = VideoUtils.supportGles30(mContext);
        mUseEgl = !mUsePBO;
        if (mUsePBO) {
            AppUtils.loadLibrary("pbo_jni");
        }
        if (mUseEgl) {
            if (mOgWrapper == null) {
                mOgWrapper = new OGJNIWrapper();
            }
            // The wrapper is sized to the beauty output, not to the preview.
            mOgWrapper.init(true, false, false);
            mOgWrapper.prepare(BEAUTY_OUTPUT_W, BEAUTY_OUTPUT_H, false);
        }
    }

    public void setEncoder(FFmpegCameraEncoder ffmpegCameraEncoder) {
        mCameraEncoder = ffmpegCameraEncoder;
    }

    /**
     * Binds the given framebuffer id, clears it to transparent black and sets the viewport to the
     * current output size.
     */
    private void bindFBO(int tex) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tex);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, BEAUTY_OUTPUT_W, BEAUTY_OUTPUT_H);
    }

    @Override
    public void release() {
        if (mBeautyTexture != null) {
            mBeautyTexture.release();
        }
        if (mBeautyFBO != null) {
            mBeautyFBO.release();
        }
        if (mFinalTexture != null) {
            mFinalTexture.release();
        }
        if (mFinalFBO != null) {
            mFinalFBO.release();
        }
        // The pixel buffer is deleted only on the PBO path.
        if (mUsePBO) {
            GLES30.glDeleteBuffers(1, mPBO_id, 0);
        }
        if (mOgWrapper != null) {
            Logger.D(TAG, "releasing ogles_gpgpu");
            mOgWrapper.cleanup();
            mOgWrapper = null;
        }
    }

    @Override
    public void beginFrame() {
        if (mUseEgl) {
            // The beauty texture and current transform are registered as the wrapper's input
            // before the renderer draws into it.
            mOgWrapper.setInputTexture(mBeautyTexture.getID(), mTransform);
        }
        bindFBO(mBeautyFBO.getID());
        GLES20.glClearColor(0.0f, 1.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The same call with the same arguments runs again in endFrame, so the two must bracket
        // every frame.
        VideoUtils.swapCameraTextureCoord(tmpTextureCoord, GlProgram.mTextureCoord, isNormalRatio);
    }

    @Override
    public void endFrame() {
        if (mUsePBO) {
            // The beauty texture is drawn into the final framebuffer so the read-back uses a
            // separate texture.
            bindFBO(mFinalFBO.getID());
            mFullFrameBlit.drawFrame(mBeautyTexture.getID(), mTransform);
            getPixelFromPBO_CPlus(BEAUTY_OUTPUT_W, BEAUTY_OUTPUT_H);
        }
        // The default framebuffer is restored before the coordinate call and the wrapper's
        // processing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        VideoUtils.swapCameraTextureCoord(tmpTextureCoord, GlProgram.mTextureCoord, isNormalRatio);
        if (mUseEgl) {
            mOgWrapper.process();
            getPixelFromEGL(mPreviewSize.width, mPreviewSize.height);
        }
    }

    @Override
    public void updateTransform(float[] trans) {
        // Stores the caller's array itself, so later changes to it are seen on the next frame.
        mTransform = trans;
    }

    private void getPixelFromPBO_CPlus(int width, int height) {
        // Four bytes per pixel: 960 by 544 gives 2,088,960 bytes.
        int buffer_len = width * height * 4;
        // The buffer is allocated once at the first frame's size and never resized.
        if (mFirstFrame) {
            GLES30.glGenBuffers(1, mPBO_id, 0);
            //bind the pixel pack buffer
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, mPBO_id[0]);
            //allocate a new data store for the buffer object
            GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, buffer_len, null, GLES30.GL_DYNAMIC_READ);
            //unbind the pixel pack buffer
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);

            mFirstFrame = false;
        }
        // The encoder gets the buffer id rather than pixel data.
        mCameraEncoder.handlePreviewFrameByteBuffer(width, height, mPBO_id[0]);
    }

    private void getPixelFromEGL(int width, int height) {
        mCameraEncoder.handlePreviewFrameEGL(mOgWrapper, width, height);
    }
}
