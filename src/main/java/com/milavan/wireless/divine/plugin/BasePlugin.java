/*
 * Builds diagnostic events and sends them out. basicInfo gathers time, network and device fields,
 * then the caller's trace map is merged on top. After that, pageName is given a default,
 * configured keys are blanked, and the map goes to SlsLog and, for upload, also to HunterTrack.
 * Subclasses supply the trace map and a plugin name.
 */
package com.milavan.wireless.divine.plugin;

import android.text.TextUtils;

import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.wireless.divine.plugin.util.CollectionInfoUtil;
import com.milavan.wireless.divine.plugin.util.SystemUtil;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.support.sls.SlsLog;
import com.milavan.wireless.divine.util.NetWorkUtils;
import com.ta.utdid2.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class BasePlugin {

    public static final String FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SECOND = "yyyy-MM-dd HH:mm:ss";
    /**
     * Set to the construction time. A value of 0 makes basicInfo format the current time instead.
     */
    public long eventTime = 0;

    protected BasePlugin() {
        eventTime = System.currentTimeMillis();
    }

    /**
     * Trace entries override basic fields with the same key, because putAll runs after basicInfo.
     * The trace map's eventName and pageName must be Strings or null; any other type makes the
     * casts below throw ClassCastException.
     */
    public void upload(Map traceMap) {
        Map basicInfoMap = basicInfo();
        basicInfoMap.putAll(traceMap);
        checkPageName(basicInfoMap);
        filterFiledName(basicInfoMap);

        // 上传sls
        SlsLog.upload(basicInfoMap);

        // 上传 hunter
        String eventName = (String) traceMap.get("eventName");
        // A missing or empty eventName falls back to the default event name.
        eventName = TextUtils.isEmpty(eventName) ? "event_CNWDiagnoseMonitor" : eventName;
        String pageName = (String) traceMap.get("pageName");
        // This runs after filterFiledName. So if pageName is a filtered key, the caller's page
        // name is restored for the HunterTrack event, after SlsLog.upload has already been called
        // with it blanked.
        if (!TextUtils.isEmpty(pageName)) {
            basicInfoMap.put("pageName", pageName);
        }
        HunterTrack.getInstance().hit(eventName, null, basicInfoMap);
    }

    /**
     * Prepares the map in the same way as upload, but only sends it to SlsLog.
     */
    public void uploadSls(Map traceMap) {
        Map basicInfoMap = basicInfo();
        basicInfoMap.putAll(traceMap);
        checkPageName(basicInfoMap);
        filterFiledName(basicInfoMap);
        // 上传sls
        SlsLog.upload(basicInfoMap);
    }

    /**
     * 清空配置中需要过滤的字段
     */
    public void filterFiledName(Map map) {
        // A null filter list means nothing is filtered. Only keys already in the map are touched:
        // their values become "" rather than being removed. For example, filter ["deviceId"] turns
        // deviceId into "" while other keys stay unchanged.
        String filterKeys[] = DiagnoseSDK.getFilterDataFields();
        if (filterKeys != null) {
            for (String key : filterKeys) {
                if (map.containsKey(key)) {
                    map.put(key, "");
                }
            }
        }
    }

    /**
     * pageName为空时设置默认值
     */
    public void checkPageName(Map traceMap) {
        // A missing or null pageName becomes the default constant. Any other value is replaced by
        // its toString, so an Integer 5 becomes "5".
        Object pageName = traceMap.get("pageName");
        traceMap.put("pageName", pageName != null ? pageName.toString() : "MONITOR_DEFAULT_PAGE");
    }

    /**
     * Returns a new HashMap on each call, so callers may change it freely. If time formatting
     * throws, the exception is swallowed and eventTime is left out of the map.
     */
    protected Map basicInfo() {
        Map mapResult = new HashMap();
        try {
            String.valueOf(System.currentTimeMillis());
            // With eventTime 0 the current time is used; otherwise the stored moment is used. Both
            // are formatted as yyyy-MM-dd HH:mm:ss in the default time zone.
            mapResult.put("eventTime", eventTime == 0 ? new SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SECOND).format(new Date()) : new SimpleDateFormat(FORMAT_YEAR_MONTH_DAY_HOUR_MIN_SECOND).format(new Date(eventTime)));
        } catch (Exception e) {
        }
        mapResult.put("networkType", NetWorkUtils.getNetType(DiagnoseSDK.getContext()));
        mapResult.put("deviceId", UTDevice.getUtdid(DiagnoseSDK.getContext()));
        mapResult.put("deviceModel", SystemUtil.getSystemModel());//设备型号
        mapResult.put("deviceType", SystemUtil.getDeviceBrand());//品牌名称
        mapResult.put("osName", "android");
        mapResult.put("osVersion", SystemUtil.getSystemVersion());//系统版本
        mapResult.put("locationEnable", String.valueOf(SystemUtil.isGpsOpen(DiagnoseSDK.getContext())));//是否开启gps
        // Entries from CollectionInfoUtil go in last, so they replace any fields of the same name
        // set above.
        mapResult.putAll(CollectionInfoUtil.collectInfo());
        return mapResult;
    }

    /**
     * Package-private, so a concrete subclass must be in this package.
     */
    abstract String getPluginName();
}
