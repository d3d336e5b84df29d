/*
 * Runs image porn detection through an event bus and turns its replies into a decision for the
 * listener. The constructor subscribes to the init and detection acks. process initializes the
 * detection service by reflection on first use, then posts each frame's bitmap as a request. The
 * subscriber records model readiness from the init ack and passes successful detection results to
 * handleResult, which checks labels against the config. Frames reach the service only after both
 * initialized and modelReady are true, so detection depends on the init ack arriving first.
 */
package com.alipay.mobile.beehive.contentsec.algorithm;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.contentsec.statistics.SecReportEvent;
import com.alipay.mobile.beehive.contentsec.utils.JSONUtils;
import com.alipay.mobile.beehive.contentsec.utils.LogUtils;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 色情检测算法的调用，结果的解析，传递。
 */
public class PornDetector extends BaseDetector {

    /**
     * Kept so stop() can unregister the same instance that the constructor registered.
     */
    private PornEventSubscriber eventSubscriber;

    public PornDetector(SecReportEvent reportEvent) {
        super(reportEvent);
        LogUtils.logWarn("PornDetector", "Constructor");
        eventSubscriber = new PornEventSubscriber();
        // BACKGROUND mode makes the acks arrive off the caller's thread, and the modelReady flag
        // they set is later read by process.
        EventBusManager.getInstance().register(eventSubscriber, ThreadMode.BACKGROUND,
            "Bee_AI_Porn_Detect_Init_Ack", "Bee_AI_Porn_Detect_Ack");
        LogUtils.logWarn("PornDetector", "Constructor finished");
    }

    @Override
    public final void process(Map<String, Object> data) {
        LogUtils.logDebug("PornDetector", "process, data=" + data);

        // 1-1. 如果算法没有初始化，先初始化
        if (!initialized) {
            // The service is looked up by name; if the class is absent the exception is logged,
            // initialized stays false, and every later call retries and then returns at the
            // readiness check.
            try {
                String modelKey = config.modelCloudKey;
                Class<?> cls = Class.forName("com.alipay.wallet.beeai.service.PornDetectService");
                if (cls != null) {
                    Method method = cls.getMethod("init", String.class);
                    if (method != null) {
                        LogUtils.logWarn("PornDetector", "process, call init, modelCloudKey=" + modelKey);
                        // The static init is invoked with a null receiver, and initialized is set
                        // only after it returns without throwing, so an init that throws is
                        // retried on the next frame.
                        method.invoke(null, modelKey);
                        LogUtils.logWarn("PornDetector", "Constructor, Algorithm init called");
                        initialized = true;
                    }
                }
            } catch (ClassNotFoundException e) {
                LogUtils.logException("PornDetector", e);
            } catch (Throwable t) {
                LogUtils.logException("PornDetector", t);
            }
        }

        // 1-2. 模型未就绪或算法未初始化，直接退出
        if (!modelReady || !initialized) {
            // Frames that arrive before a status-0 init ack are dropped, not queued, including the
            // frame that triggered init unless the ack has already come back.
            LogUtils.logError("PornDetector", "process, Model Not Loaded Or Algorithm Not Inited, return!!");
            return;
        }

        // 2-1. 进行处理，获取待检测的bitmap
        if (null != data && data.size() > 0) {
            Object obj = data.get("bitmap");
            if (null != obj && obj instanceof Bitmap) {
                // Overwritten on every frame, so each detection ack is paired with the most
                // recently posted bitmap, not necessarily the one that was analyzed.
                currentBitmap = (Bitmap) obj;
                LogUtils.logDebug("PornDetector", "process, bitmap size=" + currentBitmap.getWidth() + "x" + currentBitmap.getHeight());
                Map<String, Object> reqData = new HashMap<String, Object>();
                reqData.put("image", currentBitmap);
                reqData.put("appId", reportEvent.getSourceAppId());
                reqData.put("bizId", reportEvent.getBusinessId());
                reqData.put("vid", reportEvent.getVideoId());
                // The request is asynchronous; its result comes back as Bee_AI_Porn_Detect_Ack and
                // is handled by the subscriber below.
                EventBusManager.getInstance().post(reqData, "Bee_AI_Porn_Detect_Req");
                if (null != reportEvent) {
                    reportEvent.incrementPornDetectTimes();
                }
            }

            // 2-2. 获取当前时间点，用于色情判定时
            Object ptsObj = data.get("pts");
            if (null != ptsObj && ptsObj instanceof Integer) {
                int iPts = (Integer) ptsObj;
                // pts is read as milliseconds and stored in seconds, e.g. 2500 gives 2.5f; only
                // boxed Integer values count, and this runs even when the map has no bitmap.
                reportEvent.setPornPoint(iPts / 1000.0f);
            }
        }
    }

    @Override
    public final void stop() {
        LogUtils.logDebug("PornDetector", "stop");
        // The release request is posted before unregistering, so acks that arrive after this are
        // no longer delivered to this detector.
        EventBusManager.getInstance().post("Bee_AI_Porn_Detect_Release_Req");
        EventBusManager.getInstance().unregister(eventSubscriber);
    }

    /**
     * Dispatches on the event name, writing modelReady from init acks and reading currentBitmap
     * when a detection result arrives.
     */
    private final class PornEventSubscriber implements IEventSubscriber {

        @Override
        public final void onEvent(String event, Object data) {
            LogUtils.logDebug("PornDetector", "onEvent, key=" + event + ", data=" + data);
            if ("Bee_AI_Porn_Detect_Init_Ack".equals(event)) {
                if (data != null && data instanceof Map) {
                    Map<String, Object> outData = (Map<String, Object>) data;
                    int code = getIntValue(outData, "status_code");
                    String errorMsg = getStringValue(outData, "errorMsg", "");
                    String modelId = getStringValue(outData, "model_id", "");
                    // The model id is recorded before the status is checked, so a failed init
                    // still reports it, or "" when the key is missing.
                    reportEvent.setModelId(modelId);

                    LogUtils.logWarn("PornDetector", "onEvent, Bee_AI_Porn_Detect_Init_Ack, code=" + code + ", msg=" + errorMsg);
                    // Any non-zero status clears modelReady, so a later failing init ack turns
                    // detection off until a successful one arrives.
                    if (code == 0) {
                        modelReady = true;
                    } else {
                        modelReady = false;
                    }
                }
            } else if ("Bee_AI_Porn_Detect_Ack".equals(event)) {
                if (data != null && data instanceof Map) {
                    Map<String, Object> outData = (Map<String, Object>) data;
                    int code = getIntValue(outData, "status_code");
                    String result = getStringValue(outData, "result", "");
                    LogUtils.logDebug("PornDetector", "onEvent, code=" + code + ", result=" + result);
                    // A failed detection produces no decision callback at all.
                    if (code != 0) {
                        LogUtils.logError("PornDetector", "onEvent, Bee_AI_Porn_Detect_Ack failed, code=" + code + ", result=" + result);
                    } else {
                        handleResult(result, currentBitmap);
                    }
                }
            }
        }
    }

    /**
     * Parses the resultItems array and reports porn when an item's label equals config.labelName
     * and its conf is strictly greater than config.pornProbabilityThreshold.
     */
    private void handleResult(String retJson, Bitmap img) {
        LogUtils.logDebug("PornDetector", "handleResult, retJson=" + retJson);

        // An empty result returns without calling the listener, unlike a parsed result with no
        // matches, which reports false.
        if (TextUtils.isEmpty(retJson)) {
            return;
        }

        do {
            try {
                // If the top-level JSON is not an object, the cast throws; the catch below logs it
                // and no decision is sent.
                JSONObject resultObj = (JSONObject) JSONObject.parse(retJson);
                JSONArray array = resultObj.getJSONArray("resultItems");
                boolean bContainsPorn = false;
                if (array != null && !array.isEmpty()) {
                    for (Object o : array) {
                        JSONObject item = (JSONObject) o;
                        if (item != null) {
                            String key = JSONUtils.getString(item, "label", "");
                            if (!TextUtils.isEmpty(key) && null != config) {
                                if (!key.equals(config.labelName)) {
                                    continue;
                                }

                                float fConf = JSONUtils.getFloat(item, "conf", 0.0f);
                                LogUtils.logWarn("PornDetector", "handleResult, key=" + key + ", confidence=" + fConf);
                                // The comparison is strict: with a threshold of 0.8, a conf of 0.8
                                // is not flagged but 0.81 is; if several items pass, the last
                                // one's probability is the one kept.
                                if (fConf > config.pornProbabilityThreshold) {
                                    reportEvent.setFailCodeZero();
                                    reportEvent.setPornProbability(fConf);
                                    bContainsPorn = true;
                                }
                            }
                        }
                    }
                }

                // Called once per parsed result, with an empty reason, and with false when no item
                // matched the label or passed the threshold.
                if (null != decisionListener) {
                    decisionListener.onDecision(bContainsPorn, "", img);
                }
                return;
            } catch (Throwable t) {
                // Anything thrown while parsing or inside the listener is swallowed here; the
                // do-while(false) runs its body only once.
                LogUtils.logError("PornDetector", "handleResult exception, t=" + t);
            }
        } while (false);
    }
}
