/*
 * Wraps a player engine in a FrameLayout that shows video through a YoukuContainerView texture,
 * and turns the engine's callbacks into the host's listener calls and event-bus messages. Callers
 * follow a fixed order: setEventBus and setReportEvent, then setVideoParams to build the
 * PlayVideoInfo and pick a definition, then setConfigParams to build the PlayerConfig, create the
 * IPlayer (or call f() on an existing one) and attach its listeners, then start. Shared fields
 * carry state between these steps: mVideoInfo holds what to play, mDefinitionInfo the quality
 * list, and mFirstPlay, mIsLooping and mIsSwitchingDataSource decide which messages the callbacks
 * send. start opens a hardware decoder slot keyed by hashCode(), and stop or release closes it.
 */
package com.alipay.mobile.beehive.video.base.view;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.urltransform.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.NetworkUtil;
import com.alipay.mobile.beehive.utils.event.BeeEventBus;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.definition.Definition;
import com.alipay.mobile.beehive.video.base.definition.DefinitionInfo;
import com.alipay.mobile.beehive.video.base.definition.DefinitionUtils;
import com.alipay.mobile.beehive.video.h5.YoukuLogProxy;
import com.alipay.mobile.beehive.video.h5.YoukuOrangeProxy;
import com.alipay.mobile.beehive.video.h5.YoukuUTProxy;
import com.alipay.mobile.beehive.video.h5.YoukuUpsLogProxy;
import com.alipay.mobile.beehive.video.hwdec.HWDecUtils;
import com.alipay.mobile.beehive.video.hwdec.MediacodecWrap;
import com.alipay.mobile.beehive.video.listeners.DefaultStatisticListener;
import com.alipay.mobile.beehive.video.statistics.VideoReportEvent;
import com.alipay.mobile.beehive.video.utils.BundleUtil;
import com.alipay.mobile.beehive.video.utils.DrawingCacheUtils;
import com.alipay.mobile.beevideo.R;
import com.alipay.mobile.common.logging.util.ExternalStorageUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.monitor.api.DevicePerformanceToolset;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.player.util.LocalPathProxy;
import com.alipay.player.util.LogProxy;
import com.alipay.player.util.OrangeConfigProxy;
import com.alipay.playerservice.BasePlayerImpl;
import com.alipay.playerservice.PlayVideoInfo;
import com.alipay.playerservice.PlayerConfig;
import com.alipay.playerservice.base.Chain;
import com.alipay.playerservice.base.IPlayer;
import com.alipay.playerservice.base.Interceptor;
import com.alipay.playerservice.data.BitStream;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.alipay.playerservice.error.VideoRequestError;
import com.alipay.playerservice.listeners.SimplePlayerEventListener;
import com.alipay.playerservice.statistics.proxy.UtProxy;
import com.alipay.playerservice.util.PlayerUtil;
import com.alipay.playerservice.util.concurrent.Callable;
import com.ut.device.UTDevice;
import com.youku.upsplayer.util.UpsLogProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YoukuVideoPlayView extends FrameLayout implements YoukuContainerView.IYKSurfaceListener {
    /**
     * Includes hashCode() so log lines from several views in one process can be told apart. It is
     * built during field initialization, before any constructor body runs initViews.
     */
    private final String TAG = "YoukuVideoPlayView[" + hashCode() + "]";
    
    /**
     * Static, so it is shared by every view in the process: once one view has installed the log,
     * UPS-log and config proxies, later views skip that step. If setup throws, it stays false and
     * the next view to be built tries again.
     */
    private static boolean sProxyInited;
    private YoukuContainerView viewContainer;
    private Context mContext;
    /**
     * Stays empty until the first real frame, then holds the string "true" or "false", which is
     * copied into the report event.
     */
    private String mLoadFromCache = "";
    /**
     * Handed to the container on every start() before the texture view is created, so it must be
     * set through setUsingExternalSurface before start to have any effect.
     */
    private boolean isUsingExternalSurface;
    
    private PlayVideoInfo mVideoInfo;
    /**
     * Volatile so that a write made on one thread is seen by others. release() sets it to null,
     * and most public methods and callbacks check for null before using it.
     */
    private volatile IPlayer mPlayer;
    private PlayerConfig mPlayerConfig;
    private DefinitionInfo mDefinitionInfo;
    private Definition mSwitchingDefinition;
    /**
     * setVideoParams always resets this to 0. Whenever it is above 0, onPrepared reports it as the
     * duration in place of the player's own value.
     */
    private long mTrialDuration = 0;
    private boolean mIsLooping = false;
    /**
     * Set when a switch-definition event is consumed and cleared by the quality success or failure
     * callback. Those callbacks only post UI messages while it is true, so each switch produces at
     * most one finished or failed message.
     */
    private boolean mIsSwitchingDataSource = false;
    private boolean mSilentSwitchingDataSource = false;
    /**
     * True until the first onPrepared. While it is true, onPrepared and onEndLoading do not send
     * BUFFERING_END, so the first load reports no end of buffering. stop, a non-looping completion
     * and a non-fallback error set it back to true.
     */
    private boolean mFirstPlay = true;
    private boolean mEnableLocalStorage = false;
    /**
     * A negative value means unset, and setConfigParams passes these to the player only when both
     * are above 0. They come from the bundle for live streams, or are forced to 0.01 and 0.1 on
     * the artp path.
     */
    private float mMinCacheTime = -1;
    private float mMaxCacheTime = -1;
    
    protected VideoReportEvent mReportEvent;
    
    private OnVideoSizeChangedListener mVideoSizeChangedListener;
    private OnPlayErrorListener mPlayErrorListener;
    private OnPreparedListener mPreparedListener;
    private OnCompletionListener mCompletionListener;
    private OnInfoListener mInfoListener;
    private OnSeekCompleteListener mSeedCompleteListener;
    private OnUpsInfoListener mUpsListener;
    private OnVideoFileSizeChangedListener mVideoFileSizeChangedListener;
    private OnPendingStartListener mPendingStartListener;
    private OnProgressUpdateListener mProgressUpdateListener;
    private OnStatisticsListener mStatisticsListener;
    
    /**
     * 1 means sound on and 0 means muted, as written by setMute. After a definition switch
     * succeeds, this value is put back on the player.
     */
    private int voiceStatus = 1;
    /**
     * Static, so the tokens from the most recent setVideoParams on any instance are what
     * getUserInfoCallable returns to every player in the process.
     */
    private static String mPToken;
    private static String mSToken;
    private String mCCode;
    /**
     * Holds the start chain while the pending-start listener asks to wait. proceedPendingStart
     * resumes it once and then clears it.
     */
    private Chain<Void> mStartChain;
    /**
     * Bound to the main looper, so the real-start probe and the delayed progress post both run on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds between two checks of mRealStartRunnable.
     */
    private static final long REAL_START_PROBE_INTERVAL = 20;
    /**
     * The two decode-core names start() can pass to the player. The config key "decode_core_name"
     * chooses between them.
     */
    private static final String HEVC_DECODE_CORE_FFMPEG = "hevc";
    private static final String HEVC_DECODE_CORE_AHEVC = "anthevc";
    
    /**
     * event bus
     */
    private BeeEventBus mEventBus;
    
    /**
     * Each constructor inflates the layout and finds the container through initViews. No player
     * exists until setConfigParams has run.
     */
    public YoukuVideoPlayView(Context context) {
        super(context);
        initViews(context);
    }
    
    public YoukuVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public YoukuVideoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    /**
     * 设置视频播放参数
     * @param bundle
     */
    public void setVideoParams(Bundle bundle) {
        // Replaces mVideoInfo with a new object, so this must run before setConfigParams, which
        // reads it, and after setEventBus, because the definition list is kept only when an event
        // bus exists. The definition is chosen in three passes, each overriding the one before:
        // device level, then network, then an explicit bundle value. Example: a high-level device
        // on wifi keeps 4, which maps to 0; the same device on cellular drops to 3, which maps to
        // 1; a bundle definition of 5 wins over both and maps to 4.
        LogUtils.b(TAG, "setVideoParams, bundle keys=" + bundle.keySet());
        
        mVideoInfo = new PlayVideoInfo();
        String vid = bundle.getString("videoId", "");
        
        // 获取设备等级，根据等级判定默认清晰度
        int finalDefinition = 4;
        try {
            // Any failure here, including a missing monitor context, is caught and the default of
            // 4 is kept. UNKNOWN, LOW and MIDDLE all drop to 3; every other level keeps 4.
            DevicePerformanceToolset.LEVEL deviceLevel = MonitorFactory.getMonitorContext().getDevicePerformanceToolset().getPerformanceLevel(mContext);
            LogUtils.e(TAG, "setVideoParams, deviceLevel=" + deviceLevel);
            switch (deviceLevel) {
                case UNKNOWN:
                case LOW:
                case MIDDLE:
                    finalDefinition = 3;
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            LogUtils.a(TAG, e);
        }
        LogUtils.b(TAG, "setVideoParams 1, finalDefinition=" + finalDefinition);
        
        // 非wifi网络下，就使用标清
        NetworkUtil.getInstance();
        // Every network type other than wifi, including no network at all, forces 3 whatever the
        // device level was.
        NetworkUtil.Network network = NetworkUtil.getNetworkType(mContext);
        LogUtils.b(TAG, "setVideoParams 1, network=" + network);
        if (network != NetworkUtil.Network.NETWORK_WIFI) {
            finalDefinition = 3;
        }
        LogUtils.b(TAG, "setVideoParams 2, finalDefinition=" + finalDefinition);
        
        // 如有definition传递，则用以该值为准
        int definition = bundle.getInt("definition", -1);
        LogUtils.b(TAG, "setVideoParams 3, definition=" + definition);
        // -1 marks the value as absent, so any value of 0 or more overrides, and a passed 0 is
        // honoured.
        if (definition >= 0) {
            finalDefinition = definition;
        }
        LogUtils.b(TAG, "setVideoParams 4, definition=" + finalDefinition);
        mVideoInfo.a(mapDefinition(finalDefinition));
        
        // showId
        String showId = bundle.getString("showId", "");
        if (!TextUtils.isEmpty(showId)) {
        	mVideoInfo.c(showId);
        }
        
        // These static tokens are overwritten on every call, with empty strings when the keys are
        // missing, which also changes what other instances' players receive.
        mPToken = bundle.getString("ptoken", "");
        mSToken = bundle.getString("stoken", "");
        mCCode = bundle.getString("ccode", "");
        mTrialDuration = 0;
        LogUtils.b(TAG, "setVideoParams, mCCode=" + mCCode);
        
        // 是否直接给url
        boolean isDirectly = bundle.getBoolean("isDirectly", false);
        String directlyUrl = bundle.getString("directlyUrl", "");
        String artpUrl = null;
        // artpUrl is read only when that bundle is already loaded. Otherwise this call starts the
        // load and leaves artpUrl null, so the artp branch below is skipped until a later
        // setVideoParams call.
        if (BundleUtil.isBundleLoaded(mContext, "android-phone-wallet-beedynamicso")) {
            artpUrl = bundle.getString("artpUrl", "");
        } else {
            BundleUtil.loadBundle(mContext, "android-phone-wallet-beedynamicso");
        }
        
        // 设置清晰度初始值
        DefinitionInfo defInfo = DefinitionUtils.parseUserInfo(vid, mapDefinition(finalDefinition));
        LogUtils.e(TAG, "setVideoParams, updateQualityList, mDefinitionInfo=" + mDefinitionInfo);
        if (mEventBus != null && defInfo != null) {
            mDefinitionInfo = defInfo;
            // The list is posted only when it offers a real choice, that is, more than one entry.
            if (mDefinitionInfo.getDefinitionList() != null && mDefinitionInfo.getDefinitionList().size() > 1) {
                LogUtils.d(TAG, "DEFINITION_INFO, post message, mDefinitionInfo=" + mDefinitionInfo);
                PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_definition_info");
                event.data = mDefinitionInfo;
                mEventBus.postEvent(event);
            }
            // 如果有优先选中项，则直接使用其url
            Definition selectedDef = mDefinitionInfo.getShowingDefinition();
            // A preselected definition turns this into a direct play: its url becomes directlyUrl
            // and isDirectly is forced to true, so the direct branch below runs even if the bundle
            // said false.
            if (selectedDef != null) {
                mVideoInfo.b(selectedDef.url);
                mVideoInfo.r();
                mVideoInfo.a(selectedDef.size);
                
                directlyUrl = selectedDef.url;
                isDirectly = true;
            }
        }
        else {
            mVideoInfo.b(vid);
        }
        
        // 直播的缓冲设定
        boolean isLive = bundle.getBoolean("isLive", false);
        // The cache bounds are read only for live streams. For other streams this method leaves
        // them unchanged.
        if (isLive) {
            mVideoInfo.c();
            mMinCacheTime = bundle.getFloat("minCache", -1);
            mMaxCacheTime = bundle.getFloat("maxCache", -1);
        }
        
        if (isDirectly && !TextUtils.isEmpty(directlyUrl)) {
            LogUtils.b(TAG, "setVideoParams, isDirectly=" + isDirectly + ", directlyUrl=" + directlyUrl);
            LogUtils.b(TAG, "setVideoParams, isDirectly=" + isDirectly + ", artpUrl=" + artpUrl);
            
            mVideoInfo.r();
            // An empty config value counts as "true". Boolean.parseBoolean never throws and
            // returns false for anything other than a case-insensitive "true", so a value such as
            // "yes" turns wrapping off.
            String val = ConfigUtils.a("enableM3u8UrlForDirectlyPlay");
            if (TextUtils.isEmpty(val)) {
                val = "true";
            }
            boolean wrapUrlToM3u8 = true;
            try {
                wrapUrlToM3u8 = Boolean.parseBoolean(val);
            } catch (Exception e) {
                LogUtils.a(TAG, e);
            }
            LogUtils.b(TAG, "setVideoParams, key=enableM3u8UrlForDirectlyPlay, val=" + val 
                    + ", wrapUrlToM3u8=" + wrapUrlToM3u8);
            // Only URLs starting with "http", which includes https, may be wrapped. Local paths,
            // rtmp and any other scheme always get false.
            if (directlyUrl.startsWith("http")) {
                mVideoInfo.a(wrapUrlToM3u8);
            }
            else {
                mVideoInfo.a(false);
            }
            mVideoInfo.a(directlyUrl);
            
            // When artp is enabled in config and an artpUrl was read, it replaces the direct URL,
            // turns wrapping off and sets tight cache bounds of 0.01 and 0.1, which
            // setConfigParams later passes to the player.
            if (ConfigUtils.a("beevideo_enable_artp", false) && !TextUtils.isEmpty(artpUrl)) {
                LogUtils.d(TAG, "setVideoParams, use artpUrl, url=" + artpUrl);
                mVideoInfo.a(artpUrl);
                mVideoInfo.a(false);
                mMinCacheTime = 0.01f;
                mMaxCacheTime = 0.1f;
                
                if (mReportEvent != null) {
                    mReportEvent.upsUrl = artpUrl;
                    mReportEvent.protoFormat = "artp";
                    mReportEvent.playWay = "net";
                }
            }
            
            // 本地文件路径
            if (directlyUrl.startsWith("/")) {
                mVideoInfo.k();
            }
        }
    }
    
    /**
     * 设置配置参数
     * @param bundle
     */
    public void setConfigParams(Bundle bundle) {
        // Needs setVideoParams to have run first, because mVideoInfo is read below to get the URL
        // domain. This builds a PlayerConfig, creates the player on the first call or calls f() on
        // the existing one, and then attaches the event listener, the statistics listener and the
        // pending-start interceptor.
        LogUtils.b(TAG, "setConfigParams, bundle=" + bundle);
        
        // ua
        String appVer = YoukuVideoPlayView.getVersionName();
        StringBuilder sb = new StringBuilder(100);
        // Builds a user agent of the form "AlipayPlayerSdk;<app version>;Android;<OS
        // release>;<device model>". The version part is empty when getVersionName fails.
        sb.append("AlipayPlayerSdk")
            .append(";")
            .append(appVer)
            .append(";")
            .append("Android")
            .append(";")
            .append(android.os.Build.VERSION.RELEASE)
            .append(";")
            .append(android.os.Build.MODEL);
        String ua = sb.toString();
        LogUtils.b(TAG, "setConfigParams, ua=" + ua);
        
        // 是否需要设备信息
        boolean auditMode = bundle.getBoolean("needInfo", false);
        String ut = "";
        String clientIp = "";
        // The device id and client IP are collected only when needInfo is true; otherwise both are
        // sent as empty strings.
        if (auditMode) {
            try {
                ut = UTDevice.getUtdid(mContext);
            } catch (Exception e) { 
                LogUtils.a(TAG, e);
            }
            clientIp = PlayerUtil.a(mContext);
        }
        
        String productId = "alipay_youku_and@android";
        LogUtils.b(TAG, "setConfigParams, appId=" + productId + ", appVersion=" + appVer 
                + ", utdid=" + ut + ", clientIp=" + clientIp);
        // Uses whatever mCCode the last setVideoParams stored; before any such call it is null.
        UtProxy.a().a(mCCode, productId, appVer, clientIp, ut, new YoukuUTProxy());
        
        mPlayerConfig = new PlayerConfig()
                    .g(mCCode)
                    .a("1.0.0")
                    .b(ua)
                    .c(appVer)
                    .a(getUserInfoCallable());
        
        // 传递playerConfig的参数
        String upsDomain = bundle.getString("ups_domain");
        String upsHost = bundle.getString("ups_host");
        String upsIp = bundle.getString("ups_ip");
        
        // 软硬解码的判断：按appId（或businessId）以及url域名判断是否可以硬解
        String appId = bundle.getString("appId");
        // q() decides whether e() or f() of the current video info supplies the domain checked
        // below.
        String urlDomain = mVideoInfo.q() ? mVideoInfo.e() : mVideoInfo.f();
        String businessId = bundle.getString("businessId");
        // Hardware decoding needs both checks to pass: the appId rule (or the businessId rule when
        // appId is empty) and the URL domain rule. Example: an allowed appId with a disallowed
        // domain gives false.
        boolean canUseHWDecode = TextUtils.isEmpty(appId) ? 
                HWDecUtils.canUseHWDecodeByBusinessId(businessId) : HWDecUtils.canUseHWDecodeByAppId(appId);
        canUseHWDecode &= HWDecUtils.canUseHWDecodeByUrlDomain(urlDomain);
        LogUtils.b(TAG, "setConfigParams, canUseHWDecode=" + canUseHWDecode);
        mPlayerConfig.a(canUseHWDecode);
        
        // 如果有明确指定，以指定值为准
        if (bundle.containsKey("enableHWDecode")) {
            boolean enableHWDecode = bundle.getBoolean("enableHWDecode", false);
            LogUtils.b(TAG, "setConfigParams, enableHWDecode is set, forceHWDecode=" + enableHWDecode);
            mPlayerConfig.a(enableHWDecode);
        }
        
        // Only "hardware" is recorded here. The codec wrapper's init-failure callback changes it
        // to "software".
        if (mReportEvent != null && mPlayerConfig.j()) {
            mReportEvent.decodeCore = "hardware";
        }
        
        // post message
        if (mEventBus != null) {
            PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_hwdec_info");
            event.msg = mPlayerConfig.j() ? "Hard Decoder" : "Soft Decoder";
            mEventBus.postEvent(event);
        }
        
        // Each UPS override is applied only when its bundle value is non-empty.
        if (!TextUtils.isEmpty(upsDomain)) {
            LogUtils.b(TAG, "setUpsDomainHost, ups_domain=" + upsDomain);
            mPlayerConfig.d(upsDomain);
        }
        if (!TextUtils.isEmpty(upsHost)) {
            mPlayerConfig.e(upsHost);
        }
        if (!TextUtils.isEmpty(upsIp)) {
            mPlayerConfig.f(upsIp);
        }
        else {
            mPlayerConfig.d("https://ups.youku.com").e("ups.youku.com");
        }
        
        // 设置循环播放
        if (mIsLooping) {
            mPlayerConfig.o();
        }
        
        // A second call reuses the existing player after f(). The codec wrapper is created only
        // together with a new player, when the config key "beevideo_android_use_java_codec"
        // (default true) allows it, and it is later passed to the player with the surface.
        if (mPlayer != null) {
            mPlayer.f();
        }
        else {
            mPlayer = new BasePlayerImpl(mContext, mPlayerConfig);
            if (ConfigUtils.a("beevideo_android_use_java_codec", true)) {
                mCodecObj = new MediacodecWrap();
                mCodecObj.setDecoderStatusListener(new MediacodecWrap.IDecoderStatusListener() {
                    @Override
                    public void onInitFailed(int errorCode, String errorMsg) {
                        LogUtils.d(TAG, "MediaCodecWrap onInitFailed, code=" + errorCode + ", msg=" + errorMsg);
                        if (mReportEvent != null) {
                            mReportEvent.decodeCore = "software";
                        }
                    }
                    
                    @Override
                    public void onRuntimeFailed(int errorCode, String errorMsg) {
                        LogUtils.d(TAG, "MediaCodecWrap onRuntimeFailed, code=" + errorCode + ", msg=" + errorMsg);
                    }
                });
            } else {
                mCodecObj = null;
            }
        }
        
        // Example: minCache 1.5 and maxCache 5 become the strings "1.5" and "5.0". The defaults of
        // -1 skip this call.
        if (mMinCacheTime > 0 && mMaxCacheTime > 0) {
            mPlayer.a(String.valueOf(mMinCacheTime), String.valueOf(mMaxCacheTime));
        }
        
        String playerAutoAdjustDefinition = ConfigUtils.a("enable_player_track");
        LogUtils.e(TAG, "setConfigParams, playerAutoAdjustDefinition=" + playerAutoAdjustDefinition);
        TextUtils.isEmpty(playerAutoAdjustDefinition);
        
        // Translates engine callbacks into the host listeners and event-bus messages. Which
        // messages are sent depends on mFirstPlay, mIsLooping and mIsSwitchingDataSource.
        mPlayer.a(new SimplePlayerEventListener() {
            @Override
            public void a() {
                LogUtils.e(TAG, "onStart");
            }

            @Override
            public void onPreparing() {
                LogUtils.e(TAG, "onPreparing");
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtils.e(TAG, "onPrepared, mp=" + mp);
                // The reported duration is mTrialDuration when above 0, otherwise the player's
                // h(). Width and height are added only while the player exists.
                if (mPreparedListener != null) {
                    Bundle bundle = new Bundle();
                    if (mTrialDuration > 0) {
                    	bundle.putLong("duration", mTrialDuration);
                    }
                    else {
                    	bundle.putLong("duration", mPlayer.h());
                    }
                    if (mPlayer != null) {
                    	bundle.putInt("videoWidth", mPlayer.u());
                    	bundle.putInt("videoHeight", mPlayer.t());
                    }
                    mPreparedListener.onPrepared(bundle);
                }
                // Only later prepares, such as a loop restart or a hardware-fallback replay,
                // report BUFFERING_END; the first prepare after a reset does not.
                if (mInfoListener != null && !mFirstPlay) {
                    LogUtils.e(TAG, "onPrepared, send MEDIA_INFO_BUFFERING_END");
                    mInfoListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, "", null);
                }
                mFirstPlay = false;
            }

            @Override
            public void b() {
                LogUtils.e(TAG, "onPause");
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtils.e(TAG, "onCompletion, mIsLooping=" + mIsLooping + ", mPlayer=" + mPlayer);
                if (mCompletionListener != null) {
                    Bundle extra = new Bundle();
                    extra.putBoolean("isLooping", mIsLooping);
                    mCompletionListener.onCompletion(extra);
                }
                
                // 循环播放
                if (mIsLooping && mPlayer != null) {
                    LogUtils.e(TAG, "onCompletion, call playVideo again");
                    mVideoInfo.b(0);
                    mPlayer.a(mVideoInfo);
                }
                else {
                    mFirstPlay = true;
                }
            }

            @Override
            public void c() {
                LogUtils.e(TAG, "onRelease");
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.d(TAG, "onError, mp=" + mp + ", what=" + what + ", extra=" + extra);
                
                // 硬解解码失败了，回退到软解
                if (mPlayerConfig.j() && what == 30000) {
                    if (extra == 16001) {
                        // 硬解解码失败了，回退到软解
                        LogUtils.d(TAG, "onError in HWDec configureVideo, switch To Software-Decoder");
                    }
                    else if (extra == 16005) {
                        // OOM失败了，回退到软解
                        LogUtils.d(TAG, "onError in HWDec OOM, switch To Software-Decoder");
                    }
                    else if (extra == 16002) {
                        // dequeueBuffer异常
                        LogUtils.d(TAG, "onError in HWDec dequeueBuffer, switch To Software-Decoder");
                        
                        //退到软解
                        int pos = mPlayer.i();
                        mVideoInfo.b(pos);
                    }
                    mPlayerConfig.a(false);
                    
                    if (mReportEvent != null && mPlayerConfig.j()) {
                        mReportEvent.decodeCore = "software";
                    }
                    mPlayer.f();
                    // When no hardware decoder slot can be opened for this view's hashCode(), the
                    // player's own y() config is also set to false.
                    if (!HWDecUtils.openOneHWDecoder(hashCode())) {
                        LogUtils.b(TAG, "setConfigParams, openOneHWDecoder return false");
                        mPlayer.y().a(false);
                    }
                    mPlayer.a(mVideoInfo);
                    
                    // post message
                    if (mEventBus != null) {
                        PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_hwdec_info");
                        event.msg = mPlayerConfig.j() ? "Hard Decoder" : "Soft Decoder";
                        mEventBus.postEvent(event);
                    }
                    
                    return true;
                }
                
                // The extra code becomes the message string, for example extra -1004 gives
                // "-1004". fromUps=false marks an error during playback, not during the UPS
                // request.
                if (mPlayErrorListener != null) {
                    mPlayErrorListener.onError(what, String.format("%d", extra), null, false);
                }
                
                // 清空
                mFirstPlay = true;
                
                return true;
            }

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                LogUtils.e(TAG, "onSeekComplete, mp=" + mp);
                if (mSeedCompleteListener != null) {
                    mSeedCompleteListener.onSeekComplete(null);
                }
            }

            @Override
            public void onStartLoading() {
                LogUtils.e(TAG, "onStartLoading");
                if (mInfoListener != null) {
                    mInfoListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, "", null);
                }
            }

            @Override
            public void onEndLoading(Object arg1) {
                LogUtils.e(TAG, "onEndLoading, o=" + arg1);
                // Uses the same first-play rule as onPrepared, so the end of the first load is not
                // reported.
                if (mInfoListener != null && !mFirstPlay) {
                    mInfoListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, "", null);
                }
            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                LogUtils.d(TAG, "onVideoSizeChanged, after switch_definition, mp=" + mp 
                        + ", dimension=" + width + "x" + height);
                if(mVideoSizeChangedListener != null) {
                    mVideoSizeChangedListener.onVideoSizeChanged(width, height, null);
                }
                // resize
                viewContainer.setVideoSize(width, height);
            }
            
            // arg1=1, 是缓存播放，否则是在线播放
            @Override
            public void onRealVideoStart(int arg1, int arg2) {
                LogUtils.e(TAG, "onRealVideoStart, arg1=" + arg1 + ", arg2=" + arg2);
                LogUtils.d(TAG, "[YoukuTextureView]onRealVideoStart");
                // Starts polling to find out when frames are really showing; see
                // mRealStartRunnable.
                mHandler.postDelayed(mRealStartRunnable, REAL_START_PROBE_INTERVAL);
                
                mLoadFromCache = (arg1 == 1) ? "true" : "false";
                if (mReportEvent != null) {
                    mReportEvent.computeFirstPlayCost();
                    mReportEvent.playFromCache = mLoadFromCache;
                }
                
                // 清晰度
                String hlsList = mPlayer.v();
                int definition =  mPlayer.t();
                LogUtils.d(TAG, "onRealVideoStart, hlsList=" + hlsList);
                DefinitionInfo defInfo = DefinitionUtils.parseUpsInfo(mVideoInfo.e(), hlsList, definition);
                if (mEventBus != null && defInfo != null) {
                    mDefinitionInfo = defInfo;
                    PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_definition_info");
                    event.data = defInfo;
                    mEventBus.postEvent(event);
                }
            }

            @Override
            public void onCurrentPositionUpdate(int currentPosition, int buffer) {
                LogUtils.b(TAG, "onCurrentPositionUpdate, currentPosition=" + currentPosition + ", buffer=" + buffer);
                if (mProgressUpdateListener != null) {
                    mProgressUpdateListener.onProgressUpdate(currentPosition, buffer);
                }
                
                // 获取到fps值
                if (mPlayer != null) {
                    LogUtils.b(TAG, "onCurrentPositionUpdate, currentFps=" + mPlayer.s());
                }
            }
            
            @Override
            public void a(VideoRequestError errorInfo) {
                // UPS request failure. The UPS listener is told false, and the raw UPS JSON is
                // searched for data.pay and data.trial; if either is present, the error carries a
                // "pay-info" bundle. A parse failure leaves hasPayInfo false, and info 8005 then
                // carries the raw string, which is empty if none was available.
                LogUtils.d(TAG, "onGetVideoInfoFailed, code=" + errorInfo.getErrorCode() + ", msg=" + errorInfo.getMessage());
                if (mUpsListener != null) {
                    mUpsListener.onUpsFinished(false, null);
                }
                
                boolean hasPayInfo = false;
                JSONObject retInfo = new JSONObject();
                String upsRaw = "";
                try {
                    SdkVideoInfo svInfo = mPlayer.m();
                    upsRaw = svInfo.getRawUpsData();
                    if (!TextUtils.isEmpty(upsRaw)) {
                        JSONObject retObj = JSON.parseObject(upsRaw);
                        JSONObject dataObj = retObj.getJSONObject("data");
                        if (dataObj != null) {
                            JSONObject payInfo = dataObj.getJSONObject("pay");
                            if (payInfo != null) {
                                hasPayInfo = true;
                                retInfo.put("pay", payInfo);
                            }
                            payInfo = dataObj.getJSONObject("trial");
                            if (payInfo != null) {
                                hasPayInfo = true;
                                retInfo.put("trial", payInfo);
                            }
                        }
                    }
                }
                catch (Exception e) {
                    LogUtils.a(TAG, e);
                }
                
                if (mPlayErrorListener != null) {
                    if (hasPayInfo) {
                        LogUtils.e(TAG, "onGetVideoInfoFailed, retString=" + retInfo.toJSONString());
                        Bundle extra = new Bundle();
                        extra.putSerializable("pay-info", retInfo);
                        mPlayErrorListener.onError(errorInfo.getErrorCode(), errorInfo.getMessage(), extra, true);
                    }
                    else {
                        mPlayErrorListener.onError(errorInfo.getErrorCode(), errorInfo.getMessage(), null, true);
                    }
                }
                
                // 发送INFO消息
                if (mInfoListener != null) {
                    Bundle extra = new Bundle();
                    extra.putString("ups-raw", upsRaw);
                    mInfoListener.onInfo(8005, "", extra);
                }
            }

            @Override
            public void a(SdkVideoInfo videoInfo) {
                // UPS success. The stream info is parsed into a definition list, which is stored
                // and posted only when an event bus exists and parsing succeeded.
                LogUtils.b(TAG, "onGetVideoInfoSuccess, videoUrlInfo=" + videoInfo);
                if (mUpsListener != null) {
                    mUpsListener.onUpsFinished(true, videoInfo);
                }
                
                // 获取清晰度列表
                DefinitionInfo tempInfo = DefinitionUtils.parseStreamInfo(videoInfo);
                LogUtils.e(TAG, "onGetVideoInfoSuccess, updateQualityList, info=" + tempInfo);
                
                if (mEventBus != null && tempInfo != null) {
                    mDefinitionInfo = tempInfo;
                    PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_definition_info");
                    event.data = mDefinitionInfo;
                    mEventBus.postEvent(event);
                }
            }

            @Override
            public void a(int what, int arg1, int arg2, Object obj) {
                LogUtils.b(TAG, "onInfo, what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", obj=" + obj);
                switch(what) {
                // Forwarded only when obj is a non-empty String.
                case 8002:
                	if (obj != null && obj instanceof String) {
                        String frames = (String) obj;
                        if (TextUtils.isEmpty(frames)) {
                            return;
                        }
                        if (mInfoListener != null) {
                            mInfoListener.onInfo(8002, frames, null);
                        }
                	}
                	break;
                // Sends an extra completion, with a null bundle, only while looping.
                case 3200:
                    if (mIsLooping) {
                        if (mCompletionListener != null) {
                            mCompletionListener.onCompletion(null);
                        }
                    }
                    break;
                // A String obj is forwarded to the info listener under code 8004.
                case 2012:
                {
                    if (obj != null && obj instanceof String) {
                        String newToken = (String) obj;
                        
                        // 传递事件
                        if (mInfoListener != null) {
                            mInfoListener.onInfo(8004, newToken, null);
                        }
                    }
                }
                    break;
                case 3301:
                {
                    // Reduces the codec name to a known prefix: "hevc..." becomes "hevc",
                    // "anthevc..." becomes "anthevc", "h264..." becomes "h264", "avc..." becomes
                    // "avc". Other strings pass through unchanged, and a null or non-String obj
                    // gives "". The result goes out as info 8003 with arg1 as decode_cost.
                    String codecName = "avc";
                    if (obj != null && obj instanceof String) {
                        codecName = (String)obj;
                        if (!TextUtils.isEmpty(codecName)) {
                            if (codecName.startsWith("hevc")) {
                                codecName = "hevc";
                            } else if (codecName.startsWith("anthevc")) {
                                codecName = "anthevc";
                            } else if (codecName.startsWith("h264")) {
                                codecName = "h264";
                            } else if (codecName.startsWith("avc")) {
                                codecName = "avc";
                            }
                        }
                    }
                    else {
                        codecName = "";
                    }
                    if (mInfoListener != null) {
                        Bundle extra = new Bundle();
                        extra.putString("codec_name", codecName);
                        extra.putInt("decode_cost", arg1);
                        mInfoListener.onInfo(8003, codecName, extra);
                    }
                }
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onQualityChangeSuccess() {
                // 切换码流成功，发送成功消息给UI
                LogUtils.d(TAG, "switchDataSource, onQualityChangeSuccess");
                // mEventBus is non-null here, because mIsSwitchingDataSource is only set by the
                // listener registered in setEventBus. The silent flag picks which message type is
                // posted.
                if (mIsSwitchingDataSource) {
                    mIsSwitchingDataSource = false;
                    String messageType = mSilentSwitchingDataSource ? "beebus://ui/switch_definition_silent_finished" : "beebus://ui/switch_definition_finished";
                    PlayerEvent event = new PlayerEvent(messageType);
                    event.data = mSwitchingDefinition;
                    mEventBus.postEvent(event);
                    // 恢复静音状态
                    if (mPlayer != null) {
                        mPlayer.b(voiceStatus);
                    }
                }
            }

            @Override
            public void onQualitySmoothChangeFail() {
                // 切换码流失败，发送失败消息给UI
                LogUtils.d(TAG, "switchDataSource, onQualitySmoothChangeFail");
                if (mIsSwitchingDataSource) {
                    mIsSwitchingDataSource = false;
                    String messageType = mSilentSwitchingDataSource ? "beebus://ui/switch_definition_silent_failed" : "beebus://ui/switch_definition_failed";
                    PlayerEvent event = new PlayerEvent(messageType);
                    event.data = mSwitchingDefinition;
                    mEventBus.postEvent(event);
                }
            }
        });
        
        // Sends the average CPU usage to the statistics listener and, as a "cpu-usage" map entry,
        // to the event bus.
        mPlayer.a(new DefaultStatisticListener() {
            @Override
            public void onCpuUsage(int avgCpuUsage) {
                LogUtils.b(TAG, "onCpuUsage, cpuAvgUsage=" + avgCpuUsage);
                if (mStatisticsListener != null) {
                    mStatisticsListener.onCpuUsage(avgCpuUsage);
                }
                if (mEventBus != null) {
                    PlayerEvent event = new PlayerEvent("beebus://playerinfo/player_statistics");
                    Map<String, Object> data = new HashMap<String, Object>();
                    data.put("cpu-usage", avgCpuUsage);
                    event.data = data;
                    mEventBus.postEvent(event);
                }
            }
        });
        
        // Runs as a step of the player's start chain. It reports pay and trial info, updates the
        // file size from the current bit stream and reports it, and then either proceeds or parks
        // the chain in mStartChain until proceedPendingStart. With no pending-start listener, it
        // proceeds at once.
        mPlayer.a(new Interceptor<Void>() {
            @Override
            public void a(Chain<Void> chain)
            {
                LogUtils.e(TAG, "PendingStart-interceptor, intercept");
                
                if (mPlayer != null ) {
                    // 读取付费/试看信息及当前码流
                    SdkVideoInfo sdkInfo = mPlayer.m();
                    if (sdkInfo != null) {
                        
                        readTryInfoOrPayInfo(mPlayer.m().getRawUpsData());
                        
                        BitStream bitStream = sdkInfo.getCurrentBitStream();
                        LogUtils.d(TAG, "onGetVideoInfoSuccess, currentBitStream=" + bitStream);
                        if (bitStream != null) {
                            mVideoInfo.a(bitStream.getSize());
                        }
                    }
                }
                
                if (mVideoFileSizeChangedListener != null) {
                    mVideoFileSizeChangedListener.onVideoFileSizeChanged(mVideoInfo.g());
                }
                if(mPendingStartListener != null && !mPendingStartListener.shouldContinuePlay()) {
                    LogUtils.e(TAG, "PendingStart-interceptor, do not call proceed!");
                    mStartChain = chain;
                    return;// 等待proceedPendingStart继续
                }
                LogUtils.e(TAG, "PendingStart-interceptor, call proceed!");
                chain.a();
            }
        });
    }
    
    public void setReportEvent(VideoReportEvent reportEvent) {
        mReportEvent = reportEvent;
    }
    
    public void proceedPendingStart() {
        LogUtils.b(TAG, "proceedPendingStart");
        // Does nothing unless a chain is parked. The chain is cleared after proceeding, so a
        // second call does nothing, and the host then gets BUFFERING_START.
        if (mStartChain != null) {
            mStartChain.a();
            mStartChain = null;
            postBufferingStart();
        }
    }
    
    public void setCenterCropped() {
        viewContainer.setCenterCropped();
    }
    
    public void setAutoFitCenter() {
        viewContainer.setAutoFitCenter();
    }
    
    public void setEventBus(BeeEventBus eventBus) {
        // eventBus must be non-null, because register is called on it right away. The switch
        // listener consumes every event it is given by returning true. The process-wide capture
        // subscriber is registered on a background thread and removed in release().
        mEventBus = eventBus;
        
        List<String> list = new ArrayList<String>();
        list.add("beebus://ui/switch_definition");
        list.add("beebus://ui/switch_definition_silent");
        mEventBus.register(list, new BeeEventBus.IEventListener() {
            @Override
            public boolean consumeEvent(PlayerEvent event) {
                if ("beebus://ui/switch_definition".equals(event.type) 
                        || "beebus://ui/switch_definition_silent".equals(event.type)) {
                    LogUtils.d(TAG, "TYPE_CONTROLS_SWITCH_DEFINITION, updateQualityList, switchDataSource");
                    
                    Definition definition = (Definition)event.data;
                    
                    // 切换清晰度
                    mIsSwitchingDataSource = true;
                    mSilentSwitchingDataSource = "beebus://ui/switch_definition_silent".equals(event.type);
                    mSwitchingDefinition = definition;
                    LogUtils.d(TAG, "TYPE_CONTROLS_SWITCH_DEFINITION, updateQualityList, switchDataSource, definition=" + definition);
                    
                    // 信息
                    SdkVideoInfo svInfo = mPlayer.m();
                    if (svInfo != null && definition != null) {
                        if (definition.bitStream != null) {
                            svInfo.setSwitchMode(1);
                            svInfo.setCurrentBitStream(definition.bitStream);
                            
                            // 去刷新
                            mPlayer.o();
                        }
                        else if (!TextUtils.isEmpty(definition.url)) {
                            svInfo.setSwitchUrl(definition.url);
                            svInfo.setSwitchMode(2);
                            
                            if (!TextUtils.isEmpty(definition.programId)) {
                                svInfo.setProgramId(definition.programId);
                            }
                            
                            // 切换
                            LogUtils.d(TAG, "TYPE_CONTROLS_SWITCH_DEFINITION, updateQualityList, call switchDataSource");
                            mPlayer.o();
                        }
                    }
                    
                }
                return true;
            }
        });
        
        EventBusManager.getInstance().register(mEventBusSubscriber, ThreadMode.BACKGROUND, "beebus://consec/capture_one_frame");
    }
    
    /**
     * Ignores empty keys and handles only the capture-one-frame key. It runs on the background
     * thread given at registration.
     */
    private IEventSubscriber mEventBusSubscriber = new IEventSubscriber() {

        @Override
        public void onEvent(String key, Object data) {
            if(TextUtils.isEmpty(key)) {
                //invalid request
                return ;
            }
            
            if("beebus://consec/capture_one_frame".equals(key)) {
                handleCapture(key);
            }
        }
    };
    
    private void handleCapture(String event) {
        LogUtils.b(TAG, "consumeEvent, event=" + event);
        
        // Grabs the current texture frame, scales it down, and posts it with the playback position
        // as pts on the ack key. Any failure is caught and logged, so the ack is simply not
        // posted.
        try {
            TextureView textureView = viewContainer.getTextureView();
            if (textureView != null) {
                Bitmap temp = textureView.getBitmap();
                if (temp != null) {
                    // 长边缩放到600
                    int reqWidth = (temp.getWidth() >= temp.getHeight()) ? 600 : (int)(temp.getWidth() * 600f / temp.getHeight());
                    float scaleWidth = (float) reqWidth / temp.getWidth();
                    
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleWidth);
                    
                    Bitmap temp2 = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
                    if (temp2 != null) {
                        Map<String, Object> eventMap = new HashMap<String, Object>();
                        eventMap.put("bitmap", temp2);
                        if (mPlayer != null) {
                            eventMap.put("pts", mPlayer.i());
                        }
                        EventBusManager.getInstance().post(eventMap, "beebus://consec/capture_one_frame_ack");
                    }
                    
                    // When the scale is 1, createBitmap can return the source itself, so the
                    // source is recycled only when a separate bitmap came back.
                    if (!temp.equals(temp2)) {
                        if (!temp.isRecycled()) {
                            temp.recycle();
                        }
                    }
                }
                else {
                    LogUtils.d(TAG, "consumeEvent, bitmap is null!");
                }
            }
        } catch (Throwable e) {
            LogUtils.a(TAG, e);
        }
    }
    
    /**
     * 设置播放速率
     * @param speed 播放速率，1.00，0.5， 2.00 等等
     */
    public void setPlaySpeed(float speed) {
        if (mPlayer != null) {
            mPlayer.a(speed);
        }
    }
    
    public void start() {
        // Starts from position 0.
        start(0);
    }
    
    /**
     * 开始播放
     * @param startPos 开始播放的时间位置
     */
    public void start(long startPos) {
        // Needs setConfigParams to have created the player; otherwise nothing happens. The
        // position is cut to int, so a value above Integer.MAX_VALUE milliseconds wraps around. A
        // texture view is created with this view as its surface listener, and the surface arrives
        // later through setPlayerSurface.
        if (mPlayer != null) {
            LogUtils.b(TAG, "start from " + startPos + "  ms");
            mVideoInfo.b((int)startPos);
            viewContainer.setUsingExternalSurface(isUsingExternalSurface);
            viewContainer.createTextureView(this);
            
            String videoUrl = mVideoInfo.f();
            if (!TextUtils.isEmpty(videoUrl)) {
                if (videoUrl.startsWith("rtmp") || videoUrl.startsWith("/")
                        || videoUrl.startsWith("file://")) {
                    mPlayer.a(false);
                }
                else if (mIsLooping) {
                    mPlayer.a(true);
                }
                else {
                    mPlayer.a(false);
                }
            }
            
            // forceEnableLocalStorage sets this same boolean to true, overriding the choice made
            // above.
            if (mEnableLocalStorage) {
                mPlayer.a(true);
            }
            
            // pass hevc decode core config to player
            String hevcCore = ConfigUtils.a("decode_core_name");
            // "anthevc" selects that core; any other non-empty value selects "hevc"; an empty
            // value sends nothing.
            if (!TextUtils.isEmpty(hevcCore)) {
                if (HEVC_DECODE_CORE_AHEVC.equals(hevcCore)) {
                    mPlayer.a(HEVC_DECODE_CORE_AHEVC);
                } else {
                    mPlayer.a(HEVC_DECODE_CORE_FFMPEG);
                }
            }
            
            // The surface may have arrived before the player existed, so the stored one is applied
            // again here.
            if (mPlayerSurface != null) {
                LogUtils.d(TAG, "[SurfaceTexture]call setPlayerSurface in start");
                mPlayer.a(mPlayerSurface, mCodecObj);
            }
            
            // 尝试使用硬解
            if (!HWDecUtils.openOneHWDecoder(hashCode())) {
                LogUtils.b(TAG, "setConfigParams, openOneHWDecoder return false");
                mPlayer.y().a(false);
            }
            
            mPlayer.a(mVideoInfo);
        }
    }
    
    /**
     * 视频裁剪模式
     * @param type
     * @param yCutRatio
     * @param xCutRatio
     */
    public void setVideoRendCutMode(int type, float yCutRatio,
            float xCutRatio) {
        if (mPlayer != null) {
            LogUtils.b(TAG, "[YoukuContainerView]setVideoRendCutMode, mode=" + type);
            mPlayer.a(type, yCutRatio, xCutRatio);
        }
    }
    
    /**
     * Last surface handed over by the container. It outlives player recreation, and start() passes
     * it to the player again.
     */
    private Surface mPlayerSurface;
    private MediacodecWrap mCodecObj;
    @Override
    public void setPlayerSurface(Surface surface, int transformFlag, int rotation) { 
        // transformFlag and rotation are not used. The surface is stored first, so a later start()
        // can apply it if the player does not exist yet.
        LogUtils.b(TAG, "setOutputSurface, surface=" + surface);
        mPlayerSurface = surface;
        
        if (mPlayer != null) {
            mPlayer.a(surface, mCodecObj);
        }
        else {
            LogUtils.d(TAG, "setPlayerSurface, invalid param or mPlayer");
        }
    }

    /**
     * 设置渲染的surface
     * @param surface
     */
    public void setPlayerSurface(Surface surface) { 
        setPlayerSurface(surface, 0, 0);
    }
    
    /**
     * 获取截屏
     * @return
     */
    public Bitmap takeSnapshot() {
        // Returns null when the container or texture view is missing, or when either bitmap is
        // null. Otherwise it draws the container's cache with a black background and then draws
        // the texture frame centered over it.
        LogUtils.d(TAG, "takeSnapshot");
        long beginTime = System.currentTimeMillis();
        Bitmap target = null;
        if (viewContainer != null && viewContainer.getTextureView() != null) {
            Bitmap ret = viewContainer.getTextureView().getBitmap();
            if (ret == null) {
                return null;
            }
            
            int w = ret.getWidth();
            int h = ret.getHeight();
            
            DrawingCacheUtils.clearCache(viewContainer);
            
            // 背景填充为黑色
            DrawingCacheUtils.buildCache(viewContainer, 0xff000000);
            
            target = DrawingCacheUtils.getCacheBitmap(viewContainer);
            if (target == null) {
                return null;
            }
            
            int w2 = target.getWidth();
            int h2 = target.getHeight();
            LogUtils.d(TAG, "takeSnapshot, texDim=" + w + "x" + h);
            LogUtils.d(TAG, "takeSnapshot, contDim=" + w2 + "x" + h2);
                
            Canvas canvas = new Canvas(target);
            Rect destRect = new Rect();
            destRect.top = 0;
            destRect.left = 0;
            destRect.right = target.getWidth();
            destRect.bottom = target.getHeight();
            // Example of cropping: texture 1080x1920 with container 1080x1700 uses source rows 110
            // to 1810. Otherwise the frame is drawn unscaled and centered: 800x600 in 1080x1920
            // goes at left 140, top 660. When only one side is larger, the offset on that side is
            // negative and the edges are clipped.
            if (w >= w2 && h >= h2) {
                // 纹理比容器大
                Rect srcRect = new Rect();
                srcRect.left = (w - w2) / 2;
                srcRect.right = srcRect.left + w2;
                srcRect.top = (h - h2) / 2;
                srcRect.bottom = srcRect.top + h2;
                canvas.drawBitmap(ret, srcRect, destRect, null);
            }
            else {
                // 纹理比容器小
                destRect.left = (w2 - w) / 2;
                destRect.right = destRect.left + w;
                destRect.top = (h2 - h) / 2;
                destRect.bottom = destRect.top + h;
                canvas.drawBitmap(ret, null, destRect, null);
            }
        }
        
        long endTime = System.currentTimeMillis();
        LogUtils.d(TAG, "takeSnapshot finished, takes " + (endTime - beginTime) + " ms");
        return target;
    }
    
    /**
     * 暂停播放
     */
    public void pause() {
        if (mPlayer != null) {
            LogUtils.b(TAG, "pause");
            mPlayer.e();
        }
    }
    
    /**
     * 继续播放
     */
    public void resume() {
        if (mPlayer != null) {
            LogUtils.b(TAG, "resume");
            mPlayer.d();
        }
    }
    
    /**
     * 停止播放
     */
    public void stop() {
        if (mPlayer != null) {
            // f() stops playback but keeps the player, so start() can run again without calling
            // setConfigParams.
            LogUtils.b(TAG, "stop, this=" + this);
            mPlayer.f();
            
            // 重置首次播放标记
            mFirstPlay = true;
            
            LogUtils.b(TAG, "stop finished, this=" + this);
        }
        
        // 关闭硬解码器
        if (HWDecUtils.isHWDecoderOpened()) {
            HWDecUtils.closeOneHWDecoder(hashCode());
        }
    }
    
    /**
     * Releases resources associated with this player.
     */
    public void release() {
        if (mPlayer != null) {
            // After this, mPlayer is null and start() does nothing until setConfigParams builds a
            // new player.
            LogUtils.b(TAG, "release, this=" + this);
            mPlayer.g();
            mPlayer.n();
            mPlayer = null;
            
            if (viewContainer != null) {
                viewContainer.release();
            }
            
            // 关闭硬解码器
            if (HWDecUtils.isHWDecoderOpened()) {
                HWDecUtils.closeOneHWDecoder(hashCode());
            }
            
            LogUtils.b(TAG, "release finished, this=" + this);
        }
        // Unregistered even when there was no player, so the capture subscriber never outlives
        // release().
        EventBusManager.getInstance().unregister(mEventBusSubscriber);
    }
    
    /**
     * 更新清晰度列表
     * @param definitions
     */
    public void updateQualityList(String definitions) {
        // Parses a list given by the caller and posts it when it has more than one entry. It does
        // not store it in mDefinitionInfo, so getDefinitionInfo keeps returning the earlier list.
        LogUtils.b(TAG, "updateQualityList, urlJson=" + definitions);
        LogUtils.b(TAG, "updateQualityList, mDefinitionInfo=" + mDefinitionInfo);
        
        int originalDefinition = -1;
        if (mDefinitionInfo != null && mDefinitionInfo.getShowingDefinition() != null) {
            // If the stored info has no selected entry, the value stays -1.
            originalDefinition = mDefinitionInfo.getShowingDefinition().quality;
        }
        LogUtils.b(TAG, "updateQualityList, currentDefinition=" + originalDefinition);
        
        try {
            JSONObject object = new JSONObject();
            // The input is stored as a string value under "urls", not parsed as JSON, and
            // parseUserInfo gets -1 as its default definition.
            object.put("urls", definitions);
            String urlJson = object.toString();
            LogUtils.d(TAG, "updateQualityList, After converted, urlJson=" + urlJson);
            DefinitionInfo definitionInfo = DefinitionUtils.parseUserInfo(urlJson, -1);
            LogUtils.b(TAG, "updateQualityList, After parse, definitionInfo=" + definitionInfo);
            if (mEventBus != null && definitionInfo != null) {
                LogUtils.d(TAG, "updateQualityList, post message, definitionInfo=" + definitionInfo);
                if (definitionInfo.getDefinitionList() != null && definitionInfo.getDefinitionList().size() > 1) {
                    PlayerEvent event = new PlayerEvent("beebus://playerinfo/get_definition_info");
                    event.data = definitionInfo;
                    mEventBus.postEvent(event);
                }
            }
            
        } catch (Exception e) {
            LogUtils.d(TAG, "updateQualityList, e=" + e);
        }
    }
    
    public void postBufferingStart() {
        // Also called by proceedPendingStart, so the host sees buffering begin once the parked
        // start resumes.
        LogUtils.e(TAG, "postBufferingStart, send MEDIA_INFO_BUFFERING_START");
        if(mInfoListener != null) {
            mInfoListener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, "", null);
        }
    }
    
    /**
     * 获取当前是否在播放
     * @return true数据正在播放，否则返回false
     */
    public boolean isPlaying() {
        if (mPlayer != null) {
            // False when there is no player.
            return mPlayer.j();
        }
        else {
            return false;
        }
    }
    
    /**
     * 跳转到指定位置
     * @param to
     */
    public void seekTo(long to) {
        if (mPlayer != null) {
            // The long position is cut to int before it reaches the player.
            LogUtils.b(TAG, "seekTo " + to + " ms");
            mPlayer.a((int) to);
        }
    }
    
    /**
     * 是否静音
     * @param isMute true则为静音，否则有声音
     */
    public void setMute(boolean isMute) {
        if (mPlayer != null) {
            // voiceStatus changes only when a player exists. The stored value is what a successful
            // definition switch puts back on the player.
            LogUtils.b(TAG, "setMute, isMute=" + isMute);
            if (isMute) {
                voiceStatus = 0;
                mPlayer.b(0);
            }
            else {
                voiceStatus = 1;
                mPlayer.b(1);
            }
        }
    }
    
    /**
     * 设置视频角度
     * @param rot
     */
    public void setVideoRotation(int rot) {
        if (mPlayer != null) {
            LogUtils.b(TAG, "setVideoRotation, rot=" + rot);
            mPlayer.c(rot);
        }
    }
    
    /**
     * 设置是否强制使用本地存储
     */
    public void forceEnableLocalStorage() {
        // Can only be turned on. start() reads it each time and then forces the player's boolean
        // setting to true.
        mEnableLocalStorage = true;
    }
    
    /**
     * 设置是否循环播放
     * @param isLooping
     */
    public void setLooping(boolean isLooping) {
        LogUtils.b(TAG, "setLooping, isLooping=" + isLooping);
        // Must be called before setConfigParams to reach the config through o(). start() and the
        // completion and info callbacks read it at run time.
        mIsLooping = isLooping;
    }
    
    /**
     * 获取当前清晰度信息
     * @return
     */
    public DefinitionInfo getDefinitionInfo() {
        // Null until a definition list has been parsed while an event bus was set.
        return mDefinitionInfo;
    }
    
    /**
     * 改变视频大小比例
     * @param aspectRatio
     * @param isFullscreen
     */
    public void changeVideoSize(int aspectRatio, int isFullscreen) {
        if (mPlayer != null) {
            mPlayer.a(aspectRatio, isFullscreen);
        }
    }
    
    /**
     * 获取视频的当前播放位置
     * @return
     */
    public long getCurrentPosition() {
       if (mPlayer != null) {
           // Returns 0 when there is no player.
           return mPlayer.i();
       }
       else {
           return 0;
       }
    }
    
    /**
     * 获取视频的播放时长
     * @return
     */
    public long getDuration() {
        if (mPlayer != null) {
            // Returns 0 when there is no player.
            return mPlayer.h();
        }
        else {
            return 0;
        }
    }
    
    /**
     * 获取视频的平均码率
     * @return
     */
    public double getAvgVideoBps() {
        if (mPlayer != null) {
            // Returns -1 when there is no player.
            return mPlayer.r();
        }
        else {
            return -1;
        }
    }
    
    /**
     * 获取视频的当前帧率
     * @return
     */
    public double getVideoFps() {
        if (mPlayer != null) {
            // Returns -1 when there is no player.
            return mPlayer.s();
        }
        else {
            return -1;
        }
    }
    
    public static Callable<String> getUserInfoCallable() {
        // Answers the player's requests for user data. "ptoken" and "stoken" return the static
        // tokens from the last setVideoParams; "yktk", "cookie" and any other key return "". A
        // null key throws NullPointerException from the string switch.
        return new Callable<String>() {
            @Override
            public String a(String key) {
                return getUserInfo(key);
            }
            
            private String getUserInfo(String key) {
                String result = "";
                switch (key) {
                case "yktk":
                    break;
                case "ptoken":
                    if (!TextUtils.isEmpty(mPToken)) {
                        result = mPToken;
                    }
                    break;
                case "stoken":
                    if (!TextUtils.isEmpty(mSToken)) {
                        result = mSToken;
                    }
                    break;
                case "cookie":
                    break;
                default:
                    break;
                }
                return result;
            }
        };
    }
    
    public void setOnErrorListener(OnPlayErrorListener listener) {
        // Each setter replaces the previous listener, and passing null turns that callback off.
        mPlayErrorListener = listener;
    }
    
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }
    
    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }
    
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeedCompleteListener = listener;
    }
    
    public void setOnInfoListener(OnInfoListener listener) {
        mInfoListener = listener;
    }
    
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mVideoSizeChangedListener = listener;
    }
    
    public void setUpsListener(OnUpsInfoListener listener) {
        mUpsListener = listener;
    }
    
    public void setOnVideoFileSizeChangedListener(OnVideoFileSizeChangedListener listener) {
        mVideoFileSizeChangedListener = listener;
    }
    
    public void setOnPendingStartListener(OnPendingStartListener listener) {
        mPendingStartListener = listener;
    }
    
    public void setOnProgressUpateListener(OnProgressUpdateListener listener) {
        mProgressUpdateListener = listener;
    }
    
    public void setOnStatisticsListener(OnStatisticsListener listener) {
        mStatisticsListener = listener;
    }
    
    public void setUsingExternalSurface(boolean isUsingExternalSurface) {
        this.isUsingExternalSurface = isUsingExternalSurface;
    }
    
    private void readTryInfoOrPayInfo(String ups) {
        // Called from the pending-start interceptor. It collects data.pay, data.trial and
        // data.vip_pay_info and sends info 8005 with them and the raw UPS string whenever a data
        // object exists, even if all three are absent and the pay-info object is empty. Parse
        // failures are logged and nothing is sent.
        if (TextUtils.isEmpty(ups)) {
            return;
        }
        try {
            JSONObject retObj = JSON.parseObject(ups);
            JSONObject dataObj = retObj.getJSONObject("data");
            
            if (dataObj != null) {
                JSONObject payInfo = new JSONObject();
                JSONObject temp = dataObj.getJSONObject("pay");
                if (temp != null) {
                    payInfo.put("pay", temp);
                }
                temp = dataObj.getJSONObject("trial");
                if (temp != null) {
                    payInfo.put("trial", temp);
                }
                temp = dataObj.getJSONObject("vip_pay_info");
                if (temp != null) {
                    payInfo.put("vip_pay_info", temp);
                }
                if (mInfoListener != null) {
                    LogUtils.e(TAG, "PendingStart-interceptor, retString=" + payInfo.toJSONString());
                    Bundle extra = new Bundle();
                    extra.putSerializable("pay-info", payInfo);
                    extra.putString("ups-raw", ups);
                    mInfoListener.onInfo(8005, "", extra);
                }
            }
        }
        catch (Exception e) {
            LogUtils.a(TAG, e);
        }
    }
    
    /**
     * Runs from every constructor. It keeps the context, inflates the layout into this view and
     * finds the container that later holds the texture view.
     */
    private void initViews(Context context) {
        LogUtils.b(TAG, "initViews");
        mContext = context;
        
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_youku_player_view, this);
        viewContainer = (YoukuContainerView) v.findViewById(R.id.fl_container);
        
        // Proxy setup happens once per process. The storage path is set only when the external
        // root exists and is a directory.
        if (!sProxyInited) {
            try {
                // init proxies
                LogUtils.e(TAG, "initViews, init proxy");
                
                // log
                LogProxy.getInstance().setProxy(new YoukuLogProxy());
                // ups
                UpsLogProxy.getInstance().setProxy(new YoukuUpsLogProxy());
                // orange
                OrangeConfigProxy.getInstance().setProxy(new YoukuOrangeProxy());
                // file
                File cacheDir = ExternalStorageUtil.getESRootDir(mContext);
                if (cacheDir != null && cacheDir.isDirectory()) {
                    LogUtils.e(TAG, "initViews, cacheDir=" + cacheDir.getAbsolutePath());
                    LocalPathProxy.getInstance().setLocalStoragePath(cacheDir.getAbsolutePath());
                }
                
                sProxyInited = true;
                LogUtils.e(TAG, "initViews, init proxy finished");
            } catch (Exception e) {
                LogUtils.a(TAG, e);
            }
        }
    }
    
    public static String getVersionName() {
        // Returns "" when the package info cannot be read.
        String version = "";
        try {
            Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
            PackageManager pm = app.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(app.getPackageName(), 0);
            version = pi.versionName;        
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    
    /**
     * The onError calls in this class pass fromUps=true for UPS request failures and false for
     * playback errors.
     */
    public interface OnPlayErrorListener {
        /**
         * 播放过程中的出错
         * @param errorCode 错误码
         * @param errorMessage 错误信息
         * @param extra 附加信息
         * @param fromUps true表示是ups阶段出错，false表示下载数据或者播放数据出错
         */
        public void onError(int errorCode, String errorMessage, Bundle extra, boolean fromUps);
    }
    
    public interface OnPreparedListener {
        public void onPrepared(Bundle exitra);
    }
    
    public interface OnCompletionListener {
        public void onCompletion(Bundle extra);
    }
    
    public interface OnBufferingUpdateListener {
        public void onBufferingUpdate(int percent, Bundle exitra);
    }
    
    public interface OnSeekCompleteListener {
        public void onSeekComplete(Bundle extra);
    }
    
    /**
     * This class ignores the return value of onInfo.
     */
    public interface OnInfoListener {
        public boolean onInfo(int what, String extra, Bundle bundle);
    }
    
    public interface OnUpsInfoListener {
        public void onUpsFinished(boolean success, SdkVideoInfo videoInfo);
    }
    
    public interface OnVideoSizeChangedListener {
        public void onVideoSizeChanged(int width, int height, Bundle bundle);
    }
    
    public interface OnVideoFileSizeChangedListener {
        public void onVideoFileSizeChanged(long byteSize);
    }
    
    public interface OnPendingStartListener {
        public boolean shouldContinuePlay();
    }
    
    /**
     * Receives the engine's position and buffer values, or 0 and 0 from the real-start probe.
     */
    public interface OnProgressUpdateListener {
        public void onProgressUpdate(long currentPosition, long duration);
    }
    
    public interface OnStatisticsListener {
        public void onCpuUsage(float avgCpuUsage);
    }
    
    // 将传入的清晰度值映射为播放器的清晰度值
    private int mapDefinition(int youkuDefinition) {
        int standardDefinition = 2;
        switch (youkuDefinition) {
        case 0:
            standardDefinition = 3;
            break;
        case 1:
            standardDefinition = 5;
            break;
        case 3:
            standardDefinition = 1;
            break;
        case 4:
            standardDefinition = 0;
            break;
        case 5:
            standardDefinition = 4;
            break;
        default:
            break;
        }
        
        return standardDefinition;
    }
    
    /**
     * Polls every 20 ms after the first real frame. When b() is 4, which the log calls live, it
     * sends info 702 and 3 at once and a (0,0) progress update 200 ms later. Otherwise it sends
     * the same messages once the position passes 250 ms. Example: at 180 ms it posts itself again;
     * 20 ms later it reads 260 and fires. It stops when the player is gone or not playing; without
     * an info listener, a non-live stream keeps polling while it plays.
     */
    private Runnable mRealStartRunnable = new Runnable() {

        @Override
        public void run() {
            if (mPlayer != null) {
                int pos = mPlayer.i();
                LogUtils.e(TAG, "RealStartRunnable, curPos=" + pos);
                if (mVideoInfo != null && mVideoInfo.b() == 4) {
                    LogUtils.d(TAG, "[YoukuTextureView]PostRenderingStart, is Live");
                    if (mInfoListener != null) {
                        mInfoListener.onInfo(702, "", null);
                        mInfoListener.onInfo(3, null, null);
                    }
                    // 延时发送进度更新
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressUpdateListener != null) {
                                mProgressUpdateListener.onProgressUpdate(0, 0);
                            }
                        }
                    }, 200);
                }
                else if (pos > 250 && mInfoListener != null) {
                    LogUtils.d(TAG, "[YoukuTextureView]PostRenderingStart, not Live");
                    mInfoListener.onInfo(702, "", null);
                    mInfoListener.onInfo(3, null, null);
                    if (mProgressUpdateListener != null) {
                        mProgressUpdateListener.onProgressUpdate(0, 0);
                    }
                }
                else if (isPlaying()){
                    mHandler.postDelayed(mRealStartRunnable, REAL_START_PROBE_INTERVAL);
                }
            }
        }
    };
}
