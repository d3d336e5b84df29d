package com.alibaba.security.biometrics.face.auth;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;

/**
 * 人脸检测接口context：检测参数和认证上下文
 */
public interface IFaceAuthContext {

    FaceParamsHelper getFaceParams();

    AuthContext getAuthContext();
}
