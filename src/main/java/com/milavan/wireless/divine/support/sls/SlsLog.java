/*
 * Singleton that forwards key/value maps to an Aliyun SLS log producer client. init must run
 * first: it builds the client from a config registered with DiagnoseSDK or from DefaultSlsConfig,
 * and then sets the static isInit flag. Until that happens, upload silently drops every map.
 * addLog does nothing while client is null, so a failed init disables logging instead of throwing.
 */
package com.milavan.wireless.divine.support.sls;

import android.content.Context;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.milavan.wireless.divine.sdk.DefaultSlsConfig;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.ISlsConfigInter;

import java.util.Map;

public class SlsLog {

    private LogProducerClient client = null;
    private static SlsLog instance = new SlsLog();
    private static boolean isInit = false;
    private SlsLog(){

    }

    public static SlsLog instance() {
        return instance;
    }

    /**
     * Copies each non-null value, as a string, under its key cast to String. A non-String key
     * throws ClassCastException, which is caught and logged, so the whole map is dropped even if
     * earlier entries were already copied.
     */
    public static void upload(Map map){
        if(!SlsLog.isInit){
            return;
        }
        try {
            Log log = new Log();
            for (Object key : map.keySet()) {
                Object object = map.get(key);
                if(object!=null) {
                    log.putContent((String) key, object.toString());
                }
            }
            SlsLog.instance().addLog(log);
        } catch (Exception e) {
            android.util.Log.e("SLSLog",e.getMessage());
        }
    }

    public void addLog(Log log){
        if(client!=null){
            client.addLog(log,0);
        }
    }


    /**
     * A config from a registered ISlsConfigInter takes precedence over DefaultSlsConfig. A null
     * config leaves isInit false. Errors are caught as well as exceptions, so an Error thrown
     * while building the client also leaves the logger disabled instead of crashing.
     */
    public void init(Context context) {
        try {
            ISlsConfigInter sls = DiagnoseSDK.getSlsConfigInter();
            LogProducerConfig config;
            if(sls!=null) {
                config = sls.getSlsConfig();
            }else{
                config = DefaultSlsConfig.init(context);
            }
            if(config==null){
                android.util.Log.e("SLSLog","slsconfig is not init!");
                return;
            }
            client = new LogProducerClient(config, new LogProducerCallback() {
                @Override
                public void onCall(int errorcode, String errorMsg, String extra1, int extra2, int extra3) {
                    // Only logs the producer's result code and details at debug level; no retry or
                    // state change happens here.
                    android.util.Log.d("LogProducerCallback", String.format("%s %s %s %s %s", LogProducerResult.fromInt(errorcode), errorMsg, extra1, extra2, extra3));
                }
            });
            // isInit is static while client belongs to the instance; only the single static
            // instance is ever created, so the two stay consistent.
            isInit = true;
        }catch (Exception e){
            android.util.Log.e("SLSLog",e.getMessage());
        } catch (Error e){
            android.util.Log.e("SLSLog",e.getMessage());
        }
    }

}
