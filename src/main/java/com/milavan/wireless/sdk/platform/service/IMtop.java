package com.milavan.wireless.sdk.platform.service;

import android.content.Context;

import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;

/**
 * mtop协议请求相关
 *
 */
public interface IMtop {

    /**
     * 请求MTOP接口
     *
     * @param mContext
     * @param mtopRequest
     * @param listener
     */
    void requestWithParams(Context mContext,
                            CNMtopRequest mtopRequest,
                            ICNNetWorkResultListener<String> listener);


}
