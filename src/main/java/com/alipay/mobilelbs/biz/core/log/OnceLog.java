/*
 * Single-location request record. log() runs LbsBaseLog's shared fields, then adds the request's
 * result, timing, compensation, reverse-geocode, permission, device and network details as ext
 * params. Each branch emits the event once, tagged with a footprint value chosen from the two
 * timing fields. Afterwards it echoes seed id, caller, total time, success and all ext params to
 * the trace log. Location type, detail and GPS status are derived from the attached AMapLocation
 * through LBSLogUtil.
 */
package com.alipay.mobilelbs.biz.core.log;

import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.util.MonitorUtils;
import com.alipay.mobile.monitor.util.NetUtils;
import com.alipay.mobilelbs.biz.core.logutil.LBSLogUtil;
import com.amap.api.location.AMapLocation;

public final class OnceLog extends LbsBaseLog {
    public String latitude;
    public String longitude;
    public String horizontalAccuracy;
    public String locationMode;
    public String isContinuous; //是否是持续定位
    public String isService; //是否是服务调用
    public String reGeoCodeSuccess;
    public String reGeoCodeMode;
    public String reGeoCodeLevel;
    public String reGeoCodeAdcode;
    public String cacheTimeValue; //缓存超时
    public String timeoutValue; //定位超时
    public String timestamp; //定位时间戳
    public String requestRule; //请求规则
    public String sdkFlag;
    public String isTimeout;
    public String serviceType;
    public String pageUrl; //页面来源
    /**
     * Sent as decimal text via String.valueOf, so an unset value logs as "0"; requestMode below is
     * handled the same way.
     */
    public int requestSource; //请求来源
    public String requestInMainThread; //请求线程
    public int requestMode; //请求模式
    public String isActiveCache;//是否启用缓存
    public String permissionCheck; //系统权限校验
    public String timeoutCallbackValue; //超时回调结果
    public String homeCompensation; //home页是否启用补偿控制
    public String lbsTriggerMode; //lbs触发方式
    public String triggerNode;//触发节点
    public String latLoncacheFrom;//缓存经纬度触发，缓存来源
    /**
     * Sent as its own ext param, separate from bizSuccess, which goes into param3.
     */
    public String locationSuccess;
    public String wifiLocationSpendTime;//wifi定位耗时
    public String regeoSpendTime; //逆地址耗时
    public String qosLevelBegin; //开始定位时的网络质量
    public String isRectify;//是否进行漂移校验
    public String isCompensation;
    public String isGpsCompensation;
    public String isResidentCompensation;
    public String wifiErrorcode;
    public String gpsCompensationErrorCode;
    public String residentCompensationErrorCode;
    public String wifiThreadSpendTime;
    public String regeoThreadSpendTime;
    /**
     * Holds the total time as decimal text. It becomes param2 of the event and, together with
     * locatingInterval, picks the footprint value, so a non-numeric value yields footprint "3".
     */
    public String totalInterval;
    public String province;
    public String provinceAdCode;
    public String city;
    public String cityAdCode;
    public String district;
    public String districtAdCode;
    public String fromFence; //因围栏请求定位
    /**
     * Handed to LBSLogUtil for locationType, locationDetail and gpsStatus. It stays null unless
     * the caller sets it, and what those helpers return for null is up to them.
     */
    public AMapLocation aMapLocation;
    public OnceLog(String seedId) {
        super(seedId);
    }
    @Override
    public final void log() {
        // This must come first: it sets the behaviour product and base ext params, which then go
        // out with this event.
        super.log();
        behavor.setSeedID(seedId);
        behavor.setParam1(businessCaller);
        // Param2 carries totalInterval here, unlike ContinuousLog, which puts locatingInterval
        // there; in this record locatingInterval is added as an ext param below.
        behavor.setParam2(totalInterval);
        behavor.setParam3(bizSuccess);
        behavor.addExtParam("latitude", latitude);
        behavor.addExtParam("longitude", longitude);
        behavor.addExtParam("timestamp", timestamp);
        behavor.addExtParam("horizontalAccuracy", horizontalAccuracy);
        behavor.addExtParam("locationmode", locationMode);
        // The key text is kept exactly as written, because renaming it changes the field name in
        // every emitted event.
        behavor.addExtParam("iscontinius", isContinuous);
        
        behavor.addExtParam("locatingInterval", locatingInterval);
        behavor.addExtParam("isRectify", isRectify);
        behavor.addExtParam("isCompensation", isCompensation);
        behavor.addExtParam("isGpsCompensation", isGpsCompensation);
        behavor.addExtParam("isResidentCompensation", isResidentCompensation);
        behavor.addExtParam("wifiErrorcode", wifiErrorcode);
        behavor.addExtParam("gpsCompensationErrorCode", gpsCompensationErrorCode);
        behavor.addExtParam("residentCompensationErrorCode", residentCompensationErrorCode);
        behavor.addExtParam("serviceType", serviceType);
        behavor.addExtParam("cacheTimeValue", cacheTimeValue);
        behavor.addExtParam("timeoutValue", timeoutValue);
        behavor.addExtParam("reGeoCodeSuccess", reGeoCodeSuccess);
        behavor.addExtParam("reGeoCodeMode", reGeoCodeMode);
        behavor.addExtParam("reGeoCodeLevel", reGeoCodeLevel);
        behavor.addExtParam("reGeoCodeAdcode", reGeoCodeAdcode);
        behavor.addExtParam("requestRule", requestRule);
        behavor.addExtParam("sdkFlag", sdkFlag);
        behavor.addExtParam("isTimeout", isTimeout);
        behavor.addExtParam("isService", isService);
        // These three values are computed from the AMapLocation when log() runs.
        behavor.addExtParam("locationType", LBSLogUtil.getLocationType(aMapLocation));
        behavor.addExtParam("locationDetail", LBSLogUtil.getLocationDetail(aMapLocation));
        behavor.addExtParam("gpsStatus", LBSLogUtil.getGpsStatus(aMapLocation));
        
        //LBS权限
        behavor.addExtParam("appPermission", LBSCommonUtil.isAppPermissionOPen() ? "T" : "F");
        // Permission and location-switch states are read when log() runs, not when the request was
        // made, and are recorded as "T" or "F" like appPermission above.
        behavor.addExtParam("appFinePermission", LBSCommonUtil.hasFineLocationPermissionForLog() ? "T" : "F");
        behavor.addExtParam("locationServiceStatus", LBSCommonUtil.isGpsSwitchOPen() ? "T" : "F");
        behavor.addExtParam("ssid", LBSLogUtil.getSsid());
        behavor.addExtParam("cellInfoState", LBSLogUtil.getCellInfoState());
        behavor.addExtParam("qosLevel", LBSLogUtil.getQosLevel2());
        behavor.addExtParam("mcc", LBSLogUtil.getMcc());
        // Device properties come from the logging framework's device property object on each call.
        behavor.addExtParam("romVersion", LoggerFactory.getDeviceProperty().getRomVersion());
        behavor.addExtParam("phoneBrand", LoggerFactory.getDeviceProperty().getBrandName());
        behavor.addExtParam("displayId", LoggerFactory.getDeviceProperty().getDisplayID());
        behavor.addExtParam("phoneFinger", LoggerFactory.getDeviceProperty().getFingerPrint());
        // This network value comes from NetUtils and is separate from the netType that LbsBaseLog
        // already added.
        behavor.addExtParam("network", NetUtils.getNetworkTypeOptimized());
        behavor.addExtParam("pageUrl", pageUrl);
        behavor.addExtParam("requestSource", String.valueOf(requestSource));
        
        behavor.addExtParam("requestInMainThread", requestInMainThread);
        behavor.addExtParam("requestMode", String.valueOf(requestMode));
        
        behavor.addExtParam("isActiveCache", isActiveCache);
        behavor.addExtParam("permissionCheck", permissionCheck);
        behavor.addExtParam("province", province);
        behavor.addExtParam("provinceAdCode", provinceAdCode);
        behavor.addExtParam("city", city);
        behavor.addExtParam("cityAdCode", cityAdCode);
        behavor.addExtParam("district", district);
        behavor.addExtParam("districtAdCode", districtAdCode);
        behavor.addExtParam("fromFence", fromFence);
        behavor.addExtParam("locationSuccess", locationSuccess);
        behavor.addExtParam("triggerNode", triggerNode);
        behavor.addExtParam("timeoutCallbackValue", timeoutCallbackValue);
        behavor.addExtParam("homeCompensation", homeCompensation);
        behavor.addExtParam("lbsTriggerMode", lbsTriggerMode);
        behavor.addExtParam("latLoncacheFrom", latLoncacheFrom);
        behavor.addExtParam("wifiLocationSpendTime", wifiLocationSpendTime);
        behavor.addExtParam("regeoSpendTime", regeoSpendTime);
        behavor.addExtParam("qosLevelBegin", qosLevelBegin);
        behavor.addExtParam("wifiThreadSpendTime", wifiThreadSpendTime);
        behavor.addExtParam("regeoThreadSpendTime", regeoThreadSpendTime);
        
        // 根据耗时范围记录footprint后埋点
        if (TextUtils.isEmpty(locatingInterval) || TextUtils.isEmpty(totalInterval)) {
            // When either timing string is null or empty, the event is tagged footprint "4"
            // without any parsing. For example, locatingInterval "" gives 4 even if totalInterval
            // is "500".
            LoggerFactory.getTraceLogger().info(logTag, "isCompensation=" + isCompensation + ", errorcode=" + errorCode + ",wifierrorcode=" + wifiErrorcode);
            behavor.addExtParam("footprint", "4");
            LoggerFactory.getBehavorLogger().event(null, behavor);  //埋点
        } else {
            try {
                // Both strings must parse as decimal longs. Text such as "1.5" or " 200" throws
                // NumberFormatException and lands in the catch with footprint "3".
                long locationInterval = Long.parseLong(locatingInterval); //定位间隔
                long totalIntervalLong = Long.parseLong(totalInterval); //总时间
                // Footprint "1" needs locatingInterval in [0, 31000) and totalInterval in [0,
                // 76000); anything else gives "2". For example, 30999 and 75999 give 1, while
                // 31000 and 500 give 2, as does -1 for either value.
                if (locationInterval < 0 || locationInterval >= 31000L || totalIntervalLong < 0 || totalIntervalLong >= 76000L) {
                    behavor.addExtParam("footprint", "2");
                    LoggerFactory.getBehavorLogger().event(null, behavor);  //埋点
                    LoggerFactory.getTraceLogger().info(logTag, "lbs_mdap_once: 为什么走到a不埋点，求好心人把我丢给阿木");
                } else {
                    LoggerFactory.getTraceLogger().info(logTag, "isCompensation=" + isCompensation + ", errorcode=" + errorCode + ",wifierrorcode=" + wifiErrorcode);
                    behavor.addExtParam("footprint", "1");
                    LoggerFactory.getBehavorLogger().event(null, behavor);  //埋点
                }
            } catch (Throwable e) {
                // The catch still emits the event, tagged "3", so a parse failure does not drop
                // the record.
                behavor.addExtParam("footprint", "3");
                LoggerFactory.getBehavorLogger().event(null, behavor);  //埋点
                LoggerFactory.getTraceLogger().error(logTag, "lbs_mdap_once: 为什么走到b不埋点，求好心人把我丢给阿木", e);
            }
        }
        
        //本地打印
        StringBuilder sb = new StringBuilder("lbs_mdap_once");
        // The trace echo runs after the event in every branch and includes the footprint ext param
        // chosen above.
        sb.append(", seedID: ").append(seedId);
        sb.append(", businessCaller: ").append(businessCaller);
        sb.append(", totalInterval: ").append(totalInterval);
        sb.append(", bizSuccess: ").append(bizSuccess);
        MonitorUtils.fillBufferWithParams(sb, behavor.getExtParams(), null);
        LoggerFactory.getTraceLogger().info(logTag, sb.toString());
    }
}
