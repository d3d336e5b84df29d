/*
 * Subscribes to the trail_order_dispatch_up topic through CDSS and turns each pushed configuration
 * into track and report intervals for LiveTrackingService. sync registers the shared static
 * listener and then initialises the topic. Each update passes through onUpdateHandle, which checks
 * the payload, and then updateConfig, which parses the JSON and picks the intervals. Any interval
 * not present in the payload keeps its CNConfig default.
 */
package com.milavan.wireless.transfer.locus.dorado;

import android.content.Context;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.DataUpdateListener;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.locus.config.CNConfig;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态参数配置
 */
public class CDSSReflectionConfigCenter {
    private final static String TAG = CDSSReflectionConfigCenter.class.getSimpleName();

    private static final String CLS_CDSS_NAME = "com.milavan.wireless.cdss.CDSS";
    private static final String CLS_UPDATEINFODO = "com.milavan.wireless.cdss.data.UpdateInfoDO";
    private static final String CLS_UPDATEINFODO_V2 = "com.milavan.wireless.cdss.protocol.model.UpdateInfoDO";
    private static final String METHOD_ADD_DATA_UPDATE_LISTENER = "addDataUpdateListener";
    private static final String CALLBACK_UPDATE = "com.milavan.wireless.cdss.DataUpdateListener";
    private static final String METHOD_INIT_TOPICS = "initTopics";

    private static final String DEFAULT_CONFIG_KEY = "trail_default";
    private static final String CONFIG_TRACK_INTERVAL = "location_track_interval";
    private static final String CONFIG_REPORT_INTERVAL = "location_report_interval";

    /**
     * One static listener instance is shared by every sync call.
     */
    private static DataUpdateListener updateListener = new DataUpdateListener() {
        @Override
        public void onUpdate(String s, UpdateInfoDO updateInfoDO) {
            onUpdateHandle(s, updateInfoDO);
        }
    };

    /**
     * 请求轨迹配置
     */
    public static void sync() {
        LogUtil.d(TAG, "请求配置");
        // Registering first puts the listener in place before the topic is initialised.
        CDSS.addDataUpdateListener("trail_order_dispatch_up", updateListener);
        CDSS.initTopics("trail_order_dispatch_up");
    }

    /**
     * Throws JSONException when configuration is not a JSON object or a present interval is not an
     * int. A null context ends the call before any parsing.
     */
    private static void updateConfig(Context context, String configuration) throws JSONException {
        if (context == null) {
            return;
        }
        JSONObject configurationJson = new JSONObject(configuration);

        int defaultTrackInterval = CNConfig.getDefaultTrackInterval();
        int defaultReportInterval = CNConfig.getDefaultReportInterval();

        // The topic's own section takes priority over trail_default, and when both are present
        // only the topic section is read. A key missing inside the chosen section keeps its
        // CNConfig default. For example, {"trail_default":{"location_track_interval":5}} gives a
        // track interval of 5 and the default report interval.
        if (!StringUtils.isBlank("trail_order_dispatch_up") && configurationJson.has("trail_order_dispatch_up")) {
            JSONObject detectorJson = configurationJson.getJSONObject("trail_order_dispatch_up");
            if (detectorJson.has(CONFIG_TRACK_INTERVAL)) {
                defaultTrackInterval = detectorJson.getInt(CONFIG_TRACK_INTERVAL);
            }
            if (detectorJson.has(CONFIG_REPORT_INTERVAL)) {
                defaultReportInterval = detectorJson.getInt(CONFIG_REPORT_INTERVAL);
            }
        } else if (configurationJson.has(DEFAULT_CONFIG_KEY)) {
            JSONObject defaultJson = configurationJson.getJSONObject(DEFAULT_CONFIG_KEY);
            if (defaultJson.has(CONFIG_TRACK_INTERVAL)) {
                defaultTrackInterval = defaultJson.getInt(CONFIG_TRACK_INTERVAL);
            }
            if (defaultJson.has(CONFIG_REPORT_INTERVAL)) {
                defaultReportInterval = defaultJson.getInt(CONFIG_REPORT_INTERVAL);
            }
        }
        // Called even when neither section exists, in which case the CNConfig defaults are pushed.
        LiveTrackingService.updateConfig(context, defaultTrackInterval, defaultReportInterval);
    }

    /**
     * Only the first row of childList is used. A null info object, an empty list, a null row or
     * blank data is logged and skipped, and a parse failure is logged rather than rethrown.
     */
    private static void onUpdateHandle(String s, UpdateInfoDO updateInfoDO) {
        if (updateInfoDO == null) {
            LogUtil.e(TAG, "配置同步异常,updateInfoDO为空");
        } else if (updateInfoDO.childList == null || updateInfoDO.childList.size() == 0) {
            LogUtil.e(TAG, "配置同步异常,updateInfoDO.getChildList()为空");
        } else {
            DataRowDO dataRowDO = updateInfoDO.childList.get(0);
            if (dataRowDO == null || StringUtils.isBlank(dataRowDO.data)) {
                LogUtil.e(TAG, "配置同步异常,data为空");
            } else {
                try {
                    updateConfig(ApplicationUtil.getApplication(), dataRowDO.data);
                    LogUtil.d(TAG, "配置成功");
                } catch (JSONException e) {
                    LogUtil.e(TAG, "配置同步异常,json解析错误");
                }
            }
        }
    }

}
