package com.alipay.playerservice.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.player.util.Logger;
import com.alipay.playerservice.PlayVideoInfo;
import com.alipay.playerservice.PlayerConfig;
import com.alipay.playerservice.data.request.OnVideoRequestListener;
import com.alipay.playerservice.data.request.OnlineVideoRequest;
import com.alipay.playerservice.error.VideoRequestError;
import com.alipay.playerservice.statistics.PlayTimeTrack;
import com.alipay.playerservice.util.UpsSwitch;

import java.util.Map;

/**
 * Resolves a PlayVideoInfo into an SdkVideoInfo, from the cache keyed by vid or from the network,
 * and delivers at most one result per request through the callback, unless canceled.
 */
public class UpsVideoInfoRequest implements IVideoInfoRequest {
    private Handler       handler         = new Handler(Looper.getMainLooper());
    private Context       context;
    private boolean       canceled;
    private PlayerConfig  playerConfig;
    private PlayTimeTrack playTimeTrack;
    private PlayVideoInfo playVideoInfo;
    private boolean       subtitleEnabled = false;

    public UpsVideoInfoRequest(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        this.context = context;
        this.playTimeTrack = playTimeTrack;
        this.playerConfig = playerConfig;
    }

    private boolean isCanceled() {
        return canceled;
    }

    @Override
    public final void requestVideoInfo(final PlayVideoInfo playVideoInfo, final IVideoInfoRequest.Callback callback) {
        this.playVideoInfo = playVideoInfo;
        if (playVideoInfo != null) {
            // A cache hit skips the network and the fallback timer entirely and answers
            // synchronously on the caller's thread.
            SdkVideoInfo sdkVideoInfo = UpsCacheManager.queryCache(playVideoInfo.vid);
            if (sdkVideoInfo != null) {
                sdkVideoInfo.setPlayOptions(playVideoInfo.getPlayOptions());
                Logger.d("UpsVideoInfoRequest", "request, queryCache success, return from cache!");
                //hit cache
                notifySuccess(sdkVideoInfo, callback);
                return;
            }
        }

        //miss cache
        OnlineVideoRequest onlineVideoRequest = new OnlineVideoRequest(context, playerConfig, this.playTimeTrack);
        onlineVideoRequest.setSubtitleEnabled(this.subtitleEnabled);
        final SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(playVideoInfo);
        if (context != null) {
            if (UpsSwitch.isUpsV2Enabled()) {
                Logger.d("UpsVideoInfoRequest", "use ups v2");
                sdkVideoInfo.enableUpsV2();
                sdkVideoInfo.setUpsV2Params(UpsSwitch.getUpsV2Params(context));
            }
        }
        sdkVideoInfo.prepareRequest();
        // Tracked per request so a reused instance can answer again, and an older request's late
        // callbacks cannot answer for a newer one.
        final boolean[] answered = {false};
        // Past the cache branch, playVideoInfo is dereferenced, so a null argument fails here.
        Map<String, String> extraParams = playVideoInfo.extraParams;
        if (!playVideoInfo.ignoreExtraParams) {
            onlineVideoRequest.setExtraParams(extraParams);
        }
        onlineVideoRequest.requestVideoUrl(sdkVideoInfo, "normal_load", new OnVideoRequestListener() {
            @Override
            public void onSuccess(SdkVideoInfo sdkVideoInfoResp) {
                if (!answered[0]) {
                    answered[0] = true;

                    notifySuccess(sdkVideoInfoResp, callback);
                }
                // Saved even when the timeout already answered, so a late network result still
                // fills the cache for the next request of this vid. The key comes from this
                // request's own PlayVideoInfo.
                UpsCacheManager.saveCache(playVideoInfo.vid, sdkVideoInfoResp);
            }

            @Override
            public void onFailed(VideoRequestError videoRequestError) {
                if (!answered[0]) {
                    answered[0] = true;

                    notifyError(videoRequestError, callback);
                }
            }
        });
        if (playVideoInfo.isFallbackEnabled()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {//超时方案，防止回调无反应
                    // The network listener and this timer both check and set the per-request flag,
                    // so whichever fires first wins and the later one is dropped. With fallback
                    // enabled, a network reply slower than 2000 ms is replaced by a result built
                    // only from the fallback source.
                    if (!answered[0]) {
                        answered[0] = true;

                        SdkVideoInfo localVideoInfo = new SdkVideoInfo(playVideoInfo);
                        localVideoInfo.setFallbackSource(playVideoInfo.getFallbackSource());
                        notifySuccess(localVideoInfo, callback);
                    }
                }
            }, 2000);
        }
    }

    @Override
    public final void cancel() {
        canceled = true;
    }

    /**
     * Once cancel() is called, every later success or error is silently swallowed. Nothing resets
     * canceled.
     */
    public final void notifySuccess(SdkVideoInfo sdkVideoInfo, IVideoInfoRequest.Callback callback) {
        if (!isCanceled()) {
            callback.onSuccess(sdkVideoInfo);
        }
    }

    protected final void notifyError(VideoRequestError error, IVideoInfoRequest.Callback callback) {
        Logger.e("UpsVideoInfoRequest", "OnlineVideoRequest 播放信息获取失败");
        if (isCanceled()) {
            Logger.d("UpsVideoInfoRequest", "playRequest isCanceled, return ");
            return;
        }
        callback.onError(error);
    }

}
