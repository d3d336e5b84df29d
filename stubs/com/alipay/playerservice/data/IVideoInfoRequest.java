package com.alipay.playerservice.data;

import com.alipay.playerservice.PlayVideoInfo;
import com.alipay.playerservice.error.VideoRequestError;

/** Stand-in for the player SDK's video-info request contract (the media player SDK is not in the tree). */
public interface IVideoInfoRequest {
    interface Callback {
        void onSuccess(SdkVideoInfo videoInfo);

        void onError(VideoRequestError error);
    }

    void requestVideoInfo(PlayVideoInfo playVideoInfo, Callback callback);

    void cancel();
}
