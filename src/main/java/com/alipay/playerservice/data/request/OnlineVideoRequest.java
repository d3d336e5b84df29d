/*
 * Builds one video-info request and hands it to a UPS service, or answers at once for some play
 * types. requestVideoUrl first checks the play type, then records the request start time. It turns
 * the SdkVideoInfo into a request PlayVideoInfo, builds network settings, fills in default extra
 * params when none were set, and passes everything, with the listener, to UpsService. Cookie and
 * user agent are copied from PlayerConfig once, in the constructor, so later changes to the config
 * don't reach an existing instance. setExtraParams and setSubtitleEnabled only take effect if they
 * are called before requestVideoUrl.
 */
package com.alipay.playerservice.data.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.player.util.OrangeConfigProxy;
import com.alipay.playerservice.PlayerConfig;
import com.alipay.playerservice.data.MediaMap;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.data.request.service.UpsService;
import com.alipay.playerservice.statistics.PlayTimeTrack;
import com.alipay.playerservice.util.DrmManager;
import com.alipay.playerservice.util.PlayerUtil;
import com.ut.device.UTDevice;
import com.youku.upsplayer.request.NetworkParameter;
import com.youku.upsplayer.request.PlayVideoInfo;

import java.util.HashMap;
import java.util.Map;

public class OnlineVideoRequest {
    /**
     * Used for both the connect and the read timeout: 50 * 1000 = 50000 ms.
     */
    private int                timeoutMillis   = 50 * 1000;
    private String             cookie;
    private Context            context;
    private boolean            subtitleEnabled = false;
    private Map<String, String> extraParams;
    private String             userAgent;
    private PlayTimeTrack      playTimeTrack;
    private PlayerConfig       playerConfig;

    /**
     * 构造方法
     */
    public OnlineVideoRequest(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        this.context = context;
        // playerConfig and its user tokens are dereferenced without a check, so a null config
        // throws NullPointerException here.
        cookie = (String) playerConfig.getUserTokens().getValue("cookie");
        userAgent = playerConfig.getUserAgent();
        this.playTimeTrack = playTimeTrack;
        this.playerConfig = playerConfig;
    }

    /**
     * 设置请求的附加参数
     */
    public final void setExtraParams(Map<String, String> params) {
        // Stored by reference. Passing null makes the next requestVideoUrl fill in the defaults
        // again.
        this.extraParams = params;
    }

    public final void setSubtitleEnabled(boolean enabled) {
        this.subtitleEnabled = enabled;
    }

    public final void requestVideoUrl(SdkVideoInfo sdkVideoInfo, String loadType, OnVideoRequestListener onVideoRequestListener) {
        LogUtils.b("OnlineVideoRequest", "获取正片信息 getVideoUrl");
        // Play types 2 and 4 skip the network: the listener gets the same sdkVideoInfo back
        // synchronously, and no UPS start time is recorded.
        if (sdkVideoInfo.getPlayType() == 2 || sdkVideoInfo.getPlayType() == 4) {
            onVideoRequestListener.onSuccess(sdkVideoInfo);
            return;
        }
        if (playTimeTrack != null) { //记录ups请求开始时间
            playTimeTrack.onStartReqUps();
        }

        PlayVideoInfo playVideoInfo = createPlayVideoInfo(sdkVideoInfo, loadType);

        UpsService upsService = new UpsService(context, playerConfig, playTimeTrack);
        //初始化 NetworkParameter
        NetworkParameter netWorkParameter = createNetworkParameter();
        // 未设置附加参数时使用默认参数
        if(extraParams == null) {
            // The defaults are written into the field, so they stay for later calls on this
            // instance until setExtraParams replaces them.
            extraParams = new HashMap<String, String>(2);
            extraParams.put("needad", "0");
            extraParams.put("needbf", "1");
        }
        // For every other play type, success or failure reaches the listener through UpsService,
        // not through this class.
        upsService.getVideoUrl(playVideoInfo, extraParams, netWorkParameter, sdkVideoInfo, onVideoRequestListener, loadType);
    }

    /**
     * 初始化 NetworkParameter
     */
    private NetworkParameter createNetworkParameter() {
        NetworkParameter netWorkParameter = new NetworkParameter();
        netWorkParameter.connect_timeout = timeoutMillis;
        netWorkParameter.cookie = cookie;
        netWorkParameter.userAgent = userAgent;
        netWorkParameter.read_timeout = timeoutMillis;
        return netWorkParameter;
    }

    /**
     * 将请求信息转换为 playVideoInfo 请求
     */
    private PlayVideoInfo createPlayVideoInfo(SdkVideoInfo sdkVideoInfo, String loadType) {

        PlayVideoInfo localPlayVideoInfo = new PlayVideoInfo();

        localPlayVideoInfo.upsInterfaceVersion = sdkVideoInfo.getUpsInterfaceVersion();
        localPlayVideoInfo.compress = sdkVideoInfo.getCompress();

        if (sdkVideoInfo.isQxdEnabled()) {
            // qxd is set only when enabled. An unmapped quality flag yields an empty string; for
            // example, flag 3 gives "".
            localPlayVideoInfo.qxd = networkCode(sdkVideoInfo.getNetworkQuality());
        }
        if (!TextUtils.isEmpty(sdkVideoInfo.getPsid())) {
            localPlayVideoInfo.psid = sdkVideoInfo.getPsid();
        }
        // An id that is not a vid is sent as showid, with vid set to empty.
        if (PlayerUtil.isVid(sdkVideoInfo.getVideoId())) {
            //如果是vid，设置
            localPlayVideoInfo.vid = sdkVideoInfo.getVideoId();
        } else {
            //如果不是vid，使用showid
            localPlayVideoInfo.vid = "";
            localPlayVideoInfo.showid = sdkVideoInfo.getVideoId();
        }

        if (!TextUtils.isEmpty(sdkVideoInfo.getPassword())) {
            localPlayVideoInfo.password = sdkVideoInfo.getPassword();
        }

        if (!TextUtils.isEmpty(sdkVideoInfo.getSrc())) {
            localPlayVideoInfo.src = sdkVideoInfo.getSrc();
        }
        localPlayVideoInfo.language = sdkVideoInfo.getLanguage();
        localPlayVideoInfo.client_ip = PlayerUtil.getClientIp(context);

        // Precedence for ccode: the config value first, then the video info's value, then a fixed
        // default.
        if (!TextUtils.isEmpty(playerConfig.getCcode())) {
            localPlayVideoInfo.ccode = playerConfig.getCcode();
        } else if (!TextUtils.isEmpty(sdkVideoInfo.getCcode())) {
            localPlayVideoInfo.ccode = sdkVideoInfo.getCcode();
        } else {
            localPlayVideoInfo.ccode = "01010101";
        }

        // Zero means no episode was chosen, so show_videoseq stays unset.
        if (sdkVideoInfo.getShowVideoSeq() != 0) {
            // 从哪一集开始播放
            localPlayVideoInfo.show_videoseq = String.valueOf(sdkVideoInfo.getShowVideoSeq());
        }

        localPlayVideoInfo.utid = UTDevice.getUtdid(context);
        // Whole seconds via integer division; for example, 12345678 ms gives "12345".
        localPlayVideoInfo.client_ts = String.valueOf(System.currentTimeMillis() / 1000);
        localPlayVideoInfo.point = "1";
        localPlayVideoInfo.audiolang = "1";

        if (subtitleEnabled) {
            localPlayVideoInfo.media_type = "standard,audio,subtitle";
        } else {
            localPlayVideoInfo.media_type = "standard,audio";
        }

        boolean isNotRequest265 = sdkVideoInfo.isNotRequest265();
        LogUtils.b("OnlineVideoRequest", "createPlayVideoInfo --> isNotRequest265 :" + isNotRequest265);
        // H.265 is requested only when the video doesn't opt out and the config enables it;
        // otherwise "0" is sent.
        if (!isNotRequest265 && playerConfig.isH265Enabled()) {
            localPlayVideoInfo.h265 = "1";
        } else {
            localPlayVideoInfo.h265 = "0";
        }

        // Network type 1 maps to "1000", types 2 to 4 map to "4000", and any other value maps to
        // "9999".
        switch (PlayerUtil.getNetworkType(context)) {
            case 1:
                localPlayVideoInfo.network = "1000";
                break;
            case 2:
            case 3:
            case 4:
                localPlayVideoInfo.network = "4000";
                break;
            default:
                localPlayVideoInfo.network = "9999";
                break;
        }

        localPlayVideoInfo.tq = "0";
        // Any load type other than "normal_load", compared case-insensitively, sets tq to "1".
        if (!"normal_load".equalsIgnoreCase(loadType)) {
            localPlayVideoInfo.tq = "1";
        }

        localPlayVideoInfo.brand = Build.BRAND;
        localPlayVideoInfo.os_ver = playerConfig.getOsVersion();
        localPlayVideoInfo.app_ver = playerConfig.getAppVersion();
        localPlayVideoInfo.mac = playerConfig.getMac();

        localPlayVideoInfo.yktk = (String) playerConfig.getUserTokens().getValue("yktk");
        localPlayVideoInfo.stoken = (String) playerConfig.getUserTokens().getValue("stoken");
        localPlayVideoInfo.ptoken = (String) playerConfig.getUserTokens().getValue("ptoken");

        // DRM failures are logged and swallowed so the request still goes out. If the exception
        // comes after encryptR_client is assigned, key_index stays unset.
        try {
            LogUtils.b("DrmManager", "播放请求前从安全保镖接口获取加密R1，将encryptR_client和key_index参数传给ups服务端");
            String key_index = DrmManager.getKeyIndex(context);
            String encryptRClient = DrmManager.staticSafeEncrypt(context, key_index, "");
            localPlayVideoInfo.encryptR_client = PlayerUtil.encodeParam(encryptRClient);
            localPlayVideoInfo.key_index = key_index;
            LogUtils.b("DrmManager", "staticSafeEncrypt:" + encryptRClient);
            LogUtils.b("DrmManager", "encryptR_client:" + localPlayVideoInfo.encryptR_client);
            LogUtils.b("DrmManager", "key_index:" + key_index);
        } catch (Exception e) {
            LogUtils.a("OnlineVideoRequest", e);
        }
        localPlayVideoInfo.drm_type = String.valueOf(sdkVideoInfo.getDrmType());
        // d_type is filled only when the remote config value is exactly "1"; the fallback value
        // "0" leaves it unset.
        String dolby_switch = OrangeConfigProxy.getInstance().getConfig("network_retry_config", "dolby_switch", "0");
        if ("1".equals(dolby_switch)) {
            localPlayVideoInfo.d_type = MediaMap.getDolbyType();
        }
        return localPlayVideoInfo;
    }

    /**
     * Maps the network-quality flag to a qxd code: 5 gives "1", 2 gives "2", 1 gives "3", 0 gives
     * "4", 4 gives "5", and anything else gives "".
     */
    private static String networkCode(int flag) {

        if (flag == 5) {
            return "1";
        } else if (flag == 2)
            return "2";
        else if (flag == 1) {
            return "3";
        } else if (flag == 0) {
            return "4";
        } else if (flag == 4) {
            return "5";
        } else
            return "";
    }
}
