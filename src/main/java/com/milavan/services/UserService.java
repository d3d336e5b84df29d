package com.milavan.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;

/**
 * user service
 */

public interface UserService extends IProvider {
    /**
     * 检测用户是否通过了人脸识别
     * @param context
     * @return
     */
    Observable<Boolean> checkFaceRecognition(Context context);

    /**
     * 刷新骑手信息
     */
    void refreshRiderInfo();

    /**
     * 刷新骑手上工状态
     */
    void updateRiderWorkStatus();
}
