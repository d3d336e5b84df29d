package com.alibaba.security.biometrics.face.auth;

/**
 * 活体检测默认设置，调用方可用同名参数覆盖
 */
public class Setting {

    /* 调试模式：保存帧图片和日志 */
    public static final boolean DEBUG = false;

    /* 活体动作通过阈值（与LivenessAidlApi传入的值相同） */
    public static final float DEFAULT_ACTIVE_ACTION_THRESHOLD = 1.2f;

    /* 静默活体通过阈值（与LivenessAidlApi传入的值相同） */
    public static final float DEFAULT_NOTACTIVE_ACTION_THRESHOLD = 1.2f;

    /* 检测超时（ms），与检测器配置的超时相同 */
    public static final int DEFAULT_TIMEOUT = 60000;

    /* 失败次数上限，与3D检测失败上限相同 */
    public static final int DEFAULT_MINES_THRESHOLD = 3;

    /* 重试次数上限 */
    public static final int DEFAULT_RETRY_TIMES_THRESHOLD = 3;

    /* 亮度阈值：0表示不检查光线 */
    public static final float DEFAULT_BRIGHTNESS_THRESHOLD = 0f;

    /* 伪造人脸、偏航角、俯仰角阈值：0表示使用检测器自己的值 */
    public static final int DEFAULT_NOTFACE_THRESHOLD = 0;
    public static final float DEFAULT_YAW_THRESHOLD = 0f;
    public static final float DEFAULT_PITCH_THRESHOLD = 0f;
}
