/*
 * Defines the integer error codes that the face check reports, plus one message code for a face
 * inside the frame. toResultCode maps a few of these error codes to separate result codes. The
 * class holds only constants and one static function that depends only on its argument.
 */
package com.alibaba.security.biometrics.face.auth;

import com.alibaba.security.biometrics.AuthConstants;

/**
 * Face服务业务基础类，保存静态变量
 */

public class FaceDetect implements AuthConstants {
    // 正常
    public static final int ERROR_NONE = 0;
    // 光源过亮或过暗 -- 不满足环境检测
    public static final int ERROR_DETECT_NOT_ENOUGH_BRIGHTNESS = 1001;
    // 没有在框中 -- 不满足环境检测
    public static final int ERROR_DETECT_NOT_IN_SCREEN = 1002;
    // 客户端超时
    public static final int ERROR_DETECT_TIME_OUT = 1003;
    // 抖动
    public static final int ERROR_DETECT_SHACKING = 1004;
    // 动作没有做标准
    public static final int ERROR_DETECT_NOT_ENOUNGH_IMAGE = 1005;
    // 无活体
    public static final int ERROR_DETECT_NOT_ACTION = 1006;
    // 太近
    public static final int ERROR_DETECT_TOO_CLOSE = 1007;
    // 太远
    public static final int ERROR_DETECT_TOO_FAR = 1008;
    // SDK初始化失败
    public static final int ERROR_DETECT_INIT_FAIL = 1009;
    // 网络异常
    public static final int ERROR_NETWORK_EXCEPTION = 1010;
    // 网络断开
    public static final int ERROR_NETWORK_EXCEPTION_UNCONNECT = 1011;
    // 短时间触设备次数太多
    public static final int ERROR_TOUCH_TOO_MUCH_MINE = 1012;
    // 俯仰角不合适
    public static final int ERROR_PITCH_ANGLE_NOT_SUITABLE = 1013;
    // 摄像头未正常开启
    public static final int ERROR_CAMERA_UNCONNECT = 1014;
    // 摄像头未授权
    public static final int ERROR_CAMERA_NO_PERMISSION = 1015;
    // 手机配置太低，没有前置摄像头
    public static final int ERROR_CAMERA_CONFIGURATION_LOW_NO_FRONT = 1016;
    // cpu配置太低
    public static final int ERROR_CAMERA_CONFIGURATION_CPU_LOW = 1017;
    // 人脸识别过程被打断
    public static final int ERROR_INTERRUPT = 1018;
    // 人脸识别过程界面被关闭
    public static final int ERROR_WINDOW_CLOSE = 1019;
    // 网络超时
    public static final int ERROR_NETWORK_TIMEOUT = 1020;
    // 认证过程被触屏打断
    public static final int ERROR_INTERRUPT_BY_TOUCH = 1021;
    // 校验失败
    public static final int ERROR_VALIDATE_FAIL = 1022;
    // 不支持的OS版本
    public static final int ERROR_UNSURPPORT_OS = 1023;
    // 重试超限
    public static final int ERROR_RETRY_REACH_THRESHOLD = 1024;
    // 未检测到人脸达到上限
    public static final int ERROR_NOT_IN_SCREEN_REACH_THRESHOLD = 1051;
    // 触碰异常
    public static final int ERROR_MINE = 1050;
    // 检测失败
    public static final int ERROR_DETECT_FAIL = 1052;

    /**
     * 人脸在框中的消息
     */
    public static final int MSG_DETECT_IN_SCREEN = 5001;

    /**
     * 将错误码转换为结果码
     *
     * @param errorCode 错误码
     * @return 结果码，无对应时返回原错误码
     */
    public static int toResultCode(int errorCode) {
        // The result starts as the input, so any code without a mapping passes through unchanged.
        // For example, 1002 returns 1002.
        int resultCode = errorCode;
        // Five codes are remapped: 1003 to 150, 1009 to 152, 1023 to 156, and both 1016 and 1017
        // to 103. Because two codes share 103, that result cannot be traced back to a single error
        // code.
        if (errorCode == ERROR_DETECT_TIME_OUT) {
            resultCode = 150;
        } else if (errorCode == ERROR_CAMERA_CONFIGURATION_LOW_NO_FRONT) {
            resultCode = 103;
        } else if (errorCode == ERROR_CAMERA_CONFIGURATION_CPU_LOW) {
            resultCode = 103;
        } else if (errorCode == ERROR_UNSURPPORT_OS) {
            resultCode = 156;
        } else if (errorCode == ERROR_DETECT_INIT_FAIL) {
            resultCode = 152;
        }
        // The output depends only on the argument, so the same error code always maps to the same
        // result.
        return resultCode;
    }
}
