/*
 * Runs content-safety checks on a playing video, driven by player events from an event bus. A
 * playing event triggers doInit, which reads remote config, works out the video's protocol and
 * asks ContentDecisionRpc whether the video is allowed. When the reply asks for detection,
 * realInit builds a porn detector and/or a text detector, plus an AlgoScheduler that posts
 * frame-capture requests. Captured frames come back as capture acks and pass through the porn
 * detector and then the text detector. Both detectors share one SecReportEvent and one report
 * counter. Stop tears everything down and sends a summary report, and release unsubscribes.
 */
package com.alipay.mobile.beehive.contentsec;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.contentsec.algorithm.BaseDetector;
import com.alipay.mobile.beehive.contentsec.algorithm.PornDetector;
import com.alipay.mobile.beehive.contentsec.algorithm.TextDetector;
import com.alipay.mobile.beehive.contentsec.config.ContentSecurityConfig;
import com.alipay.mobile.beehive.contentsec.rpc.ContentDecisionRpc;
import com.alipay.mobile.beehive.contentsec.schedule.AlgoScheduler;
import com.alipay.mobile.beehive.contentsec.statistics.SecReportEvent;
import com.alipay.mobile.beehive.contentsec.utils.LogUtils;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;

/**
 * Subscribes itself in the constructor with ThreadMode.BACKGROUND, so onEvent calls go through the
 * bus rather than the caller's thread; the public lifecycle methods are synchronized against each
 * other.
 */
public class ContentSecCenter implements IEventSubscriber {

    private static final String TAG = "ContentSecCenter";

    private EventBusManager mEventBus = null;
    /**
     * Video metadata given at construction; each doInit reads businessId, appId, appVersion,
     * videoId and userId from it.
     */
    private Map<String, Object> mInitialData = null;
    /**
     * Most recent captured-frame map; the porn listener reads it again to hand a clean frame on to
     * the text detector.
     */
    private Map<String, Object> mFrameData = null;
    /**
     * Starts with default values; parseConfig fills it in place when ConfigService returns a
     * value, and this same instance goes to the detectors and the scheduler.
     */
    private ContentSecurityConfig mSecurityConfig = new ContentSecurityConfig();
    /**
     * Created only by realInit, after the RPC asks for detection; stop sets it back to null, so
     * pause and statistics events do nothing before that point.
     */
    private AlgoScheduler mAlgoScheduler = null;
    private PornDetector mPornDetector = null;
    private TextDetector mTextDetector = null;
    /**
     * Created in doInit once the local checks pass, then shared by the rejection path, both
     * detector listeners and the summary report in stop.
     */
    private SecReportEvent mReportEvent = null;
    /**
     * Counts reports made by either detector and is checked against maxReportTimes; it is only
     * ever incremented, so the count carries across stop and start.
     */
    private int mReportTimes = 0;
    /**
     * Set once the RPC has been sent and cleared by stop; it stops repeated playing events from
     * re-running the config read and the RPC.
     */
    private boolean mInited = false; //避免重复初始化


    /**
     * If eventBus is null nothing is registered, so no event ever arrives and start and the other
     * methods must be called directly.
     */
    public ContentSecCenter(EventBusManager eventBus, Map<String, Object> data) {
        LogUtils.logDebug(TAG, "ContentSecCenter, constructor, data=" + data);
        mEventBus = eventBus;
        mInitialData = data;
        mInited = false;
        if (mEventBus != null) {
            mEventBus.register(this, ThreadMode.BACKGROUND,
                    "beebus://playerinfo/player_playing",
                    "beebus://playerinfo/player_paused",
                    "beebus://playerinfo/player_stopped",
                    "beebus://playerinfo/player_released",
                    "beebus://playerinfo/player_statistics",
                    "beebus://consec/capture_one_frame_ack");
        }
        return;
    }


    @Override
    public void onEvent(String topic, Object event) {
        // Each topic is matched by exact string comparison; an empty topic and any unknown topic
        // are ignored.
        if (TextUtils.isEmpty(topic))
            return;

        LogUtils.logWarn(TAG, "onReceiveEvent, key=" + topic);
        if ("beebus://playerinfo/player_playing".equals(topic)) {
            start();
            return;
        }

        if ("beebus://playerinfo/player_paused".equals(topic)) {
            pause();
            return;
        }

        if ("beebus://playerinfo/player_stopped".equals(topic)) {
            stop();
            return;
        }

        if ("beebus://playerinfo/player_released".equals(topic)) {
            release();
            return;
        }

        // A frame goes straight to the text detector only when no porn detector exists; otherwise
        // text detection happens inside the porn listener, and only for frames it judged clean.
        if ("beebus://consec/capture_one_frame_ack".equals(topic)) {
            if ((null != event) && (event instanceof Map)) {
                //noinspection unchecked
                mFrameData = (Map<String, Object>) event;
                if (null != mPornDetector) {
                    mPornDetector.process(mFrameData);
                } else if (null != mTextDetector) {
                    mTextDetector.process(mFrameData);
                }
                // Counts every frame map received; stop sends its summary report only when this
                // count is above zero.
                mReportEvent.incrementDetectedTimes(); //统计抽帧次数
            }
            return;
        }

        // Statistics that arrive before realInit has created the scheduler are dropped, not
        // queued.
        if ("beebus://playerinfo/player_statistics".equals(topic)) {
            if ((null != event) && (event instanceof Map)) {
                //noinspection unchecked
                Map<String, Object> data = (Map<String, Object>) event;
                if (null != mAlgoScheduler) {
                    mAlgoScheduler.setStatisticsData(data);
                }
            }
            return;
        }
    }

    /**
     * Calls the listener with needDetection=true when already initialised, so a start after pause
     * restarts the existing scheduler without a new RPC. The early returns for disabled config, an
     * empty videoId or an excluded local file never call the listener and leave mInited false, so
     * every later playing event repeats these checks.
     */
    private void doInit(Map<String, Object> data, ContentDecisionRpc.IDecisionListener listener) {
        if (mInited) { //已经初始化过了，不要再重复初始化
            if (null != listener) {
                listener.onDecision(false, true, "");
            }
            return;
        }

        LogUtils.logDebug(TAG, "doInit, data=" + data);
        //先读取configService
        ConfigService cfgService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if (cfgService != null) {
            String cfgStr = cfgService.getConfig("BeeVideoPornFrameDetect");
            if (!TextUtils.isEmpty(cfgStr)) {
                LogUtils.logWarn(TAG, "doInit, config=" + cfgStr);
                mSecurityConfig.parseConfig(cfgStr);
                LogUtils.logWarn(TAG, "doInit, parse config from ConfigService, mSecurityConfig=" + mSecurityConfig);
            }
        }

        LogUtils.logDebug(TAG, "doInit, mSecurityConfig=" + mSecurityConfig);
        if (!mSecurityConfig.enableNative) { //该灰度开关关闭后，不做所有检测
            LogUtils.logError(TAG, "doInit, enableNative=" + mSecurityConfig.enableNative + ", do not call detect!!! ");
            return;
        }

        String businessId = getStringFromMap(data, "businessId");
        String appId = getStringFromMap(data, "appId");
        String appVersion = getStringFromMap(data, "appVersion");
        String videoId = getStringFromMap(data, "videoId");
        String userId = getStringFromMap(data, "userId");
        LogUtils.logDebug(TAG, "doInit, userId=" + userId + ", businessId=" + businessId + ", appId=" + appId + ", videoId=" + videoId);
        if (TextUtils.isEmpty(videoId)) {
            LogUtils.logError(TAG, "doInit, videoId invalid, do not call detect!!! ");
            return;
        }
        String proto;
        int index = videoId.indexOf("://");
        if (index >= 0) {
            proto = videoId.substring(0, index);
        } else if (videoId.startsWith("/")) {
            proto = "file";
        } else {
            proto = "vid";
        }
        LogUtils.logWarn(TAG, "doInit, proto=" + proto);
        if (TextUtils.isEmpty(proto)) {
            LogUtils.logError(TAG, "doInit, videoId protocol invalid, do not call detect!!! ");
            return;
        }
        // Local files are checked only when enableLocalDetect is on.
        if (!mSecurityConfig.enableLocalDetect && "file".equals(proto)) { //本地视频分帧不检测
            LogUtils.logError(TAG, "doInit, local detect is disabled, do not call detect!!! ");
            return;
        }

        // Created before the RPC so the rejection branch in the callback has an event to fill in
        // and report.
        mReportEvent = new SecReportEvent("porn", businessId, appId, videoId, appVersion);

        final String videoProto = proto;
        // In the callback, needDetection leads to realInit; otherwise the video is reported as
        // passed, or, if rejected, reported with zero scores and "Decision_Rejected" and then
        // announced as rejected. The outer listener is called last in all three cases, so realInit
        // has already run when start's listener checks for the scheduler.
        ContentDecisionRpc.checkVideo(userId, videoId,appId, new ContentDecisionRpc.IDecisionListener() {
            @Override
            public void onDecision(boolean passed, boolean needDetection, String action) {
                LogUtils.logWarn(TAG, "doInit, callRpc onResult, passed=" + passed + ", needDetect=" + needDetection + ", action=" + action);
                if (needDetection) {
                    realInit(appId, videoId, videoProto);
                } else {
                    if (passed) {
                        EventBusManager.getInstance().postByName("beebus://consec/player_play_passed");
                    } else {
                        mReportEvent.setPornPoint(0.0f);
                        mReportEvent.setPornProbability(0.0f);
                        mReportEvent.setFailCode("Decision_Rejected");
                        mReportEvent.setSuspectedSensitiveWord("");
                        mReportEvent.report((Bitmap) null);

                        EventBusManager.getInstance().postByName("beebus://consec/player_play_rejected");
                    }
                }
                if (null != listener) {
                    listener.onDecision(passed, needDetection, action);
                }
            }
        });
        // Set as soon as the RPC is sent, not when it replies, so another start before the reply
        // takes the already-initialised path.
        mInited = true;

    }

    /**
     * Each do/while(false) block uses break to skip building its detector; the scheduler after
     * them is built whatever those blocks decide.
     */
    private synchronized void realInit(String appId, String videoId, String protocol) {
        LogUtils.logDebug(TAG, "realInit, appId=" + appId + ", proto=" + protocol);
        do {
            //黄图识别白名单
            if (!mSecurityConfig.enablePornDetect) {
                LogUtils.logError(TAG, "doInit, eanblePornDetect=" + mSecurityConfig.enablePornDetect + ", do not call porn detect!!");
                break;
            }
            // The appId and protocol checks are substring tests on the whole list string, so any
            // appId or protocol found anywhere inside the configured text counts as listed.
            if (!TextUtils.isEmpty(mSecurityConfig.pornAppIdWhiteList) && !TextUtils.isEmpty(appId) &&
                    mSecurityConfig.pornAppIdWhiteList.contains(appId)) {
                LogUtils.logError(TAG, "doInit, appId=" + appId + " is in white list, do not call porn detect!!! ");
                break;
            }
            if (!TextUtils.isEmpty(mSecurityConfig.pornSourceWhiteList) && mSecurityConfig.pornSourceWhiteList.contains(protocol)) {
                LogUtils.logError(TAG, "doInit, protocol is in white list, do not call porn detect!!! ");
                break;
            }
            if (!TextUtils.isEmpty(mSecurityConfig.pornDomainWhiteList)) {
                String[] domains = mSecurityConfig.pornDomainWhiteList.split(";");
                boolean find = false;
                if (null != domains && domains.length > 0) {
                    for (String d : domains) {
                        if (videoId.contains(d)) {
                            find = true;
                            break;
                        }
                    }
                }
                if (find) {
                    LogUtils.logError(TAG, "doInit, domain is in white list, do not call porn detect!!! ");
                    break;
                }
            }

            LogUtils.logDebug(TAG, "realInit, initial porn detector");
            mPornDetector = new PornDetector(mReportEvent);
            mPornDetector.setConfig(mSecurityConfig);
            // A porn result switches the scheduler's activated state. An abnormal frame is
            // reported only while under maxReportTimes and when needReportMdap is on, and it is
            // never passed to text detection.
            mPornDetector.setListener(new BaseDetector.IDetectListener() {
                @Override
                public void onDetect(boolean abnormal, String sensitiveWord, Bitmap capturedBitmap) {
                    if (null != mAlgoScheduler) {
                        mAlgoScheduler.setActivated(abnormal);
                    }

                    if (abnormal) {
                        mReportEvent.setMonitorType("porn");
                        if ((mReportTimes < mSecurityConfig.maxReportTimes) && mSecurityConfig.needReportMdap) {
                            mReportEvent.report(capturedBitmap);
                            mReportTimes++;
                        }
                        return;
                    } else if (null != mTextDetector) { //如果图像检测通过，进行如下步骤
                        mTextDetector.process(mFrameData);
                    }
                }
            });
            break;
        } while(false);


        // Uses the same exclusion steps as the porn block, with the OCR-specific switch and lists.
        do {//本地验证黑白名单
            if (!mSecurityConfig.enableOcr) {
                LogUtils.logError(TAG, "doInit, enableOcr=" + mSecurityConfig.enableOcr + ", do not call ocr!!");
                break;
            }
            if (!TextUtils.isEmpty(mSecurityConfig.ocrAppIdWhiteList) && !TextUtils.isEmpty(appId) && mSecurityConfig.ocrAppIdWhiteList.contains(appId)) {
                LogUtils.logError(TAG, "doInit, appId=" + appId + " is in white list, do not call ocr!!! ");
                break;
            }
            if (!TextUtils.isEmpty(mSecurityConfig.ocrSourceWhiteList) && mSecurityConfig.ocrSourceWhiteList.contains(protocol)) {
                LogUtils.logError(TAG, "doInit, protocol is in white list, do not call ocr!!! ");
                break;
            }
            if (!TextUtils.isEmpty(mSecurityConfig.ocrDomainWhiteList)) {
                String[] domains = mSecurityConfig.ocrDomainWhiteList.split(";");
                boolean find = false;
                if ((null != domains) && (domains.length > 0)) {
                    for (String d : domains) {
                        if (videoId.contains(d)) {
                            find = true;
                            break;
                        }
                    }
                }
                if (find) {
                    LogUtils.logError(TAG, "doInit, domain is in white list, do not call ocr!!! ");
                    break;
                }
            }

            LogUtils.logDebug(TAG, "realInit, initial text detector");
            mTextDetector = new TextDetector(mReportEvent);
            // Text results only lead to reports and do not change the scheduler, unlike porn
            // results.
            mTextDetector.setListener(new BaseDetector.IDetectListener() {
                @Override
                public void onDetect(boolean abnormal, String sensitiveWord, Bitmap capturedBitmap) {
                    if (abnormal) {
                        if ((mReportTimes < mSecurityConfig.maxReportTimes) && mSecurityConfig.needReportMdap) { //上报
                            mReportEvent.setMonitorType("sensitiveword");
                            mReportEvent.setSuspectedSensitiveWord(sensitiveWord);
                            mReportEvent.report(capturedBitmap);
                            mReportTimes++;
                        }
                    }
                }
            });
            mTextDetector.setConfig(mSecurityConfig);
            break;
        } while(false);

        //视频分帧调度类初始化
        LogUtils.logDebug(TAG, "realInit, initial algorithm scheduler");
        // Each scheduler tick posts a capture request; the frame comes back through the
        // capture-ack topic in onEvent.
        mAlgoScheduler = new AlgoScheduler(new AlgoScheduler.IScheduleListener() {
            @Override
            public void onSchedule() {
                LogUtils.logDebug(TAG, "AlgoScheduler Activated, send TYPE_CAPTURE_ONE_FRAME");
                // Once the report count has passed the limit, ticks stop asking for frames.
                if (mReportTimes > mSecurityConfig.maxReportTimes) {
                    LogUtils.logError(TAG, "AlgoScheduler Activated, MaxReportTimes reached, " + mReportTimes + " times now, return!!");
                    return;
                }
                mEventBus.postByName("beebus://consec/capture_one_frame");
            }
        });
        mAlgoScheduler.setConfig(mSecurityConfig);

        LogUtils.logDebug(TAG, "realInit finished");
        return;
    }

    /**
     * The listener starts the scheduler only when detection is needed and realInit has built one;
     * an RPC reply that needs no detection leaves playback without frame checks.
     */
    public synchronized void start() {
        LogUtils.logDebug(TAG, "start");
        doInit(mInitialData, new ContentDecisionRpc.IDecisionListener() {
            @Override
            public void onDecision(boolean passed, boolean needDetection, String action) {
                if (needDetection) {
                    if (null != mAlgoScheduler) {
                        mAlgoScheduler.start();
                    }
                }
            }
        });
    }


    /**
     * Keeps the scheduler object and mInited, so the next start goes through doInit's
     * already-initialised path and restarts it.
     */
    public synchronized void pause() {
        LogUtils.logDebug(TAG, "pause");
        if (null != mAlgoScheduler) {
            mAlgoScheduler.stop();
        }
    }

    /**
     * Stops and drops the scheduler and detectors, so any later start rebuilds them from fresh
     * config and a new RPC.
     */
    public synchronized void stop() {
        LogUtils.logDebug(TAG, "stop");
        if (null != mAlgoScheduler) {
            mAlgoScheduler.stop();
            mAlgoScheduler = null;
        }

        if (null != mPornDetector) {
            mPornDetector.stop();
            mPornDetector = null;
        }

        if (null != mTextDetector) {
            mTextDetector.stop();
            mTextDetector = null;
        }


        // The summary report uses zero scores and a zero fail code, and is sent only if at least
        // one frame was processed.
        if (null != mReportEvent && mReportEvent.getDetectedTimes() > 0) { //如果有进行过分帧识别
            //统计数据上报
            mReportEvent.setPornPoint(0.0f);
            mReportEvent.setPornProbability(0.0f);
            mReportEvent.setFailCodeZero();
            mReportEvent.setSuspectedSensitiveWord("");
            mReportEvent.report((Bitmap)null);
        }

        mInited = false;
    }

    /**
     * Only unsubscribes; it does not stop the scheduler or detectors, which is left to stop.
     */
    public synchronized void release() {
        LogUtils.logDebug(TAG, "release");
        if (null != mEventBus) {
            mEventBus.unregister(this);
        }
    }

    /**
     * Returns "" instead of null when the map is null, the key is empty, or the value is missing
     * or not a String, so a videoId stored as an Integer 5 comes back as "".
     */
    public static String getStringFromMap(Map<String, Object> inputMap, String key) {
        do {
            if (null == inputMap)
                break;
            if (TextUtils.isEmpty(key))
                break;

            Object ret = inputMap.get(key);
            if (ret instanceof String)
                return (String)ret;
        } while(false);
        return "";
    }
}
