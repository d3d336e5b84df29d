/*
 * Requests playback data for a video through one GetUps client and turns the asynchronous answer
 * into a single success or failure callback on an OnVideoRequestListener. getVideoUrl builds an
 * anti-theft-chain parameter from the PlayVideoInfo, sets host, request host, request IP and
 * interface type on the GetUps instance, and starts the request. The request's callback hands the
 * VideoInfo and ConnectStat to checkResult. checkResult runs its checks in a fixed order, and the
 * first one that fails builds a VideoRequestError and sends it through reportError. Only when
 * every check passes is the SdkVideoInfo filled from the VideoInfo and onSuccess posted through
 * MainThreadExecutor.
 */
package com.alipay.playerservice.data.request.service;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.player.util.Logger;
import com.alipay.player.util.OrangeConfigProxy;
import com.alipay.playerservice.PlayerConfig;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.data.request.HttpTask;
import com.alipay.playerservice.data.request.OnVideoRequestListener;
import com.alipay.playerservice.error.VideoRequestError;
import com.alipay.playerservice.statistics.PlayTimeTrack;
import com.alipay.playerservice.statistics.proxy.UtProxy;
import com.alipay.playerservice.util.MainThreadExecutor;
import com.alipay.playerservice.util.PlayerUtil;
import com.alipay.playerservice.util.TLogUtil;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.upsplayer.GetUps;
import com.youku.upsplayer.IVideoInfoCallBack;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.PlayError;
import com.youku.upsplayer.module.UtAntiTheaftBean;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.request.NetworkParameter;
import com.youku.upsplayer.request.PlayVideoInfo;
import com.youku.upsplayer.util.AntiTheftChainUtUtil;
import com.youku.upsplayer.util.AssertUtil;

import java.util.HashMap;
import java.util.Map;

public class UpsService {
    private Context context;

    /**
     * A single client is created in the constructor and reconfigured at the start of every
     * getVideoUrl call.
     */
    private GetUps getUps;
    /**
     * Optional; checkResult only records the end of the request when this is non-null.
     */
    private PlayTimeTrack playTimeTrack;
    boolean initialized = false;
    boolean enabled = true;
    private PlayerConfig playerConfig;

    public UpsService(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        TLogUtil.log("Construct 2");
        this.context = context;
        // The anti-theft parameter starts out cleared; getVideoUrl sets a fresh one for each
        // request.
        this.getUps = new GetUps(context, new HttpTask());
        this.getUps.setAntiTheftChainParam(null);
        this.playTimeTrack = playTimeTrack;
        this.playerConfig = playerConfig;
    }

    /**
     * 获取视频信息
     *
     * @param sdkVideoInfo  请求二方视频请求参数
     * @param listener    监听器
     * @param from        调用点来源
     */
    public final void getVideoUrl(final PlayVideoInfo playVideoInfo,
                                  final Map<String, String> adMap, NetworkParameter parameter,
                                  final SdkVideoInfo sdkVideoInfo,
                                  final OnVideoRequestListener listener, final String from) {
        Logger.d("UpsService", "getVideoUrl, playVideoInfo=" + playVideoInfo);

        // A null sdkVideoInfo ends the call quietly, so the listener gets neither onSuccess nor
        // onFailed.
        if (null == sdkVideoInfo) {
            Logger.e("UpsService", "empty sdkvideoinfo");
            return;
        }

        AntiTheftChainParam atcParam = new AntiTheftChainParam();
        atcParam.setVid(playVideoInfo.vid);
        atcParam.setServerEnv(0);
        atcParam.setContext(context);
        atcParam.setClientTs(playVideoInfo.client_ts);
        atcParam.setAntiTheftChainClientType(AntiTheftChainClientType.Internal);
        atcParam.setCcode(playVideoInfo.ccode);
        atcParam.setClientIP(playVideoInfo.client_ip);
        atcParam.setUtid(playVideoInfo.utid);
        // atcParam receives the utid as passed in. Only the field on playVideoInfo is then
        // replaced with the formatted form, so the order of these two lines decides which value
        // each side gets.
        playVideoInfo.utid = PlayerUtil.formatUtid(playVideoInfo.utid);

        // The host comes from remote config when that value is non-empty, and from playerConfig
        // otherwise.
        getUps.setHost(getUpsHost());
        getUps.setReqHost(playerConfig.getReqHost());
        getUps.setReqIp(playerConfig.getReqIp());

        int upsType = playerConfig.getUpsType();
        // Interface version 2 on the request overrides the configured type. For example, a
        // configured type 1 with upsInterfaceVersion 2 sends type 2, while any other version keeps
        // the configured value.
        if (playVideoInfo.upsInterfaceVersion == 2) {
            upsType = 2;
        }
        getUps.setUpsType(upsType);
        getUps.setAntiTheftChainParam(atcParam);
        Logger.d("UpsService", "call getUrlInfo, playVideoInfo=" + playVideoInfo + ", adMap=" + adMap + ", parameter=" + parameter);
        // Checking runs on whatever thread this callback arrives on. Listener calls are handed to
        // MainThreadExecutor inside checkResult and reportError.
        getUps.getUrlInfo(playVideoInfo, adMap, parameter, new IVideoInfoCallBack() {

            @Override
            public final void onGetVideoInfoResult(VideoInfo videoInfo, ConnectStat connectStat) {
                Logger.d("UpsService", "getVideoUrl, onGetVideoInfoResult, videoInfo=" + videoInfo);
                UpsService.this.checkResult(sdkVideoInfo, videoInfo, connectStat, listener, from);
            }
        });
    }

    //判断ups返回结果
    private void checkResult(final SdkVideoInfo sdkVideoInfo, final VideoInfo videoInfo, final ConnectStat stat, final OnVideoRequestListener listener, final String from) {
        // Checks run in this order: null stat gives response code 101, and a failed connection
        // gives the server's response code. A ckey error gives 28002, but only in debuggable apps.
        // A server error other than -2004 gives that error's code, and a missing videoInfo or
        // stream list gives 28001. Each failing check reports and returns, so at most one callback
        // is sent.
        Logger.d("UpsService", "checkResult start");
        // The bean is stored before any check, so failed requests carry it too, and
        // antiTheftChainLog below reads it from here.
        sdkVideoInfo.antiTheftBean = stat != null ? stat.utMsg : null;

        // Only these two preload sources send the anti-theft custom event.
        if ("history_preload".equals(from) || "lianbo_preload".equals(from)) {
            antiTheftChainLog(sdkVideoInfo, "upsGetVideoInfo", from);
        }
        // The end of the request is recorded for every response, success or failure, before any
        // check runs.
        if (playTimeTrack != null) {
            playTimeTrack.onEndReqUps();
        }

        if (stat == null) {
            Logger.e("UpsService", "checkResult, stat is null, return error");
            final VideoRequestError videoRequestError = new VideoRequestError(sdkVideoInfo);
            // Only the response code is set here, so getErrorCode still returns its default of -1.
            videoRequestError.setResponseCode(101);
            reportError(listener, videoRequestError);
            return;
        }
        if (!stat.connect_success) {
            Logger.e("UpsService", "checkResult, stat.connect_success=false, return error");
            VideoRequestError videoRequestError = new VideoRequestError(sdkVideoInfo);
            videoRequestError.setResponseCode(stat.response_code);
            // The server response code doubles as the error code on connection failures.
            videoRequestError.setErrorCode(stat.response_code);
            videoRequestError.setErrorMsg(stat.errMsg);
            videoRequestError.setConnectStat(stat);
            reportError(listener, videoRequestError);
            return;
        }

        // Raw data is stored as soon as videoInfo exists, even if a later check rejects the
        // response.
        if (videoInfo != null) {
            sdkVideoInfo.setRawUpsData(stat.rawUpsData);
        }

        if (null != stat.utMsg && stat.utMsg.isCkeyError) {
            Logger.e("UpsService", "checkResult, stat.utMsg invalid");
            AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.CKEYERROR, stat.utMsg);
            // The ckey error is always logged, but it only fails the request in a debuggable app.
            // In other builds, checking goes on to the server-error and stream checks.
            if (AssertUtil.isApkDebuggable(context)) {
                Logger.e("UpsService", "checkResult, stat.utMsg invalid, return error, code 28002");
                VideoRequestError videoRequestError = new VideoRequestError(sdkVideoInfo);
                videoRequestError.setResponseCode(stat.response_code);
                videoRequestError.setErrorCode(28002);
                videoRequestError.setErrorMsg("ckey生成失败");
                videoRequestError.setConnectStat(stat);
                reportError(listener, videoRequestError);
                return;
            }
        }


        // Error code -2004 from the server is not treated as a failure and falls through to the
        // stream check. A null videoInfo skips this check and is reported by the stream check
        // below.
        if (null != videoInfo && null != videoInfo.getError() && videoInfo.getError().code != -2004) { // 服务端返回错误信息
            Logger.e("UpsService", "checkResult, videoInfo.getError().code!=-2004, code=" + videoInfo.getError().code + ", return error");
            PlayError error = videoInfo.getError();
            sdkVideoInfo.setErrorNote(error.note);
            VideoRequestError videoRequestError = new VideoRequestError(sdkVideoInfo);
            videoRequestError.setResponseCode(stat.response_code);
            videoRequestError.setErrorCode(error.code);
            videoRequestError.setNote(error.note);
            videoRequestError.setConnectStat(stat);
            // The SdkVideoInfo is filled even on this error path, so the object returned by
            // getSdkVideoInfo carries the server's data along with the error note.
            sdkVideoInfo.applyVideoInfo(context, videoInfo);
            Logger.e("UpsService", "checkResult, server err: " + error.code);
            Logger.e("UpsService", "checkResult, note " + error.note);
            reportError(listener, videoRequestError);
            return;
        }
        // A videoInfo whose error code is -2004 also reaches this check and fails here if it has
        // no stream list.
        if (null == videoInfo || null == videoInfo.getStream()) {
            Logger.e("UpsService", "checkResult, stream list is null, return error 28001");
            VideoRequestError videoRequestError = new VideoRequestError(sdkVideoInfo);
            videoRequestError.setResponseCode(stat.response_code);
            videoRequestError.setErrorCode(28001);
            videoRequestError.setErrorMsg("UPS返回信息节点异常导致解析不到播放地址");
            videoRequestError.setConnectStat(stat);
            reportError(listener, videoRequestError);
            return;
        }

        Logger.d("UpsService", "checkResult finished, result is ok");
        // applyVideoInfo runs inside the posted task, and only when a listener exists. With a null
        // listener, the SdkVideoInfo is not filled on success.
        new MainThreadExecutor().post(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    Logger.d("UpsService", "checkResult, call onSuccess");
                    sdkVideoInfo.applyVideoInfo(context, videoInfo);
                    listener.onSuccess(sdkVideoInfo);
                }
            }
        });
        new MainThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    Logger.d("UpsService", "checkResult, call onStat");
                }
            }
        });
    }

    /**
     * The listener null check happens inside the task, so with no listener the error is dropped
     * without any callback.
     */
    private void reportError(final OnVideoRequestListener listener, final VideoRequestError videoRequestError) {
        new MainThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    Logger.e("UpsService", "reportError, call onFailed");
                    listener.onFailed(videoRequestError);
                }
            }
        });
    }

    /**
     * 获取视频信息域名，优先取run time参数，否则取config参数
     */
    private String getUpsHost() {
        // A non-empty "ups_domain" value in the "player_network_ups" config wins. If the value is
        // null or an empty string, playerConfig.getHost() is used instead.
        String domain = OrangeConfigProxy.getInstance().getConfig("player_network_ups", "ups_domain", null);
        return TextUtils.isEmpty(domain) ? playerConfig.getHost() : domain;
    }

    /**
     * A null bean leaves the map untouched. Concatenating with "" turns null fields into the text
     * "null". error_msg is added only when there is a ckey error and a message, while client_id is
     * always written, as "null" when absent.
     */
    private static void fillAntiTheftParams(Map<String, String> mapExtre, UtAntiTheaftBean utAntiTheaftBean, String vid) {
        if (utAntiTheaftBean != null) {
            mapExtre.put("utdid", utAntiTheaftBean.utid + "");
            mapExtre.put("psid", utAntiTheaftBean.psid + "");
            mapExtre.put("ups_client_netip", utAntiTheaftBean.upsClientNetip + "");
            mapExtre.put("ckey", utAntiTheaftBean.ckey + "");
            mapExtre.put("vid", vid);
            mapExtre.put("title", utAntiTheaftBean.title + "");
            mapExtre.put("log_type", "3");
            mapExtre.put("ccode", utAntiTheaftBean.ccode + "");
            mapExtre.put("uid", utAntiTheaftBean.uid + "");
            mapExtre.put("vip", utAntiTheaftBean.vip + "");
            if (utAntiTheaftBean.isCkeyError && null != utAntiTheaftBean.ckeyErrorMsg) {
                mapExtre.put("error_msg", utAntiTheaftBean.ckeyErrorMsg);
            }
            if (utAntiTheaftBean.clientid != null) {
                mapExtre.put("client_id", utAntiTheaftBean.clientid + "");
            } else {
                mapExtre.put("client_id", "null");
            }
        }
    }

    /**
     * Sends a custom event named by flag, carrying preloadType plus the bean fields, then writes
     * the VODSTART anti-theft log. preloadType goes into the map even when the bean is null and
     * fillAntiTheftParams adds nothing.
     */
    private static void antiTheftChainLog(SdkVideoInfo sdkVideoInfo, String flag, String preloadType) {
        Logger.d("UpsService", "antiTheftChainLog--->arg1:" + flag + ",preloadType:" + preloadType);
        if (null != sdkVideoInfo) {
            Map<String, String> extraMap = new HashMap<String, String>();			//存放属性键值对
            extraMap.put("preloadType", preloadType);
            fillAntiTheftParams(extraMap, sdkVideoInfo.antiTheftBean, sdkVideoInfo.getVid());
            UtProxy.getInstance().customEvent("", flag, "", extraMap);
            AntiTheftChainUtUtil.utlog(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.VODSTART, sdkVideoInfo.antiTheftBean);
        }
    }


}
