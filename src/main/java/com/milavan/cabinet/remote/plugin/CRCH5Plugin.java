/*
 * Bridges actions from an H5 page to native code. onPrepare registers the action names, and
 * handleEvent dispatches on the action string. A few actions are handled locally, and any other
 * action is forwarded to the cabinet through CRCRPCService.sendMessageToCabinet. Most replies are
 * wrapped as {success: true, data: ...} and sent through the event's bridge context. OCR replies
 * arrive later: handleEvent opens the OCR page and stores the context in a static field, then the
 * static main-thread handler receives the result as message 9527 and answers that context.
 * onRelease clears the stored context and any queued 9527 messages.
 */
package com.milavan.cabinet.remote.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.cabinet.remote.base.CRCEnv;
import com.milavan.cabinet.remote.base.CRCManager;
import com.milavan.cabinet.remote.base.CRCRouter;
import com.milavan.cabinet.remote.network.CRCRPCService;
import com.milavan.cabinet.remote.network.ValueCallback;
import com.milavan.one.hybrid.common.utils.TTSManager;

public class CRCH5Plugin extends H5SimplePlugin {

    /**
     * Created on the first CNCVoice.voice event and reused by every later voice event on this
     * plugin instance.
     */
    private TTSManager ttsManager;

    /**
     * Static so the static handler can reach it. It holds only the latest OCR request's context,
     * so a second Delivery.ocr before the first result arrives replaces it, and the first page
     * gets no reply.
     */
    private static H5BridgeContext bridgeContext;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts. A
     * sender must use what 9527 and put the OCR JSON text under "ocr_result" in the message
     * bundle.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 9527) {
                Log.i("CRC", "H5 handleMessage: 收到主线程ocr返回结果");
                String result = msg.getData().getString("ocr_result");
                // The parsed OCR object is placed under "data" beside success true and message
                // "OK".
                JSONObject data = JSON.parseObject(result);
                JSONObject response = new JSONObject();
                response.put("success", true);
                response.put("message", "OK");
                response.put("data", data);
                if (bridgeContext != null) {
                    Log.i("CRC", "H5 handleMessage: 返回ocr结果:" + response);
                    bridgeContext.sendBridgeResult(response);
                } else {
                    // Reached after onRelease or when no OCR was requested; the result is only
                    // logged and dropped.
                    Log.e("CRC", "H5 handleMessage: context为空，计划返回:" + response);
                }
            }
        }
    };

    @Override
    public void onPrepare(H5EventFilter filter) {
        Log.i("CRC", "H5 onPrepare: 开始注册");
        super.onPrepare(filter);
        filter.addAction("Cabinet.getModel");
        filter.addAction("Cabinet.invokeRPC");
        filter.addAction("Account.logout");
        filter.addAction("Account.refreshBalance");
        filter.addAction("Account.getPostInfo");
        filter.addAction("Account.getConfig");
        filter.addAction("Stat.pagePerf");
        filter.addAction("Stat.reportEvent");
        filter.addAction("Delivery.chooseGrid");
        filter.addAction("Delivery.ocr");
        filter.addAction("Delivery.recordPackage");
        filter.addAction("Delivery.degradePackage");
        filter.addAction("Delivery.confirmDelivery");
        filter.addAction("Delivery.abandonDelivery");
        filter.addAction("Delivery.retryOpen");
        filter.addAction("Polling.perform");
        filter.addAction("CNCVoice.voice");


    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        Log.i("CRC", "H5 handleEvent: " + event.getAction());
        // The reply is not sent here; it comes from the handler once the OCR page posts message
        // 9527.
        if ("Delivery.ocr".equals(event.getAction())) {
            CRCRouter.getInstance().jumpToOCRPage(event.getActivity());
            bridgeContext = context;
            return true;
        }
        if ("Stat.reportEvent".equals(event.getAction())) {
            // Fire-and-forget: no bridge result is sent back to the page.
            CRCManager.reportEvent(event.getParam());
            return true;
        }
        if ("Account.getConfig".equals(event.getAction())) {
            // The callback's JSONObject is forwarded as is, without the success/data wrapper used
            // by the RPC replies.
            JSONArray jsar = event.getParam().getJSONArray("keyList");
            CRCManager.getInstance().getConfig(jsar, new ValueCallback<JSONObject>() {
                @Override
                public void onResult(JSONObject result) {
                    context.sendBridgeResult(result);
                }
            });
            return true;
        }
        if ("Cabinet.invokeRPC".equals(event.getAction())) {
            CRCRPCService.invokeRPC(event.getParam(), new CRCRPCService.Callback() {

                @Override
                public void onResult(JSONObject result) {
                    JSONObject response = new JSONObject();
                    response.put("success", true);
                    response.put("data", result);
                    context.sendBridgeResult(response);
                }
            });
            return true;
        }
        if ("CNCVoice.voice".equals(event.getAction())) {
            JSONObject param = event.getParam();
            String text = H5Utils.getString(param, "text", "");
            // Page values are mapped onto integer TTS settings. Rate 0.6 gives spd 100 and the
            // default 0.5 gives 0. Volume 0.8 gives vol 80. Pitch 1.75 gives pit 500 and the
            // default 1.0 gives 0. The casts truncate toward zero.
            double rate = H5Utils.getFloat(param, "rate", 0.5f);
            int spd = (int) ((rate - 0.5) * 1000);
            float volume1 = H5Utils.getFloat(param, "volume", 1.0f);
            int vol = (int) (100 * volume1);
            float pitch1 = H5Utils.getFloat(param, "pitch", 1.0f);
            int pit = (int) (500 * ((pitch1 - 1.0f) / 0.75));
            if (ttsManager == null) {
                ttsManager = new TTSManager(CRCEnv.getInstance().getApplication());
            }
            if (ttsManager != null) {
                ttsManager.readText(text, "pcm", vol, spd, pit);
            }
            return true;
        }
        // Fallback for every registered action not matched above; the action name is sent
        // unchanged as the cabinet message type.
        invokeRPC(event, context);
        return true;
    }

    private void invokeRPC(H5Event event, final H5BridgeContext context) {
        final String action = event.getAction();
        final JSONObject param = event.getParam();
        CRCRPCService.sendMessageToCabinet(action, param, new CRCRPCService.Callback() {

            @Override
            public void onResult(JSONObject result) {
                JSONObject response = new JSONObject();
                response.put("success", true);
                response.put("data", result);
                context.sendBridgeResult(response);
            }
        });
    }

    @Override
    public void onRelease() {
        super.onRelease();
        Log.i("CRC", "H5 onRelease: ");
        bridgeContext = null;
        // The handler is static, so this removes queued OCR results for every instance, not just
        // this one.
        handler.removeMessages(9527);
    }
}
