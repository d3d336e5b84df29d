/*
 * Resolves a playable CDN URL for a video id through the player service's UPS video-info request
 * and reports it through IRequestListener. requestUps hands the work to the IO executor of
 * TaskScheduleService. requestUpsInternal then builds a PlayerConfig, taking its user agent and
 * app version from getVersionName, and issues the request. The success callback picks the bit
 * stream whose quality equals the requested definition, or else the response's current bit stream,
 * and passes on the first segment's CDN URL. Local failures are reported as -100, while request
 * errors forward the service's own code.
 */
package com.alipay.mobile.beehive.video.utils;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.MicroServiceUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.playerservice.PlayVideoInfo;
import com.alipay.playerservice.PlayerConfig;
import com.alipay.playerservice.data.BitStream;
import com.alipay.playerservice.data.IVideoInfoRequest;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.data.UpsVideoInfoRequest;
import com.alipay.playerservice.error.VideoRequestError;
import com.alipay.playerservice.statistics.PlayTimeTrack;
import com.alipay.playerservice.util.concurrent.Callable;

public class UpsUtils {

    /**
     * Returns at once: the listener is called later from the IO executor, or synchronously with
     * -100 when the scheduling service cannot be obtained.
     */
    public static void requestUps(final String vid, final String ccode, final int definition, final IRequestListener listener) {

        TaskScheduleService taskScheduleService = MicroServiceUtil.getMicroService(TaskScheduleService.class);
        if (taskScheduleService != null) {
            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    requestUpsInternal(vid, ccode, definition, listener);
                }
            });
        } else {
            listener.onError(-100);
        }
    }

    private static void requestUpsInternal(final String vid, String ccode, final int definition, final IRequestListener listener) {
        LogUtils.debug("UpsUtils", "requestUpsInternal, vid=" + vid + ", ccode=" + ccode + ", definition=" + definition);

        PlayVideoInfo playVideoInfo = new PlayVideoInfo();
        playVideoInfo.setVid(vid);
        final PlayerConfig playerConfig = new PlayerConfig();
        String versionName = getVersionName();
        // The user agent has the form AlipayPlayerSdk;version;Android;OS release;device model,
        // built from getVersionName and the Build fields.
        StringBuilder userAgentStringBuilder = new StringBuilder();
        userAgentStringBuilder.append("AlipayPlayerSdk;");
        userAgentStringBuilder.append(versionName);
        userAgentStringBuilder.append(";");
        userAgentStringBuilder.append("Android;");
        userAgentStringBuilder.append(Build.VERSION.RELEASE);
        userAgentStringBuilder.append(";");
        userAgentStringBuilder.append(Build.MODEL);

        // The fixed ccode is only a default, replaced below when the caller passes a non-empty
        // ccode; the Callable returns an empty string for every input.
        PlayerConfig playerConfig1 = playerConfig.setCcode("01010112")
                .setSdkVersion("1.0.0")
                .setUserAgent(userAgentStringBuilder.toString())
                .setAppVersion(versionName)
                .setCallable(new Callable() {
                    @Override
                    public Object call(String s) {
                        return "";
                    }
                });
        // A null or empty ccode keeps the default set above.
        if (!TextUtils.isEmpty(ccode)) {
            playerConfig1.setCcode(ccode);
        }
        // Each request gets its own PlayTimeTrack, so no timing object is shared between calls.
        UpsVideoInfoRequest urlRequest = new UpsVideoInfoRequest(LauncherApplicationAgent.getInstance().getApplicationContext(),
                playerConfig1, new PlayTimeTrack());

        urlRequest.requestVideoInfo(playVideoInfo, new IVideoInfoRequest.Callback() {

            @Override
            public void onSuccess(SdkVideoInfo vidoeInfo) {
                LogUtils.debug("UpsUtils", "requestUpsInternal, onUpsSuccess");
                BitStream bitStream = null;
                // Takes the first stream whose quality equals definition exactly; with no exact
                // match bitStream stays null and the fallback branch below is tried.
                if (vidoeInfo != null && vidoeInfo.getBitStreamList() != null && vidoeInfo.getBitStreamList().size() > 0) {
                    for (BitStream item : vidoeInfo.getBitStreamList()) {
                        if (item.getQuality() == definition) {
                            bitStream = item;
                            break;
                        }
                    }
                }
                // Only the first segment's CDN URL is passed on, even when the stream has several
                // segments.
                if (bitStream != null && bitStream.getSegments() != null && bitStream.getSegments().size() > 0) {
                    LogUtils.debug("UpsUtils", "requestUpsInternal, stream found, definition=" + bitStream.getQuality());
                    String url = bitStream.getSegments().get(0).getCdnUrl();
                    LogUtils.debug("UpsUtils", "requestUpsInternal, cdnUrl=" + url);
                    if (listener != null) {
                        // An empty URL is turned into an error, so this branch never hands the
                        // listener an empty play URL.
                        if (!TextUtils.isEmpty(url)) {
                            listener.onSuccess(vid, url);
                        } else {
                            listener.onError(-100);
                        }
                    }
                }
                // No stream with the requested definition: fall back to the default stream
                else if (vidoeInfo != null && vidoeInfo.getCurrentBitStream() != null && vidoeInfo.getCurrentBitStream().getSegments() != null && vidoeInfo.getCurrentBitStream().getSegments().size() > 0) {
                    // Same first-segment and empty-URL rules as the exact-match branch.
                    String url = vidoeInfo.getCurrentBitStream().getSegments().get(0).getCdnUrl();
                    LogUtils.debug("UpsUtils", "requestUpsInternal, cdnUrl=" + url);
                    if (listener != null) {
                        if (!TextUtils.isEmpty(url)) {
                            listener.onSuccess(vid, url);
                        } else {
                            listener.onError(-100);
                        }
                    }
                } else {
                    // Reached when the response is null, or when neither a matching stream nor the
                    // current stream has any segments.
                    if (listener != null) {
                        listener.onError(-100);
                    }
                }
            }

            @Override
            public void onError(VideoRequestError videoRequestError) {
                // Forwards the service's own error code, so codes other than -100 can come only
                // from here.
                if (listener != null && videoRequestError != null) {
                    listener.onError(videoRequestError.getErrorCode());
                }
            }
        });
    }

    /**
     * Reads versionName of the host application's package; any exception, such as the package
     * lookup failing, yields an empty string so the config can still be built.
     */
    private static String getVersionName() {
        String versionName;
        try {
            Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
            String pkName = app.getPackageName();
            versionName = app.getPackageManager().
                    getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;
    }

    /**
     * onSuccess receives the requested vid back as mediaId together with the resolved URL; onError
     * receives -100 for local failures or the request's error code.
     */
    public interface IRequestListener {
        public void onSuccess(String mediaId, String playUrl);

        public void onError(int code);
    }
}
