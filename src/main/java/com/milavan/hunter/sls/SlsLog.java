/*
 * Keeps one process-wide SLS producer client and turns key/value maps into log records sent
 * through it. init must run first. It takes the configuration from the provider registered with
 * HunterTrack when there is one, otherwise from DefaultSlsConfig. Only when that succeeds does it
 * create the client and set the static isInit flag that gates upload. Before then, upload returns
 * at once and addLog drops records silently.
 */
package com.milavan.hunter.sls;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.Map;

public class SlsLog {

    private static SlsLog instance = new SlsLog();

    public static SlsLog instance() {
        return instance;
    }

    private SlsLog() {
    }

    private LogProducerClient client = null;

    public void addLog(Log log) {
        if (client != null) {
            client.addLog(log, 0);
        }
    }


    /**
     * Each non-null value is serialized with fastjson, so the map {"id": 7, "name": "a", "x":
     * null} gives content id=7 and name="a" with its quotes kept, while x is skipped. Exceptions
     * are logged, not thrown.
     */
    public static void upload(Map<String, Object> map) {
        if (!SlsLog.isInit) return;
        try {
            Log log = new Log();
            for (String key : map.keySet()) {
                Object obj = map.get(key);
                if (obj == null) continue;
                log.putContent(key, JSONObject.toJSONString(obj));
            }
            SlsLog.instance().addLog(log);
        } catch (Exception throwable) {
            android.util.Log.e("SLSLog", throwable.getMessage());
        }
    }


    private static boolean isInit = false;


    public void init(Context context) {
        try {
            ISlsConfigInter iSlsConfigInter = HunterTrack.getInstance().getSlsConfigInter();
            LogProducerConfig logProducerConfig = null;
            if (iSlsConfigInter != null)
                logProducerConfig = iSlsConfigInter.getSlsConfig();
            else logProducerConfig = DefaultSlsConfig.init(context);
            if (logProducerConfig == null) {
                android.util.Log.e("SLSLog", "slsconfig is not init!");
                return;
            }
            // The callback only writes each send result to the debug log, decoding respCode
            // through LogProducerResult.
            client = new LogProducerClient(logProducerConfig, new LogProducerCallback() {
                @Override
                public void onCall(int respCode, String errorMessage, String requestId, int rawSize, int compressedSize) {
                    android.util.Log.d("LogProducerCallback", String.format("%s %s %s %s %s",
                            LogProducerResult.fromInt(respCode),
                            errorMessage,
                            requestId,
                            rawSize,
                            compressedSize));
                }
            });
            // The flag is set only after the client exists, so upload never sees it true while the
            // client is still null.
            isInit = true;
        } catch (Exception throwable) {
            android.util.Log.e("SLSLog", throwable.getMessage());
        } catch (Error throwable) {
            android.util.Log.e("SLSLog", throwable.getMessage());
        }
    }
}
