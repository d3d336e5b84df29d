/*
 * Resolves an audio CDN URL for a video id by sending one request through the GetUps client.
 * getAudioCDNUrl fills a PlayVideoInfo request, a user-agent NetworkParameter and an
 * anti-theft-chain parameter that shares the request's client timestamp, then issues the request.
 * The result is reposted to the main looper, where onAudioInfoReturn checks connection state, key
 * validity and streams in that order. The first segment URL of the first stream goes to
 * ILoadListener.onSuccess; every other path ends in onFailed with a code and a message.
 */
package com.alipay.mobile.beehive.audio.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.upsplayer.GetUps;
import com.youku.upsplayer.IVideoInfoCallBack;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.network.HttpTask;
import com.youku.upsplayer.request.NetworkParameter;
import com.youku.upsplayer.request.PlayVideoInfo;
import com.youku.upsplayer.util.AntiTheftChainUtUtil;

/**
 * 请求优酷UPS拿到播放地址
 */
public class YouKuUPSUtil {
    private static BundleLogger mLogger = BundleLogger.getLogger("YouKuUPSUtil");

    /**
     * Both methods are invoked on the main thread, because results are delivered through postRun.
     */
    public interface ILoadListener {
        void onSuccess(String audioUrl, String vid);

        void onFailed(int error, String errorMsg);
    }

    /**
     * The same ccode, utid and client IP constants go into both the request and the anti-theft
     * parameter, so the two always agree.
     */
    private static final String DEFAULT_C_CODE = "YOUR_CCODE";

    private static final String DEFAULT_DOMAIN_HOST = "https://ups.youku.com";
    private static final String DEFAULT_REQ_HOST = "ups.youku.com";
    private static final String ALIPAY_DEFAULT_UTDID = "YOUR_UTDID";
    /**
     * 默认客户端IP地址
     */
    private static final String ALIPAY_DEFAULT_CLIENTIP = "127.0.0.1";


    /**
     * Returns at once; the outcome arrives later through callBack on the main thread. The context
     * is passed to GetUps and to the anti-theft parameter.
     */
    public static void getAudioCDNUrl(Context context, final String vid, final ILoadListener callBack) {
        mLogger.d("getAudioCDNUrl### vid = "+vid);
        PlayVideoInfo playVideoInfo = new PlayVideoInfo();
        playVideoInfo.vid = vid;
        playVideoInfo.app_ver = Build.VERSION.RELEASE;
        playVideoInfo.utid = ALIPAY_DEFAULT_UTDID;
        playVideoInfo.ccode = DEFAULT_C_CODE;
        // This timestamp string is reused in buildAntiTheftChainParam, so the request and the
        // anti-theft parameter carry the same value.
        playVideoInfo.client_ts = String.valueOf(System.currentTimeMillis());
        playVideoInfo.compress = false;
        playVideoInfo.brand = Build.BRAND;
        playVideoInfo.media_type = "audio";
        playVideoInfo.client_ip = ALIPAY_DEFAULT_CLIENTIP;


        NetworkParameter parameter = buildNetworkParameter();

        AntiTheftChainParam antiTheftChainParam = buildAntiTheftChainParam(context, vid, playVideoInfo.client_ts);

        GetUps getUps = new GetUps(context, new HttpTask());
        getUps.setHost(DEFAULT_DOMAIN_HOST);
        getUps.setReqHost(DEFAULT_REQ_HOST);
        getUps.setUpsType(2);
        getUps.setAntiTheftChainParam(antiTheftChainParam);

        // The callback may arrive off the main thread. It only logs, then hands data and stat to
        // onAudioInfoReturn through postRun.
        getUps.getUrlInfo(playVideoInfo, null, parameter, new IVideoInfoCallBack() {
            @Override
            public void onGetVideoInfoResult(final VideoInfo data, final ConnectStat stat) {
                mLogger.d("onGetVideoInfoResult### vid = "+vid);
                if (stat != null) {
                    mLogger.d("ConnectStat.errorMsg = " + stat.errMsg + ",rawUPSData = " + stat.rawUpsData);
                } else {
                    mLogger.d("ConnectStat return null.");
                }
                postRun(new Runnable() {
                    @Override
                    public void run() {
                        onAudioInfoReturn(vid, data, stat, callBack);
                    }
                });

            }
        });

    }

    /**
     * Produces a semicolon-joined user agent: a fixed SDK tag, the app versionName, "Android", the
     * OS release and the device model. If the version lookup fails, the second field is empty,
     * giving two adjacent semicolons.
     */
    private static NetworkParameter buildNetworkParameter() {
        String ua = "AlipayPlayerSdk";

        ua = ua + ";" + getVersionName();
        ua = ua + ";" + "Android";
        ua = ua + ";" + Build.VERSION.RELEASE;
        ua = ua + ";" + Build.MODEL;
        NetworkParameter parameter = new NetworkParameter();
        parameter.userAgent = ua;
        return parameter;
    }


    /**
     * Failure codes: -1 when stat is null, the HTTP response code when the connection failed,
     * 28000 for a ckey error, 28001 when data is present but has no streams, and 28002 when no URL
     * could be parsed. A null data passes the 28001 check and ends as 28002 "VideoInfo null.".
     */
    private static void onAudioInfoReturn(String vid, VideoInfo data, ConnectStat stat, ILoadListener callBack) {
        if (stat == null) {
            mLogger.e("onAudioInfoReturn stat is null, return error");
            notifyError(callBack, -1, "ConnectStat null!");
            return;
        }
        if (!stat.connect_success) {
            mLogger.e("onAudioInfoReturn stat.connect_success=false, return error");
            notifyError(callBack, stat.response_code, stat.errMsg);
            return;
        }

        // A ckey error is reported to the anti-theft logging utility before the listener is told
        // about it.
        if (stat.utMsg != null && stat.utMsg.isCkeyError) {// 本次请求不合法
            mLogger.e("onAudioInfoReturn stat.utMsg invalid");
            AntiTheftChainUtUtil.utlog(
                    AntiTheftChainClientType.Internal,
                    AntiTheftChainUtLogType.CKEYERROR, stat.utMsg);
            notifyError(callBack, 28000, "UPS return ,cKey error.");
            return;
        }

        if (data != null && data.getStream() == null) {
            mLogger.d("onAudioInfoReturn, stream list is null, return error " + "28001");
            notifyError(callBack, 28001, "UPS return ,but no stream found.");
            return;
        }

        mLogger.d("onAudioInfoReturn finished, result is ok");



        String audioUrl = null;
        String errorMsg = null;
        if (data != null) {
            Stream[] streams = data.getStream();
            // Only the first stream and its first segment are considered; any later streams or
            // segments are ignored.
            if (streams != null && streams.length > 0 && streams[0] != null) {
                if (streams[0].segs != null && streams[0].segs.length > 0) {
                    audioUrl = streams[0].segs[0].cdn_url;
                    if (TextUtils.isEmpty(audioUrl)) {
                        errorMsg = "VideoInfo.Stream.seg.cdn_url Empty.";
                    }
                } else {
                    errorMsg = "VideoInfo.Stream.seg Empty.";
                }
            } else {
                errorMsg = "VideoInfo.Stream Empty.";
            }
        }else{
            errorMsg = "VideoInfo null.";
        }
        mLogger.d("Parsed audio url = " + audioUrl);
        if (!TextUtils.isEmpty(audioUrl)) {
            notifySuccess(callBack, audioUrl, vid);
        } else {
            notifyError(callBack, 28002, errorMsg);
        }

    }

    /**
     * A null callBack is tolerated: the error is only logged and the result is dropped.
     * notifySuccess behaves the same way.
     */
    private static void notifyError(ILoadListener callBack, int errorCode, String errorMsg) {
        mLogger.d("notifyError### error = " + errorCode + ",errorMsg = " + errorMsg);
        if (callBack != null) {
            callBack.onFailed(errorCode, errorMsg);
        }
    }

    private static void notifySuccess(ILoadListener callBack, String audioUrl, String vid) {
        mLogger.d("notifySuccess### audioUrl = " + audioUrl + ",vid = " + vid);
        if (callBack != null) {
            callBack.onSuccess(audioUrl, vid);
        }
    }

    /**
     * Creates a Handler on the main looper for each call, so the listener always runs on the UI
     * thread, whatever thread delivered the network result.
     */
    private static void postRun(final Runnable runnable) {
        Handler mainHander = new Handler(Looper.getMainLooper());
        mainHander.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    /**
     * Builds the anti-theft parameter with server environment 0 and the Internal client type,
     * using the same vid, ccode, timestamp, IP and utid as the request.
     */
    private static AntiTheftChainParam buildAntiTheftChainParam(Context context,
                                                                String videoId, String clientTs) {
        // 获取防盗链初始化结果参数
        AntiTheftChainParam antiTheftChainParam = new AntiTheftChainParam();
        // 视频Id
        antiTheftChainParam.setVid(videoId);
        // 服务环境
        antiTheftChainParam.setServerEnv(0);
        // 上下文
        antiTheftChainParam.setContext(context);
        antiTheftChainParam.setAntiTheftChainClientType(AntiTheftChainClientType.Internal);
        antiTheftChainParam.setCcode(DEFAULT_C_CODE);
        // 客户端时间戳
        antiTheftChainParam.setClientTs(clientTs);
        // 客户端IP
        antiTheftChainParam.setClientIP(ALIPAY_DEFAULT_CLIENTIP);
        // utdid
        antiTheftChainParam.setUtid(ALIPAY_DEFAULT_UTDID);
        return antiTheftChainParam;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
