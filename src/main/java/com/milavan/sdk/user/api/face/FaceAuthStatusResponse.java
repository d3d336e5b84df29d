/*
 * Maps the face-verification status reply onto three fields through their JSON keys, on top of the
 * ApiResponse base class.
 */
package com.milavan.sdk.user.api.face;

import android.taobao.windvane.connect.api.ApiResponse;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 人脸识别状态响应返回
 */
public class FaceAuthStatusResponse extends ApiResponse {
    @JSONField(name = "is_face_verification_enabled")
    public boolean isFaceAuthEnabled;
    /**
     * Kept as a raw int; this class gives its values no meaning.
     */
    @JSONField(name = "face_verification_status")
    public int faceAuthStatus;
    @JSONField(name = "is_face_verification_forced")
    public boolean isFaceAuthForced;
}
