/*
 * Drives a face liveness session: camera preview frames go to a LivenessDetector, whose success
 * and failure callbacks move a numbered phase kept in the state reached through FaceContext.i(),
 * while a DetectTimerTask enforces the overall time limit. Along the way it picks a best-quality
 * frame and a quality/live frame pair per action, encrypts them with a per-session key into files
 * under the app's files directory, and fills the LivenessResult passed to
 * FaceLivenessListener.onDetectCompleted. Callers use init, setListener, then startFaceDetect to
 * reset state and startDetect to begin the first action; restartDetect, pause, stopDetect and
 * destroy repeat or end a session. UI feedback, audio prompts and event records all come from
 * these callbacks, and delayed steps are posted to a main-looper Handler.
 */
package com.alibaba.security.biometrics.face.auth.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.LivenessDetectorFactory;
import com.alibaba.security.biometrics.face.auth.FaceContext;
import com.alibaba.security.biometrics.face.auth.FaceDetect;
import com.alibaba.security.biometrics.face.auth.FaceImageUtil;
import com.alibaba.security.biometrics.face.auth.IFaceAuthContext;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.model.strategy.ActionStrategy;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.ImageResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.face.auth.result.Mine;
import com.alibaba.security.biometrics.face.auth.service.media.IMediaService;
import com.alibaba.security.biometrics.face.auth.util.DESCoder;
import com.alibaba.security.biometrics.face.auth.util.DigestUtil;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.FileUtil;
import com.alibaba.security.biometrics.face.auth.util.SignHelper;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.facerecognition.FaceRecognitionResult;
import com.alibaba.security.biometrics.facerecognition.FaceRecognizerFactory;
import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectFailedType;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;
import com.alibaba.security.biometrics.util.LogUtil;
import com.dravelin.ali.matching.UvcInputAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * 人脸识别核心类
 */
public class FaceLivenessService implements LivenessDetector.DetectListener, CameraSurfaceView.Listener,
        DetectTimerTask.TimerListener {

    /* 动作切换间隔（ms） */
    protected final static int STOP_METHOD_INTERNAL = 800;
    /* 单个动作重试次数 */
    protected int singleActionRetryTime = 0;
    /* 操作感测 */
    protected ShakeOperator mShakeOperator;
    /* 人脸识别场景業務接口 */
    protected FaceLivenessListener livenessListener;
    /* 音频播放service */
    protected IMediaService mMediaService;
    /* 算法策略 */
    protected ActionStrategy mActionStrategy;
    /**
     * Per-action frame lists: index i holds a frame captured when action i passed, the live frame
     * here and the quality frame in mQualityFrames; addFrames fills both together and
     * saveResultImages reads them by the same index.
     */
    protected Vector<FaceFrame> mLiveFrames = new Vector<FaceFrame>();
    protected Vector<FaceFrame> mQualityFrames = new Vector<FaceFrame>();
    /* 接口context */
    protected Context mContext;
    /* 检测器 */
    protected LivenessDetector mDetector;
    /* 主线程Handler */
    protected Handler mMainHandler;
    /* 检测倒计时 */
    protected DetectTimerTask mDetectTimerTask;
    /* 相机预览尺寸 */
    protected Camera.Size previewSize;
    protected boolean isNeedDelay = true;
    /**
     * Debug-only trace of action starts, successes, failures and stops, appended only when
     * Setting.DEBUG is set and handed to writeMineLog from destroy.
     */
    private StringBuilder mLogStringBuilder = new StringBuilder();
    /*判断是否是当次超时*/
    private boolean isRecordTimeout = false;
    /**
     * Rolling window of raw preview images, filled only in debug mode by recordImageHistory,
     * capped at 30, and written out by saveImageHistory when too many failures end a session.
     */
    protected List<YuvImage> imageHistoryList = new LinkedList<YuvImage>();
    /* 单个动作是否已经检测成功，声音播放成功标记 */
    private boolean isAudioPlayOver = false;
    /**
     * Last up to five face rectangles seen by checkMove; cleared when a frame has no face and at
     * each startFaceDetect, so stillness is judged only over consecutive face frames.
     */
    protected List<Rect> previewFaceSizeList = new LinkedList<Rect>();
    /* 定时5s重复播报当前动作提示音 */
    private Runnable mAutoPlayAudio = new Runnable() {
        @Override
        public void run() {
            DetectType type = FaceContext.i().getFaceState().getCurrentAction();

            // Re-arms itself through startAutoAudio, so the current action's prompt repeats every
            // 5 s until stopAutoAudio removes the callback.
            playAudio(type);
            startAutoAudio();
        }
    };
    /**
     * Set by onDetectSuccess when an action passes; detectProcess returns at once unless it is set
     * and clears it on exit, so each success is processed once.
     */
    private boolean isSingleDetectOver = false;
    private static final int mMaxSize = 200;
    private IFaceAuthContext faceAuthContext;
    private static final int MAX_HISTORY_COUNT = 5;

    /**
     * 构造函数
     *
     * @param context           context
     * @param faceAuthContext   接口context
     */
    public FaceLivenessService(Context context, IFaceAuthContext faceAuthContext) {
        // With a null context or null faceAuthContext the constructor only logs and returns early,
        // leaving the detector, timer and handler unset.
        if (context == null) {
            LogUtil.e("context is null");
            return;
        }

        mContext = context;
        if (faceAuthContext == null) {
            LogUtil.e("faceAuthContext is null");
            return;
        }
        this.faceAuthContext = faceAuthContext;
        // Creation is tried twice; if both attempts return null a RuntimeException stops
        // construction, since every later step relies on mDetector.
        mDetector = LivenessDetectorFactory.create(faceAuthContext.getFaceParams());
        if (mDetector == null) {
            LogUtil.e("mDetector create failed, creat again");
            mDetector = LivenessDetectorFactory.create(faceAuthContext.getFaceParams());

        }
        if (mDetector == null) {
            LogUtil.e("mDetector create failed");
            throw new RuntimeException("init Detector failed");
        }
        // Registers this object as the detector's DetectListener, which is how detection results
        // re-enter this class through onFrameDetected, onDetectSuccess and onDetectFailed.
        mDetector.setDetectListener(this);
        mActionStrategy = LivenessDetectorFactory.createStrategy(
                faceAuthContext == null ? new FaceParamsHelper() : faceAuthContext.getFaceParams());
        mShakeOperator = new ShakeOperator(context);

        // The overall time limit comes from K_TIMEOUT, falling back to Setting.DEFAULT_TIMEOUT;
        // the timer reports remaining time through countdown and is checked with isTimeOut on
        // every detected frame.
        mDetectTimerTask = new DetectTimerTask(
                faceAuthContext.getFaceParams().getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        mDetectTimerTask.setTimerTaskListener(this);

        // 主线程Handler
        mMainHandler = new Handler(Looper.getMainLooper());

    }

    public void setNeedDelay(boolean isNeedDelay) {
        this.isNeedDelay = isNeedDelay;
    }

    /**
     * Returns the configured parameters, or a fresh FaceParamsHelper filled by initDefault when no
     * context or parameters exist, so it never returns null; the default copy is rebuilt on every
     * call.
     */
    public FaceParamsHelper getFaceParams() {

        FaceParamsHelper faceParams;
        if (faceAuthContext != null && faceAuthContext.getFaceParams() != null) {
            faceParams = faceAuthContext.getFaceParams();
        } else {
            faceParams = new FaceParamsHelper();
            faceParams.initDefault();
        }
        return faceParams;
    }

    /**
     * 检测剩余倒计时
     *
     * @param lefttime 剩余时间
     */
    @Override
    public void countdown(final int lefttime) {
        // Called by the timer; the listener update is posted to the main looper so onTime always
        // runs on the main thread, and nothing is posted before setListener has supplied a
        // listener.
        LogUtil.i("countdown:" + lefttime);

        if (livenessListener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    livenessListener.onTime(lefttime);
                }
            });
        }
    }

    /**
     * Must be set before frames arrive, because onFrameDetected and doFaceRecognize call the
     * listener without checking it.
     */
    public void setListener(FaceLivenessListener listener) {

        livenessListener = listener;
    }

    @SuppressLint("SdCardPath")
    private void writeMineLog(String event) {
    }

    /**
     * 获取媒体播放服务
     */
    public IMediaService getMediaService() {
        return mMediaService;
    }

    /**
     * 设置音频播放服务
     *
     * @param mMediaService
     */
    public void setMediaService(IMediaService mMediaService) {
        this.mMediaService = mMediaService;
    }

    /**
     * Runs after an action has passed: waits for the prompt audio, then either plays the final
     * sound and reports the finished result after 1 s, or plays a short praise sound and starts
     * the next action after STOP_METHOD_INTERNAL ms.
     */
    private void detectProcess() {
        if (!isSingleDetectOver) {
            LogUtil.d(" !isSingleDetectOver");
            return;
        }
        // 等待音频播放完毕，最多1s
        if (!isAudioPlayOver) {
            LogUtil.d("!isAudioPlayOver");
            // Polls the media service up to ten times at 100 ms, so the calling thread blocks for
            // at most about 1 s; it stops early once nothing is playing or when there is no media
            // service.
            for (int i = 0; i < 10; i++) {
                if (mMediaService != null && mMediaService.isPlaying()) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        // ignore
                    }
                } else {
                    break;
                }

            }
        }
        // 获取当前动作
        final DetectType type = FaceContext.i().getFaceState().getCurrentAction();

        // DONE means the action queue is exhausted; onDetectSuccess sets phase 5 just before
        // calling here in that case, so the final branch runs only for a finished run.
        if (type == DetectType.DONE) {
            if (FaceContext.i().getFaceState()
                    .getCurrentPhase() >= 5) {

                // Without an acceptable best frame or enough per-action frames, the run ends with
                // ERROR_DETECT_NOT_ENOUNGH_IMAGE, an alert code, instead of a result.
                if (hasQualityFrame()) {
                    if (mMediaService != null) {

                        mMediaService.play(R.raw.face_very_good);
                    }

                    // 停留1s后回调检测结果
                    mMainHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            // The end timestamp, the image files and the completion callback are
                            // produced only when a listener exists, one second after the final
                            // sound starts.
                            if (livenessListener != null) {
                                // 设置合成结果时间戳
                                FaceContext.i().getLivenessResult()
                                        .setEt(System.currentTimeMillis());
                                // Action images are written before onDetectCompleted, so the
                                // LivenessResult handed over already carries their ImageResult
                                // entries.
                                saveResultImages();
                                livenessListener.onDetectCompleted(
                                        FaceContext.i().getLivenessResult());
                            }
                        }
                    }, 1000);

                } else {
                    LogUtil.e("!hasQualityFrame()");
                    onDetectError(FaceDetect.ERROR_DETECT_NOT_ENOUNGH_IMAGE);
                }
                // In debug mode every captured frame is also dumped to external storage, whatever
                // the quality outcome.
                if (Setting.DEBUG) {
                    saveFrameImages();
                }

            }
        } else {
            // 播放“很好”
            if (mMediaService != null) {
                mMediaService.play(R.raw.face_good);
            }


        }

        LogUtil.i("detectProcess--");
        // The delayed step re-checks isRunning, so a stop, alert error or timeout within the 800
        // ms cancels the next action; phase goes back to 3 so the next success is treated as a
        // fresh action, and type was read after onDetectSuccess called offerAction.
        mMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (type != DetectType.DONE
                        && FaceContext.i().getFaceState().isRunning()) {

                    // 直接进行下一动作检测
                    FaceContext.i().getFaceState()
                            .setCurrentPhase(3);

                    startAction(type, true);

                }
            }
        }, STOP_METHOD_INTERNAL);

        // 置结果end标记为false
        isSingleDetectOver = false;
    }

    /**
     * 将动作image保存到livenessResult中
     */
    private void saveResultImages() {
        // For each completed action i, writes two encrypted cropped face images, one from
        // mQualityFrames and one from mLiveFrames, into the app's files directory and attaches
        // their ImageResult entries to action result i.
        LogUtil.d("saveResultImages begin");
        // The upload flag is the first gate; with it off, action images are neither written nor
        // attached.
        if (!faceAuthContext.getFaceParams().getUploadImages()) {
            return;
        }
        if (faceAuthContext == null) {
            LogUtil.e("faceAuthContext is null");
            return;
        } else {
            // KEY_ACTION_COUNT defaults to 2; if the result holds fewer action results than this
            // count, no images are saved at all.
            int actionCount = faceAuthContext.getFaceParams().getParams()
                    .getInt("KEY_ACTION_COUNT", 2);
            LivenessResult livenessResult = FaceContext.i().getLivenessResult();
            if (livenessResult == null) {
                LogUtil.e("livenessResult is null");
                return;
            } else if (livenessResult.getAs() == null || livenessResult.getAs().size() < actionCount) {
                LogUtil.e("incorrect action list in livnessResult:" + livenessResult.getAs());
                return;
            }
            if (mQualityFrames == null || mLiveFrames == null || livenessResult == null || livenessResult
                    .getAs() == null) {
                LogUtil.e("mQualityFrames:" + mQualityFrames + ",mLiveFrames:" + mLiveFrames + ", livenessResult:" + livenessResult);
            } else {
                // The loop stops at the shortest of the action count and the three lists, so a
                // missing frame for an earlier action also skips every action after it.
                for (int i = 0; i < actionCount && i < mQualityFrames.size() && i < mLiveFrames.size()
                        && i < livenessResult.getAs().size(); i++) {
                    ActionResult actionResult = livenessResult.getAs().get(i);
                    actionResult.setIs(new ArrayList());

                    // Both crops use the same argument 200 and are encrypted with the session key
                    // read by getK(), the one startFaceDetect generated.
                    byte[] quality = mQualityFrames.get(i).getCroppedFaceImageData(200);
                    byte[] live = mLiveFrames.get(i).getCroppedFaceImageData(200);
                    byte[] encrypttedQuality = encrypt(livenessResult.getK(), quality);
                    byte[] encryptedLive = encrypt(livenessResult.getK(), live);

                    ImageResult imageResult = new ImageResult();

                    // File names are the SignHelper.MD5 hash of q_<index>_1 for the quality image
                    // and q_<index>_2 for the live image, so every session reuses the same file
                    // names; action 0 uses the hashes of q_0_1 and q_0_2.
                    String imageName = SignHelper.MD5("q_" + i + "_1");
                    String facefile = mContext.getFilesDir().toString() + "/" + imageName
                            + ".jpeg";
                    // The detector readings and a timestamp are copied only when detect info
                    // exists; the file path is set either way.
                    if (mQualityFrames.get(i).getDetectInfo() != null) {
                        imageResult.setQ(mQualityFrames.get(i).getDetectInfo().getFaceQuality());
                        imageResult.setGb(mQualityFrames.get(i).getDetectInfo().getGaussianBlur());
                        imageResult.setMb(mQualityFrames.get(i).getDetectInfo().getMotionBlur());
                        imageResult.setB(mQualityFrames.get(i).getDetectInfo().getBrightness());
                        imageResult.setT(System.currentTimeMillis());
                    }
                    imageResult.setP(facefile);
                    // The ImageResult is attached only when the encrypted file was written, and
                    // the digest recorded is DigestUtil.md5 of the unencrypted crop.
                    if (FileUtil.save(new File(imageResult.getP()), encrypttedQuality)) {
                        actionResult.addImageResult(imageResult);
                        imageResult.setD(DigestUtil.md5(quality));
                        imageResult.setDt(0);
                    } else {
                        LogUtil.e("Save action image fail:" + imageResult);
                    }

                    // 活体faceimage
                    imageResult = new ImageResult();
                    imageName = SignHelper.MD5("q_" + i + "_2");
                    facefile = mContext.getFilesDir().toString() + "/" + imageName + ".jpeg";
                    if (mLiveFrames.get(i).getDetectInfo() != null) {
                        imageResult.setQ(mLiveFrames.get(i).getDetectInfo().getFaceQuality());
                        imageResult.setGb(mLiveFrames.get(i).getDetectInfo().getGaussianBlur());
                        imageResult.setMb(mLiveFrames.get(i).getDetectInfo().getMotionBlur());
                        imageResult.setB(mLiveFrames.get(i).getDetectInfo().getBrightness());
                        imageResult.setT(System.currentTimeMillis());
                    }
                    imageResult.setP(facefile);
                    if (FileUtil.save(new File(imageResult.getP()), encryptedLive)) {
                        actionResult.addImageResult(imageResult);
                        imageResult.setD(DigestUtil.md5(live));
                        imageResult.setDt(0);
                    } else {
                        LogUtil.e("Save action image fail:" + imageResult);
                    }
                }
            }

            LogUtil.d("saveResultImages end");
        }
    }


    /**
     * Converts a YUV buffer to an ARGB_8888 Bitmap through UvcInputAPI.UVCYuvtoRgb. The output
     * buffer has width*4 bytes per row plus padding nn that brings width*3 up to a multiple of 4:
     * width 641 gives 1923%4 = 3, nn = 1 and 2565-byte rows; width 640 needs no padding, so 480
     * rows take 2560*480 bytes.
     */
    public Bitmap toBitmap(byte[] buf, int m_imageWidth, int m_imageHeight) {
        int mm = m_imageWidth * 3 % 4;
        int nn = mm == 0 ? 0 : 4 - mm;
        int width2 = m_imageWidth * 4 + nn;
        int size = width2 * m_imageHeight;
        byte[] rgbbyte = new byte[size];

        // yuv数据转换为rgb数据
        UvcInputAPI.UVCYuvtoRgb(m_imageWidth, m_imageHeight, buf, rgbbyte);
        ByteBuffer rgb2 = ByteBuffer.wrap(rgbbyte);
        Bitmap bmp2;
        bmp2 = Bitmap.createBitmap(m_imageWidth, m_imageHeight,
                Bitmap.Config.ARGB_8888
        );
        // copyPixelsFromBuffer reads packed pixels from the buffer's current position, which wrap
        // leaves at 0.
        bmp2.copyPixelsFromBuffer(rgb2);
        return bmp2;
    }

    /**
     * 将最佳帧保存到livenessResult中，最佳帧为空时使用第一个优质帧
     */
    public void saveBestImage(LivenessResult result) {
        // Nothing is saved when there is neither a best frame nor any quality frame; the best
        // frame is preferred and the first quality frame, from action 0, is the fallback.
        if ((mQualityFrames == null || mQualityFrames.size() <= 0) && FaceContext.i()
                .getBestFrame() == null) {
            return;
        }
        if (FaceContext.i().getBestFrame() == null) {
            LogUtil.e("FaceContext.i().getBestFrame() == null");
        }
        try {
            FaceFrame faceFrame;
            if (FaceContext.i().getBestFrame() != null) {
                faceFrame = FaceContext.i().getBestFrame();
            } else {
                faceFrame = mQualityFrames.get(0);
            }
            // JPEG quality comes from KEY_COMPRESS_QUALITY, default 80, and is used by both
            // encoding paths below.
            int quality = faceAuthContext.getFaceParams().getParams()
                    .getInt("KEY_COMPRESS_QUALITY", 80);
            byte[] data = null;
            ByteArrayOutputStream baos = null;

            try {
                data = FaceImageUtil
                        .getUploadImage(faceFrame, Bitmap.CompressFormat.JPEG, quality);
            } catch (Exception e) {

                // If FaceImageUtil.getUploadImage throws, the whole NV21 frame is encoded directly
                // with YuvImage; an exception here reaches the outer catch, which only logs it, so
                // no image is saved.
                try {
                    // 如果转换失败，尝试此种方式
                    YuvImage yuvImage = new YuvImage(faceFrame.getImageData(), ImageFormat.NV21, faceFrame
                            .getImageWidth(), faceFrame.getImageHeight(), null);
                    baos = new ByteArrayOutputStream();
                    yuvImage
                            .compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), quality, baos);
                    data = baos.toByteArray();
                } finally {
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException e2) {
                        }
                    }
                }

            }
            // 保存
            saveQualityImageData(result, data);

        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * 将图片信息加密后写入result
     */
    private void saveQualityImageData(LivenessResult result, byte[] data) {

        // Reuses the ImageResult already held by the LivenessResult from FaceContext.i(), so
        // readings stored by saveQualityImageToLivenessResult stay with the path and digest added
        // here; a new one is made only when none exists.
        ImageResult imageResult = FaceContext.i().getLivenessResult().getQi();
        if (imageResult == null) {
            imageResult = new ImageResult();
        }

        String key = result.getK();
        // The file name base is best, hashed by SignHelper.MD5, so each session writes the same
        // file; the ImageResult is set on the result only when saving succeeded.
        if (saveDataToImageResult(data, key, "best", imageResult)) {

            result.setQi(imageResult);
        } else {
            LogUtil.e("Save best quality image fail:" + imageResult);
        }
    }

    /**
     * 加密保存图片数据，并写入路径和摘要
     */
    private boolean saveDataToImageResult(byte[] data, String key, String filename,
            ImageResult imageResult) {

        // Encrypts with the given key, writes to the files directory as the MD5 of filename plus
        // .jpeg and, on success, records DigestUtil.md5 of the plain data; the path is set before
        // saving, so the ImageResult keeps it even when false is returned.
        boolean ret = false;
        byte[] encryptedData = encrypt(key, data);

        String imageName = SignHelper.MD5(filename);
        String file = mContext.getFilesDir().toString() + "/" + imageName + ".jpeg";
        // 保存图片路径
        imageResult.setP(file);

        if (FileUtil.save(new File(imageResult.getP()), encryptedData)) {
            imageResult.setD(DigestUtil.md5(data));
            imageResult.setDt(0);
            ret = true;
        }

        return ret;
    }

    /**
     * Builds a per-session key by hashing the millisecond clock followed by a SecureRandom double
     * scaled by 10000, such as the clock digits then 1234.5678; startFaceDetect passes it to setK
     * on the new LivenessResult.
     */
    private String generateKey() {
        double random = new SecureRandom().nextDouble();
        String str = "" + System.currentTimeMillis() + (random * 10000.0);
        String key = SignHelper.MD5(str);
        return key;
    }

    /**
     * 加密
     */
    public byte[] encrypt(String key, byte[] data) {
        // Derives a key seed from the given string with DESCoder.initKey and encrypts with it.
        // Null data gives null without touching the key, and any exception is logged and also
        // gives null, so callers receive null rather than an exception.
        byte[] result = null;

        try {
            if (data != null) {
                String seed = DESCoder.initKey(key);
                // 加密数据
                result = DESCoder.encrypt(data, seed);
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }

        return result;
    }

    /**
     * 保存检测到的优质帧
     *
     * @param frames
     */
    private void addFrames(List<FaceFrame> frames) {
        // Expects the detector's valid frames for the action just passed, using frames[0] as the
        // quality frame and frames[1] as the live frame; null or fewer than two frames adds
        // nothing, leaving that action without images.
        LogUtil.d("addFrames:mQualityFrames.size=" + mQualityFrames.size() + ", mLiveFrames" + mLiveFrames.size() + ", frames.size" + (frames == null ? null : frames.size()) + ",FaceContext.i().getFaceState().getCurrentActionIndex()=" + FaceContext.i().getFaceState().getCurrentActionIndex());
        if (frames == null || frames.size() < 2) {
            if (frames == null) {
                LogUtil.d("frames is null");
            } else {
                LogUtil.d("frames.size=" + frames.size());
            }
            return;
        }
        // Inserts at min(currentActionIndex, size): with action index 1 and one stored frame the
        // new frame is appended at 1; with index 3 but one stored frame it also lands at 1, so
        // positions then follow arrival order rather than the action index.
        mQualityFrames.add(Math.min(FaceContext.i().getFaceState().getCurrentActionIndex(), mQualityFrames.size()), frames.get(0));
        mLiveFrames.add(Math.min(FaceContext.i().getFaceState().getCurrentActionIndex(), mLiveFrames.size()), frames.get(1));
        // Only when K_IMAGE_STRATEGY differs from its default 1 does a per-action quality frame
        // compete for the best frame; otherwise best frames come only from the frames checked in
        // onFrameDetected before the actions begin.
        if(getFaceParams().getParams().getInt("K_IMAGE_STRATEGY", 1) != 1) {
            checkBestFrame(frames.get(0));
        }
        LogUtil.d("frame0 q:" + frames.get(0).getDetectInfo().getFaceQuality()
                + "frame1 q:" + frames.get(1).getDetectInfo().getFaceQuality());
    }

    /**
     * 记录最优质的一帧
     */
    protected boolean checkBestFrame(FaceFrame newFrame) {

        // Two tiers: a frame passing every strict check (region, quality above KEY_MIN_QUALITY,
        // angle, brightness, both blur limits, stillness, size) becomes the best frame when none
        // exists or its quality is higher; while no best frame exists, a looser check keeps a
        // fallback as the timeout best frame. Returns true only for the strict tier.
        boolean isFrameOK = false;
        if (newFrame == null || newFrame.facesDetected() <= 0 || newFrame.getDetectInfo() == null) {
            return false;
        }

        boolean isRegionOK = FaceCheckUtil.checkFaceRegion(newFrame);
        LogUtil.d("regionOK:" + isRegionOK);
        boolean isQualityOK = newFrame.getFaceQuality() > getFaceParams().getParams()
                .getInt("KEY_MIN_QUALITY", 25);
        // checkMove runs for every frame reaching this point, even when other checks fail, because
        // each call adds the face rectangle to its rolling window.
        boolean isMoveOK = checkMove(newFrame);
        boolean isBlurOK;
        boolean isBrightnessOK;
        boolean isSizeOK;
        // Brightness passes at or above Setting.DEFAULT_BRIGHTNESS_THRESHOLD; the blur limits
        // default to 0.8 for Gaussian and 1.0 for motion blur, both compared with strict
        // less-than.
        isBrightnessOK = newFrame.getDetectInfo().getBrightness()
                >= Setting.DEFAULT_BRIGHTNESS_THRESHOLD;
        isBlurOK = newFrame.getDetectInfo().getGaussianBlur() < getFaceParams().getParams()
                .getFloat("K_GUASSIAN_BLUR", 0.8F)
                && newFrame.getDetectInfo().getMotionBlur() < getFaceParams().getParams()
                .getFloat("K_MOTION_BLUR", 1.0F);
        // Size passes when the face width lies between 55% and 80% of the image width, as tested
        // by isTooFar and isTooClose.
        isSizeOK = !isTooClose(newFrame) && !isTooFar(newFrame);

        if (isRegionOK && isQualityOK && FaceContext.i().isAngelOK()
                && isBrightnessOK && isBlurOK && isMoveOK && isSizeOK) {
            isFrameOK = true;
            // The LivenessResult must hold an ImageResult before saveQualityImageToLivenessResult
            // writes readings into it.
            if (FaceContext.i().getLivenessResult().getQi() == null) {
                FaceContext.i().getLivenessResult().setQi(new ImageResult());
            }
            if (FaceContext.i().getBestFrame() == null) {
                 LogUtil.d("replace bestFrame 1");
                // 最优质的包含清晰度、亮度、角度
                saveQualityImageToLivenessResult(newFrame);

            } else if (newFrame.getDetectInfo().getFaceQuality() > FaceContext.i().getBestFrame()
                    .getDetectInfo().getFaceQuality()) {
                LogUtil.d("replace bestFrame, oq=" + FaceContext.i().getBestFrame()
                        .getDetectInfo().getFaceQuality() + ",new q=" + newFrame.getDetectInfo().getFaceQuality());
                // 最优质的包含清晰度、亮度、角度
                saveQualityImageToLivenessResult(newFrame);
            }

        } else {
            LogUtil.d("nobest quality=" + newFrame.getFaceQuality() + ",brightness=" + newFrame
                    .getDetectInfo().getBrightness() + ", blur=" + newFrame.getDetectInfo()
                    .getGaussianBlur() + ", regionOK=" + isRegionOK + ", qualityOK=" + isQualityOK
                    + ", moveOK=" + isMoveOK + ", blurOK=" + isBlurOK + ", brightnessOK=" + isBrightnessOK
                    + ", isAngelOK=" + FaceContext.i().isAngelOK());
        }
        // The fallback tier runs only while no strict best frame exists and compares against the
        // current timeout best frame's quality, or 0 when there is none.
        float timeoutBestQuality;
        if (FaceContext.i().getBestFrame() == null) {
            if (FaceContext.i().getTimeoutBestFrame() == null) {
                timeoutBestQuality = 0;
            } else {
                timeoutBestQuality = FaceContext.i().getTimeoutBestFrame().getFaceQuality();
            }


            if (FaceContext.i().getLivenessResult().getQi() == null) {
                FaceContext.i().getLivenessResult().setQi(new ImageResult());
            }
            // Each blur limit is loosened by 2.0: Gaussian blur 2.5 fails the strict 0.8 limit but
            // passes 2.8. Quality must only exceed KEY_MIN_QUALITY minus 10, 15 with the default
            // 25, and brightness, angle and size are not checked in this tier.
            isBlurOK = newFrame.getDetectInfo().getGaussianBlur() < getFaceParams().getParams()
                    .getFloat("K_GUASSIAN_BLUR", 0.8F) + 2.0f
                    && newFrame.getDetectInfo().getMotionBlur() < getFaceParams().getParams()
                    .getFloat("K_MOTION_BLUR", 1.0F) + 2.0f;
            //保底高质量圖 保存最高得分
            if (isRegionOK && isMoveOK && isBlurOK
                    && newFrame.getFaceQuality() > getFaceParams().getParams()
                    .getInt("KEY_MIN_QUALITY", 25) - 10
                    && newFrame.getFaceQuality() > timeoutBestQuality) {
                LogUtil.d("replace timeOutbestFrame 1");
                FaceContext.i().setTimeoutBestFrame(newFrame);

                // A fresh ImageResult holds the fallback frame's readings and time, kept apart
                // from the best frame's ImageResult on the LivenessResult.
                ImageResult timeOutBestResult = new ImageResult();
                timeOutBestResult.setMb(newFrame.getDetectInfo().getMotionBlur());
                timeOutBestResult.setGb(newFrame.getDetectInfo().getGaussianBlur());
                timeOutBestResult.setQ(newFrame.getDetectInfo().getFaceQuality());
                timeOutBestResult.setB(newFrame.getDetectInfo().getBrightness());
                timeOutBestResult.setT(System.currentTimeMillis());
                FaceContext.i().setTimeoutImageResult(timeOutBestResult);

            }
        }

        return isFrameOK;
    }


    /**
     * Makes newFrame the best frame and copies its blur, quality and brightness readings and the
     * current time into the LivenessResult's ImageResult, which must already exist; the image
     * bytes are not written here.
     */
    private void saveQualityImageToLivenessResult(FaceFrame newFrame) {
        FaceContext.i().setBestFrame(newFrame);
        // 最优质的包含清晰度、亮度、角度
        FaceContext.i().getLivenessResult().getQi().setMb(newFrame.getDetectInfo().getMotionBlur());
        FaceContext.i().getLivenessResult().getQi().setGb(newFrame.getDetectInfo().getGaussianBlur());
        FaceContext.i().getLivenessResult().getQi().setQ(newFrame.getDetectInfo().getFaceQuality());
        FaceContext.i().getLivenessResult().getQi().setB(newFrame.getDetectInfo().getBrightness());
        FaceContext.i().getLivenessResult().getQi().setT(System.currentTimeMillis());
    }
    /**
     * 检测人脸是否静止：最近5帧人脸中心相对首帧的平均位移小于图像宽度的1/20
     */
    private boolean checkMove(FaceFrame faceFrame) {
        // A frame with no face clears the window and fails. Otherwise its rectangle joins a window
        // of the last five, and the check passes only once five are held and the mean distance of
        // the later four centers from the first is under a twentieth of the image width.
        boolean isMoveOK = false;
        if (faceFrame == null || faceFrame.facesDetected() <= 0 || faceFrame.getDetectInfo() == null) {
            previewFaceSizeList.clear();
            return false;
        }
        LogUtil.d("====checkMove" + faceFrame.getDetectInfo().getFaceSize());
        previewFaceSizeList.add(faceFrame.getDetectInfo().getFaceSize());
        if (previewFaceSizeList.size() > 5) {
            previewFaceSizeList.remove(0);
        }
        if (previewFaceSizeList.size() < 5 || previewFaceSizeList.size() <= 0) {
            return false;
        }
        // 相对首帧的位移之和
        double distence = 0;
        Rect firstRect = null;
        for (Rect rect : previewFaceSizeList) {
            if (rect == null) {
                continue;
            }
            if (firstRect == null) {
                firstRect = rect;
                continue;
            }
            distence += Math.sqrt(
                    Math.pow(Math.abs(rect.centerX() - firstRect.centerX()), 2.0) + Math.pow(
                            Math.abs(rect.centerY() - firstRect.centerY()), 2.0));
        }
        // Example: a first center at (100,100) and four at (103,104) give 5 px each, a sum of 20
        // and an average of 20/4 = 5; a 640 px wide image allows 640/20 = 32, so the face counts
        // as still. The division is integer, so fractions are dropped.
        int avgDistance = (int) distence / (previewFaceSizeList.size() - 1);
        LogUtil.d("================move distance=" + distence + ",avgDis=" + avgDistance + ",imageWidth=" + faceFrame.getImageWidth());

        if (avgDistance < faceFrame.getImageWidth() / 20) {
            isMoveOK = true;
        }

        return isMoveOK;
    }

    /**
     * Empties both per-action frame lists together so their indexes stay aligned; called by
     * startDetect and destroy.
     */
    public void clearFrames() {
        mQualityFrames.clear();
        mLiveFrames.clear();
    }

    /**
     * 是否有优质图片帧
     */
    private boolean hasQualityFrame() {
        // Passes when the best frame meets KEY_MIN_QUALITY (default 25, inclusive), or else when
        // both per-action lists hold at least two frames and the highest-quality frame in
        // mQualityFrames meets the same limit; that fallback needs two frames whatever
        // KEY_ACTION_COUNT is.
        boolean ret = false;
        if (FaceContext.i().getBestFrame() != null
                && FaceContext.i().getBestFrame().getFaceQuality()
                >= getFaceParams().getParams()
                .getInt("KEY_MIN_QUALITY", 25)) {
            ret = true;
        } else {

            if (mQualityFrames.size() >= 2 && mLiveFrames.size() >=
                    2 && getQualityFrame() != null
                    && getQualityFrame().getFaceQuality() >= getFaceParams().getParams()
                    .getInt("KEY_MIN_QUALITY", 25)) {
                ret = true;
            }
            LogUtil.d("hasQualityFrame false, mQualityFrames.size()=" + mQualityFrames.size()
                    + ", mLiveFrames.size()=" + mLiveFrames.size() + "+ qualityFrame="
                    + getQualityFrame());
            if (getQualityFrame() != null) {
                LogUtil.d("Best Frame quality=" + getQualityFrame().getFaceQuality());
            }
        }

        return ret;
    }

    /**
     * 获取质量最高的优质帧
     */
    private FaceFrame getQualityFrame() {
        // Linear scan for the highest quality starting from 0, so frames with quality 0 or below
        // are never chosen and an empty list gives null; on ties the earliest frame wins.
        FaceFrame ret = null;
        float bestQuality = 0.0f;
        for (FaceFrame frame : mQualityFrames) {
            if (frame.getFaceQuality() > bestQuality) {
                bestQuality = frame.getFaceQuality();
                ret = frame;
            }
        }
        return ret;
    }

    /**
     * 保存所有检测图片到SDCard
     */
    @SuppressLint("SdCardPath")
    public void saveFrameImages() {
        // Debug dump: the livenessimages directory is deleted recursively and recreated, then the
        // best frame and every live and quality frame are written both whole and cropped; names
        // end in _2 for live frames and _1 for quality frames, with a trailing c for crops.
        File rootDir = new File("/sdcard/livenessimages/");
        if (rootDir.exists() && rootDir.isDirectory()) {
            deleteFile(rootDir);
        }
        rootDir.mkdir();
        FaceFrame qualityframe = FaceContext.i().getBestFrame();
        if (qualityframe != null) {
            saveFrameImage(qualityframe, new File(rootDir, "bestquality.jpeg"));
            saveFrameCroppedImage(qualityframe, new File(rootDir, "bestqualityc.jpeg"));
        }

        for (int i = 0; i < mLiveFrames.size(); i++) {
            FaceFrame frame = mLiveFrames.get(i);
            if (frame != null) {
                saveFrameImage(frame, new File(rootDir, "action" + i + "_2.jpeg"));
                saveFrameCroppedImage(frame, new File(rootDir, "action" + i + "_2c.jpeg"));
            }
        }

        for (int i = 0; i < mQualityFrames.size(); i++) {
            FaceFrame frame = mQualityFrames.get(i);
            if (frame != null) {
                saveFrameImage(frame, new File(rootDir, "action" + i + "_1.jpeg"));
                saveFrameCroppedImage(frame, new File(rootDir, "action" + i + "_1c.jpeg"));
            }
        }
    }

    /**
     * Encodes the whole NV21 frame to JPEG at KEY_COMPRESS_QUALITY (default 80); any failure is
     * dropped silently so the dump goes on with the next frame.
     */
    private void saveFrameImage(FaceFrame frame, File file) {
        byte[] data = frame.getImageData();
        int width = frame.getImageWidth();
        int height = frame.getImageHeight();
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()),
                    faceAuthContext.getFaceParams().getParams()
                            .getInt("KEY_COMPRESS_QUALITY", 80),
                    baos);
            data = baos.toByteArray();
            FileUtil.save(file, data);
        } catch (Exception e) {
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    /**
     * Writes the cropped face bytes as returned, using the same 200 argument as the uploaded
     * crops.
     */
    private void saveFrameCroppedImage(FaceFrame frame, File file) {
        byte[] data = frame.getCroppedFaceImageData(200);
        FileUtil.save(file, data);
    }

    /**
     * 递归删除文件或目录
     *
     * @param path
     */
    private void deleteFile(File path) {
        // Depth-first: files are deleted directly, directories after their children. Delete
        // results are ignored, so a child that cannot be removed leaves its parent in place.
        if (!path.exists()) {
            return;
        }
        if (path.isFile()) {
            path.delete();
            return;
        }
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
            path.delete();
        }
    }

    /**
     * 处理检测回调，截取清晰帧等
     *
     */
    @Override
    public void onFrameDetected(long time, FaceFrame faceFrame) {
        // Called for each detected frame. From phase 5 on frames are ignored; otherwise it counts
        // the frame, notes the first face, tracks the best frame before the actions begin, starts
        // the session on the first frame, forwards the frame to the UI, and checks timeout,
        // darkness, shaking and face distance.
        if (FaceContext.i().getFaceState().getCurrentPhase() >= 5) {
            return;
        }

        FaceContext.i().setFrameCount(FaceContext.i().getFrameCount() + 1);
        if (faceFrame.facesDetected() > 0) {
            LogUtil.d("=onFrameDetected: facesDetected=" + faceFrame.facesDetected() + ",left=" + faceFrame
                    .getFaceSize().left + ",top=" + faceFrame.getFaceSize().top + ",w=" + faceFrame.getFaceSize()
                    .width() + ",h=" + faceFrame.getFaceSize().height() + ",q=" + faceFrame.getFaceQuality()
                    + ",mBlur=" + faceFrame.getDetectInfo().getMotionBlur() + ",gBlur=" + faceFrame
                    .getDetectInfo().getGaussianBlur());
        } else {
            LogUtil.e("=onFrameDetected: facesDetected=0");
        }

        // A face seen at any time in the session is remembered through setEverFaceDetected and
        // shows in the failure log.
        if (faceFrame != null && faceFrame.facesDetected() > 0) {
            if (!FaceContext.i().isEverFaceDetected()) {
                FaceContext.i().setEverFaceDetected(true);
            }

        }


        // Best-frame tracking runs only in phases 0 and 1; with K_FACE_R_ENABLE on,
        // K_FACE_IMG_CHECK_ENABLE off and a face present, each such frame is also matched against
        // the template, and a match makes it the best frame and tells the listener a quality image
        // is ready.
        if (FaceContext.i().getFaceState().getCurrentPhase() < 2) {
            checkBestFrame(faceFrame);
            if (faceAuthContext != null && faceAuthContext.getFaceParams().getParams()
                    .getBoolean("K_FACE_R_ENABLE", false)
                    && !faceAuthContext.getFaceParams().getParams()
                    .getBoolean("K_FACE_IMG_CHECK_ENABLE", false) && faceFrame.hasFace()) {

                if (doFaceRecognize(faceFrame)) {
                    // Relies on startFaceDetect having set an ImageResult on the LivenessResult.
                    saveQualityImageToLivenessResult(faceFrame);
                    livenessListener.onQualityImageReady();
                }

            }
        }



        // 开始检测
        if (FaceContext.i().getFaceState().getCurrentPhase() == 0) {
            // The first frame of a session moves phase 0 to 1 and fires onStart once.
            livenessListener.onStart();
            FaceContext.i().getFaceState().setCurrentPhase(1);
            LogUtil.d("FaceContext.i().getFaceState().getCurrentPhase()" + FaceContext.i().getFaceState().getCurrentPhase());
        }

        // 处理UI
        livenessListener.onDetect(faceFrame);

        // 超出总检测时间，认为操作超时
        if (mDetectTimerTask.isTimeOut()) {
            // 停止检测（不表示停止采集）
            LogUtil.i("isTimeOut true");
            // Timeout stops the state machine but not the camera; the timeout error itself is
            // raised below through getSystemError, which reports it once per session.
            FaceContext.i().getFaceState().stop();
            // 停止音频
            stopAutoAudio();
        }
        if (livenessListener != null) {
            livenessListener.onTime(mDetectTimerTask.getLeftTime());
            // A non-zero code goes through onDetectError only before phase 5, so tips and errors
            // stop once the run has finished; a timeout is first recorded with RecordService under
            // 10032.
            int code = getSystemError(faceFrame);
            if (code != FaceDetect.ERROR_NONE && FaceContext.i().getFaceState().getCurrentPhase() < 5) {
                if (code == FaceDetect.ERROR_DETECT_TIME_OUT) {
                    RecordService.i().record("10032", null);
                }
                onDetectError(code);
            }
        }
    }


    /**
     * 人脸验证
     */
    public boolean doFaceRecognize(FaceFrame faceFrame) {
        // Compares the frame with the template bytes in K_FACE_RECOGNIZE_TEMLATE_DATA and returns
        // false without a template. A missing recognizer is taken from FaceRecognizerFactory and
        // stored on the auth context for later frames; the listener gets error 152 if none is
        // available or init fails.
        boolean isRecognizeOK = false;


        try {
            if (faceFrame != null) {
                byte[] tmpl = faceAuthContext.getAuthContext().getAuthParams()
                        .getByteArray("K_FACE_RECOGNIZE_TEMLATE_DATA");
                if (tmpl != null) {
                    IFaceRecognizer faceRecognizer = faceAuthContext.getAuthContext().getFaceRecognizer();
                    if (faceRecognizer == null) {
                        faceRecognizer = FaceRecognizerFactory.getInstance();
                        if (faceRecognizer == null) {
                            livenessListener.onDetectError(152);
                            return isRecognizeOK;
                        } else {
                            faceAuthContext.getAuthContext().setFaceRecognizer(faceRecognizer);
                        }
                    }
                    // 未初始化时先初始化
                    if (faceRecognizer.getStatus() == 10004) {
                        int ret = faceRecognizer.init(faceAuthContext.getAuthContext().getContext(),
                                faceAuthContext.getAuthContext().getAuthParams());
                        if (ret != 0) {
                            livenessListener.onDetectError(152);
                            return isRecognizeOK;
                        }
                    }

                    if (faceRecognizer.getStatus() == 0) {
                        FaceRecognitionResult result = faceRecognizer
                                .recognize(faceFrame.getImageData(), faceFrame.getImageWidth(), faceFrame
                                        .getImageHeight(), 0, tmpl);
                        // On a zero result the score is stored and must strictly exceed
                        // K_FACE_R_SCORE_T, default 0.54, so 0.60 passes and 0.54 fails. Any
                        // Throwable in this method is swallowed and treated as no match.
                        if (result.getResult() == 0) {
                            FaceContext.i().getLivenessResult().setRecognizeResultScore(result.getScore());
                            if (result.getScore() > faceAuthContext.getAuthContext().getAuthParams()
                                    .getFloat("K_FACE_R_SCORE_T", 0.54F)) {
                                isRecognizeOK = true;
                                FaceContext.i().getLivenessResult().setRecognizeResult(1);
                                return isRecognizeOK;
                            } else {
                                FaceContext.i().getLivenessResult().setRecognizeResult(0);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return isRecognizeOK;
    }


    /**
     * 处理检测成功
     * ----------------phase3      --------phase4----
     * AJUSTING-->RUNNING-->RUNNING-->RUNNING--->WAITING
     *
     * @param faceFrame 人脸信息
     * @param action    活体检测策略
     * @return 接下来的动作
     */
    @Override
    public DetectType onDetectSuccess(FaceFrame faceFrame, DetectType action) {

        // Returns the detector's next action. Phase 5 or later returns DONE untouched; before
        // phase 3 a blink is only counted and BLINK kept; a pitch-down or yaw pass without 3D
        // confirmation is retried and fails on the third try; otherwise the action is closed, its
        // frames kept, the next action queued and AIMLESS returned until startAction switches the
        // detector after the pause.
        DetectType nextAction = DetectType.DONE;
        try {
            LogUtil.i("==onDetectSuccess, phase:" + FaceContext.i().getFaceState().getCurrentPhase());

            if (Setting.DEBUG) {
                String format = "DetectType [%1$s] suc \r\n";
                String info = String.format(format, FaceContext.i().getFaceState().getCurrentAction().toString());
                mLogStringBuilder.append(info);
            }

            // 已经完成检测，则检测成功直接跳过
            if (FaceContext.i().getFaceState().getCurrentPhase() >= 5) {

            } else if (FaceContext.i().getFaceState().getCurrentPhase() < 3) {
                // 开始动作前
                LogUtil.d("blink Detected while ajust");
                // 调整阶段即使检测到也继续上一状态，不向前滚动
                int adjustBlinkTimes = FaceContext.i().getAjustBlinkTimes();
                adjustBlinkTimes++;
                FaceContext.i().setAjustBlinkTimes(adjustBlinkTimes);
                nextAction = DetectType.BLINK;
            } else if (!faceFrame.getDetectInfo().isPitch3d() && (FaceContext.i().getFaceState()
                    .getCurrentAction() == DetectType.POS_PITCH_DOWN || FaceContext.i().getFaceState()
                    .getCurrentAction() == DetectType.POS_YAW)) {
                LogUtil.e("3d not pass");
                // Each failed 3D check increments a counter; at 3 it is handled as a BAD3D failure
                // through handleMine, the detector is switched to what that returns, and DONE is
                // returned. Below 3 the current action is returned so the detector keeps trying
                // it.
                int td = FaceContext.i().getTdFailTimes();
                td++;
                FaceContext.i().setTdFailTimes(td);
                if (td >= 3) {
                    nextAction = handleMine(DetectFailedType.BAD3D);
                    changeDetectType(nextAction, false);
                    nextAction = DetectType.DONE;
                } else {
                    //按原动作灌进去算法
                    nextAction = FaceContext.i().getFaceState().getCurrentAction();
                }
            } else {
                // Marks the success for detectProcess, which runs at the end of this branch.
                isSingleDetectOver = true;

                FaceContext.i().getCurrentActionResult().setEt(System.currentTimeMillis());

                if (faceFrame != null && faceFrame.getDetectInfo() != null) {
                    FaceContext.i().getCurrentActionResult()
                            .setTd(faceFrame.getDetectInfo().isPitch3d() ? 1 : 0);
                }

                if (livenessListener != null) {
                    // 回调界面刷新状态为“某动作ok”
                    livenessListener.onActionStop(
                            FaceContext.i().getFaceState().getPreAction(),
                            FaceContext.i().getFaceState().getCurrentActionStep(),
                            FaceContext.i().getFaceState().getActionCount());
                }

                // Phase 3 to 4 marks the gap between actions, during which onDetectFailed ignores
                // callbacks; the record holds the action's index, type, frame count and detector
                // readings.
                if (FaceContext.i().getFaceState()
                        .getCurrentPhase() == 3) {
                    FaceContext.i().getFaceState()
                            .setCurrentPhase(4);

                    Bundle bundle = new Bundle();
                    bundle.putInt("result", 1);

                    bundle.putInt("act_idx", FaceContext.i().getCurrentActionStep());
                    bundle.putInt("act_type", FaceContext.i().getFaceState().getCurrentAction().getValue());
                    bundle.putInt("frm_c", FaceContext.i().getFrameCount());
                    bundle.putFloat("bri", faceFrame.getDetectInfo().getBrightness());
                    bundle.putFloat("gblur", faceFrame.getDetectInfo().getGaussianBlur());
                    bundle.putFloat("mblur", faceFrame.getDetectInfo().getMotionBlur());
                    bundle.putFloat("qua", faceFrame.getDetectInfo().getFaceQuality());
                    RecordService.i().record("10009", bundle);
                }



                // 取帧
                addFrames(mDetector.getValidFrame());
                // Frames are stored before offerAction is called, so addFrames reads the action
                // index for the action just passed; offerAction then yields the next action or
                // DONE.
                nextAction = FaceContext.i().getFaceState().offerAction();
                LogUtil.i("Next DetectType=" + nextAction);
                if (nextAction == DetectType.DONE) {
                    // 检测动作完成，状态由phase4进入phase5
                    FaceContext.i().getFaceState()
                            .setCurrentPhase(5);
                    LogUtil.d("set PHASE_FINISH");
                    // If the run finished without timing out, the audio wait in detectProcess is
                    // skipped.
                    if (!mDetectTimerTask.isTimeOut()) {
                        isAudioPlayOver = true;
                    }
                }

                // 关闭超时播报
                stopAutoAudio();
                // 检测进程，播放声音和提示文字等
                detectProcess();
                LogUtil.i("=onDetectSuccess End");

                //返回下一状态
                nextAction = nextAction != DetectType.DONE ? DetectType.AIMLESS : DetectType.DONE;
            }
        } catch (Throwable e) {
            // Any Throwable is recorded with its stack under 10099 and DONE is returned to the
            // detector.
            Bundle params = new Bundle();
            params.putString("msg", "FaceLivenessService.onDetectSuccess");
            params.putString("stack", RecordService.getStack(e));
            RecordService.i().record("10099", params);
            LogUtil.e("onDetectSuccess:" + e.getMessage());
            nextAction = DetectType.DONE;
        }

        return nextAction;
    }

    /**
     * 处理异常
     *
     * return 下次动作类型
     */
    protected DetectType handleMine(DetectFailedType failedType) {
        // Records one failure on the current action and shows ERROR_MINE as a tip. When the count
        // reaches KEY_MINE_THRESHHOLD (default Setting.DEFAULT_MINES_THRESHOLD) the run ends with
        // ERROR_TOUCH_TOO_MUCH_MINE, phase 5 and DONE; with a threshold of 3 the first two
        // failures return the current action and the third returns DONE.
        LogUtil.d("handleMine detectFailedType=" + failedType);
        boolean isTimeOut = false;
        try {
            // Missing state or parameters end the run with ERROR_TOUCH_TOO_MUCH_MINE and DONE
            // instead of counting a failure.
            if (FaceContext.i() == null || getFaceParams() == null || getFaceParams()
                    .getParams() == null || FaceContext.i().getFaceState() == null
                    || FaceContext.i().getCurrentActionResult() == null) {
                onDetectError(FaceDetect.ERROR_TOUCH_TOO_MUCH_MINE);
                return DetectType.DONE;
            }
            // The count is raised before the threshold test, so it includes this failure.
            FaceContext.i().increaseMineTimes();

            // 失败次数达到阈值
            isTimeOut = FaceContext.i().getMineTimes()
                    >= getFaceParams().getParams().getInt("KEY_MINE_THRESHHOLD",
                    Setting.DEFAULT_MINES_THRESHOLD);

            // 添加fail
            if (FaceContext.i().getCurrentActionResult() != null) {
                FaceContext.i().getCurrentActionResult()
                        .addMine(new Mine(failedType.getValue(), System.currentTimeMillis()));
            }

            Bundle params = new Bundle();
            params.putInt("fail_t", failedType.getValue());
            params.putInt("act_idx", FaceContext.i().getCurrentActionStep());
            params.putInt("act_type", FaceContext.i().getFaceState().getCurrentAction().getValue());
            params.putInt("frm_c", FaceContext.i().getFrameCount());
            RecordService.i().record("10010", params);

            // 界面展示异常
            onDetectError(FaceDetect.ERROR_MINE);

            //记录上次失败类型
            FaceContext.i().setLastDetectFailedType(failedType.getValue());

            if (isTimeOut) {
                LogUtil.i(
                        "KEY_MINE_THRESHHOLD onDetectFailed=stepMineTime" + FaceContext.i().getMineTimes());
                // 记录动作结束时间
                if (FaceContext.i().getCurrentActionResult() != null) {
                    FaceContext.i().getCurrentActionResult().setEt(System.currentTimeMillis());
                }
                // ERROR_TOUCH_TOO_MUCH_MINE is an alert code, so onDetectError also runs
                // stopDetect before phase 5 is set.
                onDetectError(FaceDetect.ERROR_TOUCH_TOO_MUCH_MINE);

                //停止检测
                FaceContext.i().getFaceState().setCurrentPhase(5);

                params = new Bundle();
                params.putInt("err_tt", FaceContext.i().getMineTimes());
                RecordService.i().record("10011", params);

                // 调试模式下保存历史帧
                if (Setting.DEBUG) {
                    // In debug mode the preview history is written out so the frames leading to
                    // the failures can be inspected.
                    saveImageHistory();
                }
                return DetectType.DONE;
            }
        } catch (Exception e) {
            LogUtil.e("handleMine failed");
            LogUtil.e(e);
        }

        // 返回当前动作
        return FaceContext.i().getFaceState().getCurrentAction();
    }

    /**
     * 处理检测失败 1多种原因引发;2优先级低 ；3没有脸、手机抖动等因素引发
     */
    @Override
    public void onDetectFailed(DetectFailedType type) {
        // Filters by phase: before phase 3 a failure discards the best frame and sets the
        // recognition result to -1, so best-frame selection restarts; phase 4 (between actions)
        // and phases above 5 are ignored. Phases 3 and 5 reach the log, but only phase 3 is
        // counted through handleMine.
        if (FaceContext.i().getFaceState().getCurrentPhase() < 3) {
            LogUtil.i("onDetectFailed before action");
            // 开始动作前失败，则最优帧置为空
            FaceContext.i().setBestFrame(null);
            FaceContext.i().getLivenessResult().setRecognizeResult(-1);
            return;
        } else if (FaceContext.i().getFaceState().getCurrentPhase()
                == 4) {
            /* 前一个动作检测成功后、下一个动作开始前的失败回调，过滤 */
            LogUtil.i("onDetectFailed between action");
            return;
        } else if (FaceContext.i().getFaceState().getCurrentPhase()
                > 5) {
            LogUtil.i("onDetectFailed after finish");
            return;
        }

        //开始动作
        LogUtil.e("===onDetectFailed: DetectFailedType=" + type + "phase=" + FaceContext.i().getFaceState()
                .getCurrentPhase() + "everdetect=" + FaceContext.i().isEverFaceDetected() + ",mineTimes="
                + FaceContext.i().getMineTimes());

        if (FaceContext.i().getFaceState().getCurrentPhase() >= 3
                && FaceContext.i().getFaceState().getCurrentPhase()
                < 5) {
            DetectType nextAction = handleMine(type);
            // The detector is switched, without reset, to the current action to retry it, or to
            // DONE once the failure limit is reached.
            changeDetectType(nextAction, false);

            // 记录结果
            if (Setting.DEBUG) {
                String format = "DetectType [%1$s] FailedType[%2$s] \r\n";
                String info = String.format(format, FaceContext.i().getFaceState().getCurrentAction()
                        .toString(), type.toString());
                mLogStringBuilder.append(info);
            }

        }


    }

    /**
     * 根据检测信息，获取系统反馈信息
     */
    public int getSystemError(FaceFrame faceFrame) {
        // Returns at most one code, in priority order: timeout, low brightness, shaking, too
        // close, too far. Timeout is reported only on the first frame after it happens, guarded by
        // isRecordTimeout, which startFaceDetect clears; later frames fall through to the other
        // checks.
        int code = FaceDetect.ERROR_NONE;

        // 总任务超时
        if (mDetectTimerTask.isTimeOut() && !isRecordTimeout) {
            code = FaceDetect.ERROR_DETECT_TIME_OUT;
            // 记录超时一次
            isRecordTimeout = true;
        } else if (faceFrame.getDetectInfo().getBrightness() <= Setting.DEFAULT_BRIGHTNESS_THRESHOLD
                && faceFrame.getDetectInfo().getBrightness() > 0 && faceFrame.facesDetected() > 0) {
            LogUtil.i("=================brightness" + faceFrame.getDetectInfo().getBrightness());
            code = FaceDetect.ERROR_DETECT_NOT_ENOUGH_BRIGHTNESS;
        } else if (mShakeOperator.isShaking()) {
            code = FaceDetect.ERROR_DETECT_SHACKING;

        } else if (isTooClose(faceFrame)) {
            LogUtil.i("=================FaceSize.width = " + faceFrame.getDetectInfo().getFaceSize().width()
                    + "==ImageWidth=" + faceFrame.getImageWidth());
            code = FaceDetect.ERROR_DETECT_TOO_CLOSE;
        } else if (isTooFar(faceFrame)) {

            LogUtil.i("=================FaceSize.width = " + faceFrame.getDetectInfo().getFaceSize().width()
                    + "==ImageWidth=" + faceFrame.getImageWidth());
            code = FaceDetect.ERROR_DETECT_TOO_FAR;
        }

        return code;
    }

    /**
     * True when a face is present and its width exceeds 80% of the image width, over 512 px in a
     * 640 px image; any missing data gives false.
     */
    public boolean isTooClose(FaceFrame faceFrame) {
        return faceFrame != null && faceFrame.getDetectInfo() != null && faceFrame.facesDetected()
                > 0 && faceFrame.getDetectInfo().getFaceSize() != null
                && faceFrame.getDetectInfo().getFaceSize().width() > faceFrame.getImageWidth()
                * 0.8F;
    }

    /**
     * True when the face is narrower than 55% of the image width, under 352 px in a 640 px image;
     * missing data gives false, so a frame without a face is neither too close nor too far.
     */
    public boolean isTooFar(FaceFrame faceFrame) {
        return faceFrame != null && faceFrame.getDetectInfo() != null && faceFrame.facesDetected()
                > 0 && faceFrame.getDetectInfo().getFaceSize() != null
                && faceFrame.getDetectInfo().getFaceSize().width() < faceFrame.getImageWidth()
                * 0.55F;
    }

    @Override
    public void surfaceCreated() {
    }

    @Override
    public void surfaceChanged(int width, int height) {
        // A surface size change marks the camera ready, which the delayed poll in startFaceDetect
        // waits for before recording the start parameters.
        FaceContext.i().setCameraOK(true);
    }

    @Override
    public void surfaceDestroyed() {
    }

    @Override
    public void onStartPreviewed() {
    }

    @Override
    public void onSurfaceError(int errType) {
        // Surface error codes go straight to onDetectError, so they stop detection only when they
        // are alert codes.
        onDetectError(errType);
    }

    /**
     * 处理帧预览回调，数据传给检测器
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames reach the detector only while the state is running, more than 2000 ms after the
        // getBt() value of the LivenessResult that startFaceDetect stamped, and below phase 5; all
        // others are dropped. The preview size is read once per session, since startFaceDetect
        // clears it.
        try {
            // 人脸识别中，且检测开始2s后才接收预览帧
            if (FaceContext.i().getFaceState().isRunning()
                    && System.currentTimeMillis() - FaceContext.i().getLivenessResult()
                    .getBt() > 2000
                    && FaceContext.i().getFaceState().getCurrentPhase()
                    < 5) {
                if (previewSize == null) {
                    previewSize = camera.getParameters().getPreviewSize();
                }
                LogUtil.d("onPreviewFrame yuv running,w=" + previewSize.width + ", h=" + previewSize.height + ",r=" + FaceContext.i().getFaceState().getRotationAngle());

                // 调试模式下记录历史帧
                if (Setting.DEBUG) {
                    recordImageHistory(data, previewSize.height, previewSize.width, FaceContext.i()
                            .getFaceState().getRotationAngle());
                }
                // A false return is only logged; the frame is not retried.
                if (!mDetector.doDetect(data, previewSize.width, previewSize.height,
                        FaceContext.i().getFaceState().getRotationAngle())) { // 底层忙时，直接丢

                    LogUtil.e("onPreviewFrame doDetect faied");
                }
            }
        } catch (Throwable e) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", "FaceLivenessService.onPreviewFrame");
            bundle.putString("stack", RecordService.getStack(e));
            RecordService.i().record("10099", bundle);
            LogUtil.e("onPreviewFrame failed" + e.getMessage());
        }

    }

    /**
     * 记录图片镜像
     */
    protected void recordImageHistory(byte[] data, int width, int height, int angle) {
        // Wraps the NV21 data in a YuvImage and keeps at most 30, removing the oldest first.
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        imageHistoryList.add(yuvImage);
        // 最多保留30帧
        if (imageHistoryList.size() > 30) {
            imageHistoryList.remove(0);
        }
    }

    /**
     * 保存图片到本地(由于图片是没有压缩的，所以保存图片时候需要重新压缩)
     */
    protected void saveImageHistory() {
        // Writes each held image as faceresult/<n>.jpeg under the base directory at JPEG quality
        // 100, numbered from 1 in age order; a toast reports when storage is unusable or when the
        // base is not /sdcard, and single-image failures are logged or skipped.
        if (imageHistoryList == null) {
            return;
        }

        String dirPrefix = getBaseDir();
        if (dirPrefix == null) {
            LogUtil.e("无SD卡或SD卡不可写，无法保存数据");
            if (mContext != null) {
                Toast.makeText(mContext, "无SD卡或SD卡不可写，无法保存数据", Toast.LENGTH_SHORT).show();
            }
            return;
        } else if (!dirPrefix.equals("/sdcard")) {
            Toast.makeText(mContext, "图片保存路径：" + dirPrefix, Toast.LENGTH_SHORT).show();

        }
        String dirName = getBaseDir() + "/faceresult/";
        int count = 1;
        for (YuvImage yuvImage : imageHistoryList) {
            if (yuvImage == null) {
                continue;
            }
            ByteArrayOutputStream baos = null;
            byte[] data = null;
            try {
                baos = new ByteArrayOutputStream();
                yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage
                                .getHeight()),
                        100, baos);
                data = baos.toByteArray();

                String filename = dirName + (count++) + ".jpeg";
                if (!FileUtil.save(new File(filename), data)) {
                    LogUtil.e("Save image history fail:" + filename);
                }
            } catch (Exception e) {

            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {

                    }
                }
            }

        }
    }

    /**
     * 获取总体存储目录, 不含尾部的/
     */
    protected String getBaseDir() {
        // Prefers /sdcard when it is a writable directory whose faceresult entry is a writable
        // directory or a file that can be deleted; every other case, including faceresult not
        // existing, falls back to the external storage directory when mounted, else null. No
        // directory is created here.
        String baseDir = "/sdcard";
        File path = new File(baseDir);
        if (path.exists() && path.isDirectory() && path.canWrite()) {
            File subPath = new File(path, "faceresult");
            if (subPath.isDirectory() && subPath.canWrite()) {
            } else if (subPath.isFile()) {
                boolean ret = subPath.delete();
                if (ret) {
                } else {
                    baseDir = null;
                }
            } else {
                baseDir = null;
            }
        } else {
            baseDir = null;
        }

        if (baseDir == null) {
            // /sdcard不可用，检查外部存储
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        return baseDir;
    }

    /**
     * 上抛报错代号至上一层UI
     *
     * @param errId 错误码
     */
    private void onDetectError(final int errId) {
        // Alert codes stop detection first and then reach the listener's onDetectError; tip codes
        // only reach onTip; any other code is only logged.
        LogUtil.d("onDetectError:" + errId);

        if (isAlertDialogError(errId)) {
            stopDetect();
            if (livenessListener != null) {
                livenessListener.onDetectError(errId);
            }
        } else if (isTipError(errId)) {
            if (livenessListener != null) {
                livenessListener.onTip(errId);
            }
        }
    }

    /**
     * 是否为提示类错误
     *
     * @param code
     * @return
     */
    private boolean isTipError(int code) {

        // Tip codes leave detection running; ERROR_MINE, raised by handleMine on every counted
        // failure, is one of them.
        switch (code) {

            case FaceDetect.ERROR_DETECT_NOT_ENOUGH_BRIGHTNESS:// 光线暗

            case FaceDetect.ERROR_DETECT_SHACKING:// 抖动

            case FaceDetect.ERROR_DETECT_NOT_ACTION:

            case FaceDetect.ERROR_DETECT_TOO_CLOSE:// 太近

            case FaceDetect.ERROR_DETECT_TOO_FAR:// 太远

            case FaceDetect.ERROR_MINE:
                return true;
            default:
                return false;
        }

    }

    /**
     * 是否为需弹框提示的错误
     * true为需弹框提示的错误类型
     */
    private boolean isAlertDialogError(int code) {

        // Alert codes end the session through stopDetect; besides the named FaceDetect codes, the
        // raw codes 10004, 10007 and 10020 are treated as alerts too.
        switch (code) {
            case FaceDetect.ERROR_DETECT_TIME_OUT:
            case FaceDetect.ERROR_DETECT_NOT_ENOUNGH_IMAGE:
            case FaceDetect.ERROR_DETECT_INIT_FAIL:
            case FaceDetect.ERROR_TOUCH_TOO_MUCH_MINE:
            case FaceDetect.ERROR_CAMERA_UNCONNECT:
            case FaceDetect.ERROR_RETRY_REACH_THRESHOLD:
            case FaceDetect.ERROR_NOT_IN_SCREEN_REACH_THRESHOLD:
            case 10004:
            case 10007:
            case 10020:
                return true;
            default:
                return false;
        }
    }

    /**
     * 初始化检测器
     */
    public void init() {
        // Initialises the detector with an empty map, retrying once; if both attempts fail and a
        // listener is set, ERROR_DETECT_INIT_FAIL is raised as an alert, so setListener must come
        // first for the failure to be reported.
        LogUtil.i("Detector init");
        HashMap<String, String> map = new HashMap<String, String>();
        boolean register = mDetector.init(mContext, map);
        if (!register) {
            register = mDetector.init(mContext, map);
        }
        if (!register && livenessListener != null) {
            onDetectError(FaceDetect.ERROR_DETECT_INIT_FAIL);
            LogUtil.e("face detect error: init");
        }
        LogUtil.i("Detector init:" + register);
    }

    /**
     * 重新开始动作检测
     */
    public void startFaceDetect() {
        // Resets everything for a new attempt: timer, FaceContext.i() state, timeout flag,
        // stillness window and preview size; then builds a fresh LivenessResult with a new key,
        // sets the detector to BLINK with a reset and loads KEY_ACTION_COUNT actions (default 2)
        // from the strategy. The detector stays on BLINK until startDetect begins the first
        // action.
        LogUtil.i("startFaceDetect");
        previewSize = null;

        // 重置超时
        mDetectTimerTask.reset();
        FaceContext.i().reset();


        FaceContext.i().getFaceState().start();
        mDetectTimerTask.start();
        isRecordTimeout = false;
        previewFaceSizeList.clear();
        // 处理LivenessResult
        LivenessResult livenessResult = new LivenessResult();
        livenessResult.setBt(System.currentTimeMillis());
        livenessResult.setAid(getFaceParams().getAppID());
        livenessResult.setDid(getFaceParams().getDeviceID());
        livenessResult.setSid(getFaceParams().getSceneID());
        livenessResult.setUid(getFaceParams().getUserID());
        // The ImageResult is created up front because saveQualityImageToLivenessResult writes into
        // it without a null check.
        livenessResult.setQi(new ImageResult());
        livenessResult.setK(generateKey());
        FaceContext.i().setLivenessResult(livenessResult);

        changeDetectType(DetectType.BLINK, true);
        FaceContext.i().getFaceState().setActions(
                mActionStrategy.getDetectTypes(getFaceParams().getParams()
                        .getInt("KEY_ACTION_COUNT", 2)));

        /* 等待相机就绪（最多约5s）后记录检测参数 */
        mMainHandler.postDelayed(new Runnable() {
            // Counts re-posts: the first run comes after 100 ms and up to 50 more follow at 100
            // ms, so the poll gives up after roughly 5.1 s, in which case no start record is
            // written and the try count is not raised.
            private int count = 0;

            @Override
            public void run() {
                if (FaceContext.i().isCameraOK()) {
                    // 结果字段写入log
                    recordStartLiveness();
                } else if (count++ < 50) {
                    mMainHandler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    /**
     * 记录激活检测的参数、状态
     */
    private void recordStartLiveness() {
        // Raises the try count, records camera size, rotation, the queued actions and all
        // thresholds under 10003, records the new try count under 10004 and resets the frame
        // count.
        Bundle bundle = new Bundle();
        bundle.putInt("cam_w", CameraMgr.getInstance()
                .getPreviewWidth());
        bundle.putInt("cam_h", CameraMgr.getInstance()
                .getPreviewHeight());
        bundle.putInt("cam_a", DisplayUtil.getRotationAngle());

        // 定义动作阀值
        float actThreshold = faceAuthContext.getFaceParams().getParams()
                .getFloat("KEY_ACTIVE_ACTION_THRESHOLD",
                        Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD);
        bundle.putFloat("act_th", actThreshold);
        // 定义非动作阀值
        float nottActThreshold = faceAuthContext.getFaceParams().getParams()
                .getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD",
                        Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD);
        bundle.putFloat("act_wr_th", nottActThreshold);

        bundle.putInt("act_c", FaceContext.i().getFaceState().getActionCount());
        // Only the first five queued actions are recorded, as act_1 to act_5, each guarded by the
        // action count.
        if (FaceContext.i().getFaceState().getActionCount() > 0) {
            bundle.putInt("act_1", FaceContext.i().getFaceState()
                    .getActions().get(0).getValue());
        }
        if (FaceContext.i().getFaceState().getActionCount() > 1) {
            bundle.putInt("act_2", FaceContext.i().getFaceState()
                    .getActions().get(1).getValue());
        }
        if (FaceContext.i().getFaceState().getActionCount() > 2) {
            bundle.putInt("act_3", FaceContext.i().getFaceState()
                    .getActions().get(2).getValue());
        }
        if (FaceContext.i().getFaceState().getActionCount() > 3) {
            bundle.putInt("act_4", FaceContext.i().getFaceState()
                    .getActions().get(3).getValue());
        }
        if (FaceContext.i().getFaceState().getActionCount() > 4) {
            bundle.putInt("act_5", FaceContext.i().getFaceState()
                    .getActions().get(4).getValue());
        }
        /*********** input parameters*************/
        bundle.putInt("retry_m", faceAuthContext.getFaceParams().getParams()
                .getInt("K_RT_THRESHOLD",
                        Setting.DEFAULT_RETRY_TIMES_THRESHOLD));
        bundle.putInt("fail_m", faceAuthContext.getFaceParams().getParams()
                .getInt("KEY_MINE_THRESHHOLD", Setting.DEFAULT_MINES_THRESHOLD));
        bundle.putInt("aju_to", faceAuthContext.getFaceParams().getParams()
                .getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        bundle.putInt("act_to", faceAuthContext.getFaceParams().getParams()
                .getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        bundle.putInt("min_face_th", 100);

        float actTh = faceAuthContext.getFaceParams().getParams()
                .getFloat("KEY_ACTIVE_ACTION_THRESHOLD",
                        Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD);
        bundle.putFloat("act_th", actTh);

        float notActTh = faceAuthContext.getFaceParams().getParams()
                .getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD",
                        Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD);
        bundle.putFloat("act_wr_th", notActTh);

        float faceThreshold = faceAuthContext.getFaceParams().getParams()
                .getInt("K_NF_T", Setting.DEFAULT_NOTFACE_THRESHOLD);
        bundle.putFloat("no_face_th", faceThreshold);
        float qualityThreshold = faceAuthContext.getFaceParams().getParams()
                .getInt("KEY_MIN_QUALITY", 25);
        bundle.putFloat("qua_th", qualityThreshold);
        float gussianBlurThreshold = faceAuthContext.getFaceParams().getParams()
                .getFloat("K_GUASSIAN_BLUR", 0.8F);
        bundle.putFloat("gblur_th", gussianBlurThreshold);
        float motionBlurThreshold = faceAuthContext.getFaceParams().getParams()
                .getFloat("K_MOTION_BLUR", 1.0F);
        bundle.putFloat("mblur_th", motionBlurThreshold);
        // retry_tt holds the count before this attempt, 0 on the first, while aju_c holds the
        // count after it.
        FaceContext.i().setTryTimes(FaceContext.i().getTryTimes() + 1);
        bundle.putInt("retry_tt", FaceContext.i().getTryTimes() - 1);
        RecordService.i().record("10003", bundle);

        /*********** Output parameters*************/
        bundle = new Bundle();
        bundle.putInt("aju_c", FaceContext.i().getTryTimes());
        RecordService.i().record("10004", bundle);
        FaceContext.i().setFrameCount(0);
    }

    /**
     * 重试时调用
     */
    public void restartDetect() {
        // Raises the result's retry counter, then refuses a new attempt once the try count exceeds
        // K_RT_THRESHOLD; with a threshold of 3, four recorded starts make the next call raise
        // ERROR_RETRY_REACH_THRESHOLD instead of restarting.
        FaceContext.i().getLivenessResult().increaseRetryTime();
        LogUtil.i("startFaceDetect" + FaceContext.i().getLivenessResult().getRt());
        // 超过重试次数上限
        if (FaceContext.i().getTryTimes() > getFaceParams().getParams()
                .getInt("K_RT_THRESHOLD")) {
            onDetectError(FaceDetect.ERROR_RETRY_REACH_THRESHOLD);
        } else {
            startFaceDetect();
        }
    }

    /**
     * 开始首个动作检测
     */
    public void startDetect() {
        // Begins the action stage: phase 3, failure count 0, both frame lists and the recorded
        // action results emptied, then the first queued action started with a detector reset. It
        // must follow startFaceDetect, which loaded the queue and created the LivenessResult.
        FaceContext.i().getFaceState().setCurrentPhase(3);
        LogUtil.i("startDetect");
        FaceContext.i().setMineTimes(0);
        clearFrames();
        FaceContext.i().getLivenessResult().getAs().clear();
        startAction(FaceContext.i().getFaceState().offerAction(), true);

        if (Setting.DEBUG) {
            String format = "DetectType [%1$s] start \r\n";
            String info = String.format(format, FaceContext.i().getFaceState().getCurrentAction()
                    .toString());
            mLogStringBuilder.append(info);
        }

        if (faceAuthContext.getFaceParams().getParams().getBoolean("KEY_LOG_IMAGES")) {
        }
    }

    /**
     * 暂停检测
     */
    public void pause() {
        // Goes through onDetectError, so it stops detection or shows a tip only when
        // ERROR_INTERRUPT is in one of the two code lists.
        onDetectError(FaceDetect.ERROR_INTERRUPT);
    }

    /**
     * 停止回调
     */
    public void stopDetect() {

        // Stops the state, timer, repeated prompts and audio, then calls onDetectPaused with a
        // null action and index -1; camera capture is not touched. Every alert code ends up here.
        LogUtil.d("stopDetect");
        if (Setting.DEBUG && FaceContext.i().getFaceState().isRunning()) {
            // 记录结果
            String format = "DetectType [%1$s] stop \r\n";
            String info = String.format(format, FaceContext.i().getFaceState().getCurrentAction()
                    .toString());
            mLogStringBuilder.append(info);
        }
        // 停止检测（不表示停止采集）
        FaceContext.i().getFaceState().stop();
        // 关闭倒计时
        mDetectTimerTask.stop();
        // 停止自动播报
        stopAutoAudio();
        // 停止音频
        if (mMediaService != null) {

            mMediaService.stop();
        }
        if (livenessListener != null) {
            livenessListener.onDetectPaused(null, -1,
                    FaceContext.i().getFaceState().getActionCount());
        }
    }

    /**
     * Clears frames and stops detection before releasing the detector and destroying the face
     * state; in debug mode the trace log is then handed to writeMineLog.
     */
    public void destroy() {
        clearFrames();

        stopDetect();
        // 释放检测器
        mDetector.release();
        FaceContext.i().getFaceState().destroy();
        if (Setting.DEBUG) {
            writeMineLog(mLogStringBuilder.toString());
        }
    }

    /**
     * 开始定时重复播报当前动作提示音
     */
    private void startAutoAudio() {
        // Removing first keeps at most one pending repeat, so each call restarts the 5 s delay
        // instead of stacking prompts.
        LogUtil.i("AutoPlayAudio:start");

        /* 移除之前的回调，避免提前触发 */
        mMainHandler.removeCallbacks(mAutoPlayAudio);
        mMainHandler.postDelayed(mAutoPlayAudio, 5000);
    }

    /**
     * 停止定时播报
     */
    private void stopAutoAudio() {
        LogUtil.i("AutoPlayAudio:stop");
        mMainHandler.removeCallbacks(mAutoPlayAudio);

    }

    /**
     * 开始某动作： 显示提示文字、播放语音等
     */
    private void startAction(DetectType action, boolean rest) {

        // Plays and schedules the prompt (not for AIMLESS), records the start, resets the frame
        // count, opens a new ActionResult appended to the LivenessResult and notifies the
        // listener; the detector switch comes last, after the action result it will fill exists.
        LogUtil.d("==startAction:" + action + "reset=" + rest);
        if (action != DetectType.AIMLESS) {
            playAudio(action);
            // 开始定时重复播报
            startAutoAudio();
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("act_type", action.getValue());
        bundle.putInt("act_idx", FaceContext.i().getFaceState().getCurrentActionStep());
        RecordService.i().record("10006", bundle);
        FaceContext.i().setFrameCount(0);
        FaceContext.i().setCurrentActionResult(new ActionResult());
        FaceContext.i().getCurrentActionResult().setBt(System.currentTimeMillis());
        FaceContext.i().getCurrentActionResult().setAt(action.getValue());
        FaceContext.i().getLivenessResult().addActionResult(
                FaceContext.i().getCurrentActionResult());
        singleActionRetryTime = 0;
        if (livenessListener != null) {
            livenessListener.onActionStart(action,
                    FaceContext.i().getFaceState().getCurrentActionStep(),
                    FaceContext.i().getFaceState().getActionCount());
        }
        changeDetectType(action, rest);
    }

    /**
     * 播音完成
     */
    public void playCompleted() {
        // Sets the flag detectProcess checks before deciding whether to wait for audio.
        isAudioPlayOver = true;
    }

    /**
     * 播放当前动作对应音频
     *
     * @param type 动作类型
     */
    private void playAudio(DetectType type) {
        // BLINK and AIMLESS have no prompt, and nothing happens without a media service. Otherwise
        // isAudioPlayOver is cleared and set again after the clip length returned by play, after
        // 2000 ms when that is 0, or at once when muted.
        if (type == DetectType.BLINK || type == DetectType.AIMLESS) {
            // 眨眼不播放声音
            return;
        }

        if (mMediaService == null) {

            return;
        }

        isAudioPlayOver = false;

        // getDetectAudio returns 0 for action types it does not map, which skips playback and
        // leaves isAudioPlayOver false.
        int audioID = getDetectAudio(type);
        if (audioID != 0 && mMediaService != null) {
            // 返回动作提示时长
            int costTime = mMediaService.play(audioID);

            // 操作提示类
            final Bundle bundle = new Bundle();
            bundle.putInt("snd_c", type.getValue());
            RecordService.i().record("10008", bundle);

            if (costTime == 0) {
                LogUtil.i("media time cost:" + costTime);
                // 当为0时使用默认时长
                costTime = 2000;
            }

            if(mMediaService.isMute()){
                // 静音时直接标记播放完成
                isAudioPlayOver = true;
            } else{
                // 设置播音结束标记
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playCompleted();
                    }
                }, costTime);
            }
        }
    }

    /**
     * 获取声音资源文件
     *
     * @param type
     * @return
     */
    private int getDetectAudio(DetectType type) {
        // Maps each prompted action to its AudioType resource; DONE, AIMLESS and any other type
        // give 0.
        int raw = 0;
        switch (type) {
            case BLINK:
                raw = AudioType.BLINK.getRaw();
                break;
            case MOUTH:
                raw = AudioType.MOUTH.getRaw();
                break;
            case POS_PITCH_DOWN:
                raw = AudioType.POS_PITCH_DOWN.getRaw();
                break;
            case POS_PITCH_UP:
                raw = AudioType.POS_PITCH_UP.getRaw();
                break;
            case POS_YAW:
                raw = AudioType.POS_YAW.getRaw();
                break;
            default:
                break;
        }
        return raw;
    }

    /**
     * 变更到下一动作
     *
     * @param detectType 动作类型
     */

    public void changeDetectType(DetectType detectType, boolean rest) {
        // With rest true the detector is reset before the type change, as at session and action
        // start; failure paths pass false so the detector keeps its running state.
        LogUtil.d("changeDetectType:" + detectType + ",reset=" + rest);

        if (rest) {
            // 重置检测器状态
            mDetector.reset();
        }

        // 切换检测动作
        mDetector.changeDetectType(detectType);
    }

    /**
     * Resource id for each prompted action, read only through getDetectAudio.
     */
    private enum AudioType {
        BLINK(R.raw.face_open_mouth),
        MOUTH(R.raw.face_open_mouth),
        POS_PITCH_DOWN(R.raw.face_pitch_down),
        POS_PITCH_UP(R.raw.face_pitch_down),
        POS_YAW(R.raw.face_yaw_left_right);

        int rawID;

        AudioType(int rawID) {
            this.rawID = rawID;
        }

        public int getRaw() {
            return rawID;
        }
    }

    /**
     * 摇动监听
     */
    public void onSensorChanged(SensorEvent event) {
        // 识别中才检测晃动
        if (FaceContext.i().getFaceState().isRunning()) {
            //检测是否在抖动
            mShakeOperator.onSensorChanged(event);
        }

    }

    /**
     * 人脸监测接口
     *
     */
    public interface FaceLivenessListener {

        /**
         * 开始检测状态外部监听
         */
        public void onStart();

        /**
         * 某动作开始
         *
         * @param action      动作类型
         * @param curIndex    当前动作次序
         * @param actionCount 动作总数
         */
        void onActionStart(DetectType action, int curIndex, int actionCount);

        /**
         * 某动作检测完成
         *
         * @param action      动作类型
         * @param curIndex    当前动作次序
         * @param actionCount 动作总数
         */
        public void onActionStop(DetectType action, int curIndex, int actionCount);

        /**
         * 检测完成
         *
         * @param livenessResult
         */
        public void onDetectCompleted(LivenessResult livenessResult);

        /**
         * 检测，反馈活体检测预览帧
         *
         * @param faceFrame
         */
        void onDetect(FaceFrame faceFrame);

        /**
         * 系统级别抛出异常
         *
         * @param errcode
         */
        void onDetectError(int errcode);

        /**
         * 提示类错误
         *
         * @param errCode 错误信息
         */
        void onTip(int errCode);

        /**
         * 检测暂停
         *
         * @param code
         * @param curIndex
         * @param actionCount
         */
        void onDetectPaused(DetectType code, int curIndex, int actionCount);

        /**
         * 检测时间剩余
         *
         * @param lefttime
         */
        void onTime(int lefttime);

        /**
         * 通知外围质量图片可获取
         */
        void onQualityImageReady();
    }
}
