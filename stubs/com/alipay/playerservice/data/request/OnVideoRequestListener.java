package com.alipay.playerservice.data.request;

import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.error.VideoRequestError;

/** Stand-in for the player SDK's listener of one video-info request (the media player SDK is not in the tree). */
public interface OnVideoRequestListener {
    void onSuccess(SdkVideoInfo sdkVideoInfo);

    void onFailed(VideoRequestError error);
}
