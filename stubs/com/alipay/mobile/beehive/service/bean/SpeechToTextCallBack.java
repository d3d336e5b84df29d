package com.alipay.mobile.beehive.service.bean;

/** Stand-in for the beehive speech-to-text listener. */
public interface SpeechToTextCallBack {
    void onSuccess(SpeedToTextRpcResult result);

    void onFail(SpeedToTextRpcResult result);
}
