package com.alibaba.security.biometrics.face.auth.model;

/**
 * 人脸检测阶段：0 未开始，1 已开始，2 调整中，3 动作检测，4 动作间，5 结束
 */
public interface IFacePhase {
}
