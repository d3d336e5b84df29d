/*
 * Runs OCR on video frames through an event bus and flags frames whose recognized text contains a
 * configured lexicon word. The constructor subscribes to the OCR init and result acks. process
 * initializes the OCR service by reflection, then posts each bitmap once the init ack has marked
 * the model ready. Successful results go to handleResult, which collects the recognized labels,
 * matches them against config.lexiconWords by substring, and reports the matched words to the
 * decision listener.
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * OCR文字识别算法的调用，结果的解析，比对。
 */
public class TextDetector extends BaseDetector {

    /**
     * Held so that stop() unregisters the same subscriber instance.
     */
    private TextEventSubscriber eventSubscriber;

    public TextDetector(SecReportEvent reportEvent) {
        super(reportEvent);
        LogUtils.logWarn("TextDetector", "Constructor");
        eventSubscriber = new TextEventSubscriber();
        // Acks are delivered on a background thread, separate from the thread that calls process.
        EventBusManager.getInstance().register(eventSubscriber, ThreadMode.BACKGROUND,
            "Bee_AI_OCR_Init_Ack", "Bee_AI_OCR_Ack");
        LogUtils.logWarn("TextDetector", "Constructor finished");
    }

    @Override
    public final void process(Map<String, Object> data) {
        LogUtils.logDebug("TextDetector", "process, data=" + data);

        // 1-1. 如果算法没有初始化，先初始化
        if (!initialized) {
            // If the OCR service class cannot be found or init throws, the error is logged,
            // initialized stays false, and init is tried again on every call.
            try {
                Class<?> cls = Class.forName("com.alipay.wallet.beeai.service.BeeOcrService");
                if (cls != null) {
                    Method method = cls.getMethod("init");
                    if (method != null) {
                        LogUtils.logWarn("TextDetector", "process, call init");
                        // init takes no arguments here, unlike the porn service, which receives a
                        // model key; the call is static, so the receiver is null.
                        method.invoke(null);
                        LogUtils.logWarn("TextDetector", "Constructor, Algorithm init called");
                        initialized = true;
                    }
                }
            } catch (ClassNotFoundException e) {
                LogUtils.logException("TextDetector", e);
            } catch (Throwable t) {
                LogUtils.logException("TextDetector", t);
            }
        }

        // 1-2. 模型未就绪或算法未初始化，直接退出
        if (!modelReady || !initialized) {
            // Frames are discarded, not buffered, until an init ack with status 0 has set
            // modelReady.
            LogUtils.logError("TextDetector", "process, Model Not Loaded Or Algorithm Not Inited, return!!");
            return;
        }

        // 2-1. 进行处理，获取待检测的bitmap
        if (null != data && data.size() > 0) {
            Object obj = data.get("bitmap");
            if (null != obj && obj instanceof Bitmap) {
                // Replaced on every frame; a later OCR ack uses whichever bitmap was posted last.
                currentBitmap = (Bitmap) obj;
                LogUtils.logDebug("TextDetector", "process, bitmap size=" + currentBitmap.getWidth() + "x" + currentBitmap.getHeight());
                Map<String, Object> reqData = new HashMap<String, Object>();
                reqData.put("image", currentBitmap);
                reqData.put("appId", reportEvent.getSourceAppId());
                reqData.put("bizId", reportEvent.getBusinessId());
                reqData.put("vid", reportEvent.getVideoId());
                // The answer arrives asynchronously as Bee_AI_OCR_Ack.
                EventBusManager.getInstance().post(reqData, "Bee_AI_OCR_Req");
                if (null != reportEvent) {
                    reportEvent.incrementOcrDetectTimes();
                }
            }

            // 2-2. 获取当前时间点，用于文字识别判定时
            Object ptsObj = data.get("pts");
            if (null != ptsObj && ptsObj instanceof Integer) {
                int iPts = (Integer) ptsObj;
                // The frame time is stored through the same report setter as in the porn path,
                // converted from milliseconds: 1500 becomes 1.5f.
                reportEvent.setPornPoint(iPts / 1000.0f);
            }
        }
    }

    @Override
    public final void stop() {
        LogUtils.logDebug("TextDetector", "stop");
        // Asks the service to release, then stops listening, so no result arrives after stop.
        EventBusManager.getInstance().post("Bee_AI_OCR_Release_Req");
        EventBusManager.getInstance().unregister(eventSubscriber);
    }

    /**
     * Routes the two ack types: the init ack toggles modelReady, and the OCR ack sends successful
     * results to handleResult.
     */
    private final class TextEventSubscriber implements IEventSubscriber {

        @Override
        public final void onEvent(String event, Object data) {
            LogUtils.logDebug("TextDetector", "onEvent, key=" + event + ", data=" + data);
            if ("Bee_AI_OCR_Init_Ack".equals(event)) {
                if (data != null && data instanceof Map) {
                    Map<String, Object> outData = (Map<String, Object>) data;
                    int code = getIntValue(outData, "status_code");

                    LogUtils.logWarn("TextDetector", "onEvent, Bee_AI_OCR_Init_Ack, code=" + code);
                    // Status 0 enables processing; any other code disables it, including after an
                    // earlier success.
                    if (code == 0) {
                        modelReady = true;
                    } else {
                        modelReady = false;
                    }
                }
            } else if ("Bee_AI_OCR_Ack".equals(event)) {
                if (data != null && data instanceof Map) {
                    Map<String, Object> outData = (Map<String, Object>) data;
                    int code = getIntValue(outData, "status_code");
                    String result = getStringValue(outData, "result", "");
                    LogUtils.logDebug("TextDetector", "onEvent, code=" + code);
                    // A non-zero status is logged and no decision is sent for that frame.
                    if (code != 0) {
                        LogUtils.logError("TextDetector", "onEvent, Bee_AI_OCR_Ack failed, code=" + code + ", result=" + result);
                    } else {
                        handleResult(result, currentBitmap);
                    }
                }
            }
        }
    }

    /**
     * Returns early with no callback when the result string is empty.
     */
    private void handleResult(String retJson, Bitmap img) {
        if (TextUtils.isEmpty(retJson)) {
            return;
        }

        // Holds every non-empty recognized label, in result order, for the lexicon check.
        List<String> ocrWords = new LinkedList<String>();

        try {
            JSONObject resultObj = (JSONObject) JSONObject.parse(retJson);
            JSONArray array = resultObj.getJSONArray("resultItems");
            if (array != null && !array.isEmpty()) {
                for (Object o : array) {
                    JSONObject item = (JSONObject) o;
                    if (item != null) {
                        String key = JSONUtils.getString(item, "label", "");
                        float fConf = JSONUtils.getFloat(item, "conf", 0.0f);
                        LogUtils.logWarn("TextDetector", "handleResult, label=" + key + ", confidence=" + fConf);
                        if (!TextUtils.isEmpty(key)) {
                            ocrWords.add(key);
                        }
                    }
                }
            }
            LogUtils.logWarn("TextDetector", "handleResult, after ocr, ocrWords=" + ocrWords);
            
            String activateWords = "";
            do {
                // 检查是否有敏感词
                if (ocrWords.size() <= 0 || null == config || null == config.lexiconWords || config.lexiconWords.size() <= 0) {
                    break;
                }

                LogUtils.logWarn("TextDetector", "handleResult, after ocr, sensitiveWords=" + config.lexiconWords);

                for (String str : ocrWords) {
                    if (!TextUtils.isEmpty(str)) {
                        for (String sensitiveWord : config.lexiconWords) {
                            if (!TextUtils.isEmpty(sensitiveWord)) {
                                // The match is a case-sensitive substring test: the OCR text "buy
                                // now" contains the lexicon word "now".
                                if (str.contains(sensitiveWord)) {
                                    // A hit is appended once per OCR word and lexicon word pair,
                                    // so the words "now" and "now here" against "now" give
                                    // "now|now|".
                                    activateWords += sensitiveWord + "|";
                                }
                            }
                        }
                    }
                }
            } while (false);


            if (null != decisionListener) {
                LogUtils.logError("TextDetector", "handleResult, activateWords=" + activateWords);
                // The frame counts as a hit exactly when at least one lexicon word matched, and
                // the matched words are passed as the reason.
                decisionListener.onDecision(!TextUtils.isEmpty(activateWords), activateWords, img);
            }
            return;
        } catch (Throwable t) {
            // Parse or listener exceptions end up here and are only logged, so no decision is
            // sent.
            LogUtils.logError("TextDetector", "handleResult exception, t=" + t);
        }
    }
}
