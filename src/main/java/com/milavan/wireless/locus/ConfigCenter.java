/*
 * Keeps the location tracking and report intervals in step with remote configuration. sync
 * registers a CDSS listener for the topic "trail_sdk_config" and then initialises that topic. Each
 * update's first row is parsed as JSON and passed through the private updateConfig, which selects
 * the block for this SDK's topic or falls back to "trail_default" and passes both intervals to
 * LiveTrackingService.updateConfig. The public overload stores the intervals in the
 * SharedPreferences file "sp_locus_config", and the getters read them back, defaulting to 10 and
 * 60 when nothing has been stored.
 */
package com.milavan.wireless.locus;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.DataUpdateListener;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCenter {

    private static final String TAG = "ConfigCenter";
    private static final String SP_LOCUS_CONFIG = "sp_locus_config";
    private static final String CONFIG_TRACK_INTERVAL = "location_track_interval";
    private static final String CONFIG_REPORT_INTERVAL = "location_report_interval";
    private static final String DEFAULT_CONFIG_KEY = "trail_default";

    public static final int DEFAULT_TRACK_INTERVAL = 10;
    public static final int DEFAULT_REPORT_INTERVAL = 60;

    public static void sync(){
        //需要手动添加topic
        CDSS.addDataUpdateListener("trail_sdk_config", new DataUpdateListener() {
            @Override
            public void onUpdate(String topic, UpdateInfoDO updateInfoDO) {
                // Each failure case (null update, empty row list, empty data, bad JSON) is only
                // logged, and the previous intervals stay in effect.
                if(updateInfoDO == null){
                    LogUtil.e(TAG,"配置同步异常,updateInfoDO为空");
                }else{
                    if(updateInfoDO.getChildList() != null && updateInfoDO.getChildList().size() != 0){
                        // Only the first child row is applied; any later rows in the same update
                        // are ignored.
                        DataRowDO newestDataRowDO = updateInfoDO.getChildList().get(0);
                        if(newestDataRowDO != null && !TextUtils.isEmpty(newestDataRowDO.data)){
                            try{
                                LogUtil.i(TAG,"轨迹location 更新配置 ------> trail_sdk_config: " + newestDataRowDO.data);
                                // A null application context makes updateConfig do nothing, and
                                // missing keys raise JSONException, which is caught below.
                                updateConfig(ApplicationUtil.getApplication(), newestDataRowDO.data);
                            }catch (JSONException e){
                                LogUtil.e(TAG,"配置同步异常,json解析错误");
                            }
                        }else{
                            LogUtil.e(TAG,"配置同步异常,data为空");
                        }
                    }else{
                        LogUtil.e(TAG,"配置同步异常,updateInfoDO.getChildList()为空");
                    }
                }
            }
        });
        CDSS.initTopics("trail_sdk_config");
    }

    /**
     * For data
     * {"trail_default":{"location_track_interval":10,"location_report_interval":60},"x":{...}} and
     * an SDK topic "x", the "x" block is used. An empty topic, or one absent from the JSON,
     * selects "trail_default" instead. If the chosen block or either interval key is missing, a
     * JSONException is thrown before anything is updated.
     */
    private static void updateConfig(Context context, String data) throws JSONException{
        if(context != null){
            JSONObject json = new JSONObject(data);
            String sdkTopic = LocusConfig.getTopic(context);

            int trackInterval;
            int reportInterval;
            if(TextUtils.isEmpty(sdkTopic) || !json.has(sdkTopic)){
                json = json.getJSONObject(DEFAULT_CONFIG_KEY);
                trackInterval = json.getInt(CONFIG_TRACK_INTERVAL);
                reportInterval = json.getInt(CONFIG_REPORT_INTERVAL);
            }else{
                json = json.getJSONObject(sdkTopic);
                trackInterval = json.getInt(CONFIG_TRACK_INTERVAL);
                reportInterval = json.getInt(CONFIG_REPORT_INTERVAL);
            }
            LiveTrackingService.updateConfig(context,trackInterval,reportInterval);
        }
    }

    /**
     * Writes both values in one editor commit with apply(), so readers in this process see them at
     * once while the disk write happens asynchronously.
     */
    public static void updateConfig(Context context, int trackInterval, int reportInterval){
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putInt(CONFIG_TRACK_INTERVAL,trackInterval)
                .putInt(CONFIG_REPORT_INTERVAL,reportInterval).apply();
    }

    /**
     * Returns DEFAULT_TRACK_INTERVAL (10) until a value has been stored.
     */
    public static int getTrackInterval(Context context){
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return sp.getInt(CONFIG_TRACK_INTERVAL,DEFAULT_TRACK_INTERVAL);
    }

    public static int getReportInterval(Context context){
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return sp.getInt(CONFIG_REPORT_INTERVAL,DEFAULT_REPORT_INTERVAL);
    }
}
