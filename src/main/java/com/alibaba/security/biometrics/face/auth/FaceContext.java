/*
 * Holds the mutable state of one face liveness session behind a lazily created, process-wide
 * instance. That state covers the retry, touch, frame and blink counters, the last failure codes,
 * the camera and face flags, the best frames, the per-action FaceState, and Bundles for results
 * and recorded data. Callers reach the instance through i(), update fields through setters as the
 * session runs, and call reset between attempts. releaseI drops the instance, so the next i()
 * starts again from the constructor. The result, record and liveness-result getters create their
 * object on demand, so they hand out a non-null value even after reset or a null setter.
 */
package com.alibaba.security.biometrics.face.auth;

import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.model.FaceState;
import com.alibaba.security.biometrics.face.auth.model.IFacePhase;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.ImageResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.face.auth.util.JsonUtil;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 人脸识别上下文环境类
 */

public class FaceContext implements IFacePhase {

    /**
     * 单例对象
     */
    private static FaceContext INSTANCE = null;

    /**
     * 请求重试次数
     */
    protected int tryTimes = 0;

    /**
     * 触碰次数
     */
    protected int mineTimes = 0;

    /**
     * 动作能正常运行
     */
    private boolean angelOK = false;

    /**
     * 帧数
     */
    protected int frameCount = 0;

    /**
     * 构造函数
     */
    public FaceContext() {
        LogUtil.d("FaceContext()");
        // faceState is created eagerly so it is non-null from the start. The two Bundles are also
        // created here, and their getters re-create them if they are ever null.
        faceState = new FaceState();
        recordData = new Bundle();
        resultInfo = new Bundle();
    }

    /**
     * 获取单例对象
     *
     * @return 返回类的唯一实例
     */
    public static FaceContext i() {
        if (INSTANCE == null) {
            // The instance is built on the first call. After releaseI, the next call builds a new
            // instance with every field back at its default.
            INSTANCE = new FaceContext();
        }
        return INSTANCE;
    }

    /**
     * 释放单例对象
     */
    public static void releaseI() {
        // This only drops the static reference. Code still holding the old instance keeps reading
        // and writing that old object.
        INSTANCE = null;
    }

    /**
     * 一次动作过程结果数据
     */
    protected Bundle resultInfo;

    /**
     * 获取一次动作过程结果数据
     *
     * @return
     */
    public Bundle getResultInfo() {
        if (resultInfo == null) {
            // The Bundle is re-created when null, which lets reset clear it through this getter
            // without its own null check.
            resultInfo = new Bundle();
        }
        return resultInfo;
    }

    /**
     * 转换为json字符串
     *
     * @return json字符串
     */
    protected String getResultText() {
        // The version tag is added only when absent, so a value put earlier wins. The tag remains
        // in resultInfo after the call, so the method changes the Bundle as well as reading it.
        if (!resultInfo.containsKey("jsonversion")) {
            resultInfo.putString("jsonversion", "1");
        }
        return JsonUtil.toJson(resultInfo);
    }

    /**
     * 动作是否正常运行
     *
     * @return 动作是否能正常运行
     */
    public boolean isAngelOK() {
        return angelOK;
    }

    /**
     * 设置动作是否正常运行
     *
     * @param angelOK
     */
    public void setAngelOK(boolean angelOK) {
        this.angelOK = angelOK;
    }

    /**
     * 设置活体检测反馈结果实体，包含错误类型等
     */
    protected LivenessResult livenessResult;
    /**
     * 是否检测到人脸
     */
    private boolean everFaceDetected;

    /**
     * 获取是否检测到人脸
     *
     * @return
     */
    public boolean isEverFaceDetected() {
        return everFaceDetected;
    }

    /**
     * 设置是否检测到人脸
     *
     * @param everFaceDetected
     */
    public void setEverFaceDetected(boolean everFaceDetected) {
        this.everFaceDetected = everFaceDetected;
    }

    /**
     * 获取重试次数
     *
     * @return
     */
    public int getTryTimes() {
        return tryTimes;
    }

    /**
     * 设置重试次数
     *
     * @param tryTimes
     */
    public void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }

    /**
     * 判断相机是否正常启动
     */
    protected boolean cameraOK = false;

    /**
     * 判断相机是否正常启动
     *
     * @return cameraOK 相机是否正常启动
     */
    public boolean isCameraOK() {
        return cameraOK;
    }

    /**
     * 设置相机是否正常启动
     *
     * @param cameraOK
     */
    public void setCameraOK(boolean cameraOK) {
        this.cameraOK = cameraOK;
    }

    /**
     * 最优帧
     */
    protected FaceFrame bestFrame;
    /**
     * 超时时的参考帧
     */
    protected FaceFrame timeoutBestFrame;
    /**
     * 超时时保存的图片
     */
    protected ImageResult timeoutImageResult;

    /**
     * 获取最优帧
     *
     * @return
     */
    public FaceFrame getBestFrame() {
        return bestFrame;
    }

    /**
     * 设置最优帧
     *
     * @param bestFrame 最优帧
     */
    public void setBestFrame(FaceFrame bestFrame) {
        this.bestFrame = bestFrame;
    }

    /**
     * 获取超时使用的最优帧
     *
     * @return
     */
    public FaceFrame getTimeoutBestFrame() {
        return timeoutBestFrame;
    }

    /**
     * 设置超时使用的最优帧
     *
     * @param timeoutBestFrame
     */
    public void setTimeoutBestFrame(FaceFrame timeoutBestFrame) {
        this.timeoutBestFrame = timeoutBestFrame;
    }

    /**
     * 超时保存的图片
     *
     * @return
     */
    public ImageResult getTimeoutImageResult() {
        return timeoutImageResult;
    }

    /**
     * 超时保存的图片
     *
     * @param timeoutImageResult
     */
    public void setTimeoutImageResult(ImageResult timeoutImageResult) {
        this.timeoutImageResult = timeoutImageResult;
    }

    /**
     * 当前活体方式状态类
     */
    protected FaceState faceState;

    /**
     * 获取当前活体方式索引
     *
     * @return
     */
    public int getCurrentActionIndex() {
        // This delegates to the current FaceState, which reset replaces, so the index reflects
        // only the running attempt.
        return faceState.getCurrentActionIndex();
    }


    /**
     * 获取当前动作步骤（步骤从1开始，而索引从0开始）
     *
     * @return
     */
    public int getCurrentActionStep() {
        return faceState.getCurrentActionIndex() + 1;
    }

    /**
     * 获取当前帧数
     *
     * @return
     */
    public int getFrameCount() {
        return frameCount;
    }

    /**
     * 设置帧数
     *
     * @param frameCount
     */
    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    /**
     * 获取活体检测回调视图层的动作检测结果实体类
     *
     * @return
     */
    public LivenessResult getLivenessResult() {
        if (livenessResult == null) {
            // The object is created on demand. After reset nulls the field, the next call yields a
            // new LivenessResult.
            livenessResult = new LivenessResult();
        }
        return livenessResult;
    }

    /**
     * 设置活体检测回调视图层实体类信息
     *
     * @param livenessResult
     */
    public void setLivenessResult(LivenessResult livenessResult) {
        this.livenessResult = livenessResult;
    }

    /**
     * 获取当前动作结果实体类
     *
     * @return
     */
    public ActionResult getCurrentActionResult() {
        return currentActionResult;
    }

    /**
     * 设置当前动作结果实体类
     *
     * @param currentActionResult
     */
    public void setCurrentActionResult(ActionResult currentActionResult) {
        this.currentActionResult = currentActionResult;
    }

    /**
     * 活体检测过程中单个动作检测过程回调视图层的检测结果实体类
     */
    protected ActionResult currentActionResult;

    /**
     * 获取触碰次数
     *
     * @return
     */
    public int getMineTimes() {
        return mineTimes;
    }

    /**
     * 设置触碰次数
     *
     * @param mineTimes
     */
    public void setMineTimes(int mineTimes) {
        this.mineTimes = mineTimes;
    }

    /**
     * 增加触碰次数
     */
    public void increaseMineTimes() {
        // The count grows by one per touch, and reset sets it back to 0.
        mineTimes++;
    }

    /**
     * 获取人脸状态
     *
     * @return
     */
    public FaceState getFaceState() {
        return faceState;
    }

    /**
     * 记录上一次失败原因
     */
    protected int lastDetectFailedType;

    /**
     * 获取上次检测错误类型
     *
     * @return
     */
    public int getLastDetectFailedType() {
        return lastDetectFailedType;
    }

    /**
     * 设置上次检测错误类型
     *
     * @param lastDetectFailedType
     */
    public void setLastDetectFailedType(int lastDetectFailedType) {
        this.lastDetectFailedType = lastDetectFailedType;
    }


    /**
     * td失败次数
     */
    protected int tdFailTimes = 0;

    /**
     * 获取td失败次数
     *
     * @return
     */
    public int getTdFailTimes() {
        return tdFailTimes;
    }

    /**
     * 设置td失败次数
     *
     * @param tdFailTimes
     */
    public void setTdFailTimes(int tdFailTimes) {
        this.tdFailTimes = tdFailTimes;
    }

    /**
     * 眨眼调整次数
     */
    protected int ajustBlinkTimes;

    /**
     * 获取眨眼调整次数
     *
     * @return
     */
    public int getAjustBlinkTimes() {
        return ajustBlinkTimes;
    }

    /**
     * 设置眨眼调整次数
     *
     * @param ajustBlinkTimes
     */
    public void setAjustBlinkTimes(int ajustBlinkTimes) {
        this.ajustBlinkTimes = ajustBlinkTimes;
    }

    /**
     * 获取上次算法检测失败原因
     *
     * @return
     */
    public int getLastALGFailReason() {
        return lastALGFailReason;
    }

    /**
     * 设置上次算法检测失败原因
     *
     * @param lastALGFailReason
     */
    public void setLastALGFailReason(int lastALGFailReason) {
        this.lastALGFailReason = lastALGFailReason;
    }

    /**
     * 上次算法检测失败原因
     */
    protected int lastALGFailReason;

    /**
     * 记录数据
     */
    protected Bundle recordData;

    /**
     * 获取记录数据
     *
     * @return
     */
    public Bundle getRecordData() {
        if (recordData == null) {
            // reset does not clear recordData, so its entries accumulate across attempts until the
            // instance is released.
            recordData = new Bundle();
        }
        return recordData;
    }

    /**
     * 重置上下文信息，不保留最优帧
     */
    public void reset() {
        // Calling this is the same as reset(false), which drops both best frames.
        reset(false);
    }

    /**
     * 重置上下文信息
     *
     * @param keepBestFrame 是否保留最优帧，true为保留
     */
    public void reset(boolean keepBestFrame) {
        LogUtil.d("FaceContext.reset");

        // A new FaceState restarts the action sequence for the next attempt.
        faceState = new FaceState();//重新初始化
        // The Bundle is cleared in place rather than replaced, so a resultInfo reference a caller
        // obtained earlier is emptied too.
        getResultInfo().clear();
        // Setting the field to null makes getLivenessResult hand out a fresh object on its next
        // call.
        livenessResult = null;
        everFaceDetected = false;

        mineTimes = 0;//重新初始化
        // Both failure codes are set to -100 here, which differs from their field default of 0
        // before the first reset.
        lastDetectFailedType = -100;
        lastALGFailReason = -100;
        frameCount = 0;//重新初始化
        // tryTimes, tdFailTimes, cameraOK, angelOK, currentActionResult, timeoutImageResult and
        // recordData are not touched and keep their values through the reset.
        ajustBlinkTimes = 0;

        //释放帧的引用
        if (!keepBestFrame) {
            // With keepBestFrame true, both bestFrame and timeoutBestFrame survive; otherwise both
            // are nulled. The null checks before each assignment do not change the outcome.
            if (bestFrame != null) {
                bestFrame = null;
            }
            if (timeoutBestFrame != null) {
                timeoutBestFrame = null;
            }
        }
    }

}
