/*
 * Collects the metrics of one location request and converts them into an OnceLog named
 * "AP_LOCATION_PERFORMANCE". The constructor gives every field a default and reads the current
 * network QoS level, so that value reflects the moment the object is created. Callers then set the
 * fields they know and call toEvent once the request ends. toEvent copies each value into a log
 * field chosen by position rather than by name. It also decodes the locate source into a text rule
 * and writes the location encrypted or as plain coordinates, depending on the CacheConfig switch.
 */
package com.alipay.mobilelbs.biz.core.result;

import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.encrypt.Wrapper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobilelbs.biz.core.log.BehaviorLog;
import com.alipay.mobilelbs.biz.core.log.OnceLog;
import com.alipay.mobilelbs.biz.util.CacheConfig;
import com.amap.api.location.AMapLocation;

public final class PerformanceInfo {
    public int retryCount;
    public int locateSource;
    public int retCode;

    /**
     * Stays -1 until set, and is passed to the log as a number.
     */
    public int netType;

    /**
     * QoS level read at construction, or -1 if the read fails.
     */
    public int qosLevel;
    public long qosBeginMillis;
    public long qosEndMillis;
    public String sessionTag ;

    public String locationFlag ;
    public String locationVersion ;
    public String sourceName ;
    public String mode ;
    public String rpcFlag ;
    public String regeoFlag ;
    public String callFlag ;
    public String bizExtra ;
    public String timeoutFlag ;
    public String detailA ;
    public String detailB ;
    public String cacheHit ;
    public String gpsHit ;
    public boolean isOnce ;
    public long costMillis ;
    public long overTimeMillis ;
    public String resultFlagText ;
    public long rpcMillis ;
    public long regeoMillis ;
    public String regeoCache ;
    public boolean networkOk ;
    public String wifiFlag ;
    public String wifiInfo ;
    public String gpsOpen ;
    public String lbsDetail ;
    public String backgroundFlag ;
    public String cellCount ;
    public String wifiCount ;
    public String cityName ;
    public String adCodeText ;
    public String poiName ;
    public String aoiName ;
    public String roadName ;
    public String addressText ;
    public String poiId ;
    public String locationSuccess ;
    public String locationType ;
    public long cacheTimeMillis ;
    public String cellFlag ;
    public String wifiSsid ;
    public String wifiBssid ;
    /**
     * startMillis and endMillis start at -1 as an unset marker and are logged as that text.
     */
    public long startMillis ;
    public long endMillis ;
    public LBSLocation lbsLocation;
    public AMapLocation amapLocation;

    public PerformanceInfo() {
        retryCount = 0;
        callFlag = "F";
        timeoutFlag = "";
        detailA = "";
        detailB = "";
        cacheHit = "F";
        gpsHit = "F";
        isOnce = false;
        costMillis = 0;
        overTimeMillis = 0;
        resultFlagText = "T";
        rpcMillis = 0;
        regeoMillis = 0;
        locateSource = 0;
        regeoCache = "";
        retCode = 0;
        networkOk = true;
        netType = -1;
        wifiFlag = "F";
        wifiInfo = "";
        gpsOpen = "F";
        lbsDetail = "";
        backgroundFlag = "F";
        cellCount = "0";
        wifiCount = "0";
        cityName = "";
        adCodeText = "";
        poiName = "";
        aoiName = "";
        roadName = "";
        addressText = "";
        poiId = "";
        locationSuccess = "F";
        locationType = "1";
        cacheTimeMillis = 0;
        cellFlag = "F";
        wifiSsid = "";
        wifiBssid = "";
        startMillis = -1;
        endMillis = -1;

        this.sessionTag = "";
        this.locationFlag = "F";
        this.locationVersion = "1";
        this.sourceName = "lbs";
        this.mode = "F";
        this.rpcFlag = "F";
        this.regeoFlag = "F";
        this.bizExtra = "";
        // A failure of the QoS service must not stop the object from being built, so it is caught
        // and stored as -1.
        try {
            this.qosLevel = AlipayQosService.getInstance().getQosLevel();
        } catch (Throwable e) {
            this.qosLevel = -1;
            LoggerFactory.getTraceLogger().error("qosLevelBegin", "error=" + e);
        }
        this.qosBeginMillis = -1;
        this.qosEndMillis = -1;
    }

    public final BehaviorLog toEvent() {
        OnceLog onceLog = new OnceLog("AP_LOCATION_PERFORMANCE");
        onceLog.businessCaller = this.sessionTag;
        onceLog.isH5 = this.locationFlag;
        onceLog.errorCode = this.detailA;
        onceLog.locatingInterval = String.valueOf(this.costMillis);
        onceLog.bizSuccess = this.cacheHit;
        onceLog.locationMode = this.sourceName;
        onceLog.isContinuous = this.mode;
        onceLog.reGeoCodeSuccess = this.callFlag;
        onceLog.isRectify = this.rpcFlag;
        onceLog.isCompensation = this.regeoFlag;
        onceLog.serviceType = this.locationVersion;
        onceLog.reGeoCodeMode = this.bizExtra;
        onceLog.reGeoCodeLevel = String.valueOf(this.retryCount);
        onceLog.reGeoCodeAdcode = this.timeoutFlag;
        onceLog.totalInterval = String.valueOf(this.overTimeMillis);
        onceLog.sdkFlag = this.gpsHit;
        onceLog.isTimeout = this.isOnce ? "T" : "F";
        onceLog.aMapLocation = this.amapLocation;
        onceLog.isService = this.resultFlagText;
        onceLog.timeoutValue = String.valueOf(this.regeoMillis);
        onceLog.cacheTimeValue = String.valueOf(this.rpcMillis);
        onceLog.wifiErrorcode = this.detailB;
        onceLog.pageUrl = this.regeoCache;
        onceLog.requestSource = this.retCode;
        onceLog.requestMode = this.netType;
        // Booleans become "T"/"F" text for the log.
        onceLog.requestInMainThread = this.networkOk ? "T" : "F";
        onceLog.isGpsCompensation = this.wifiFlag;
        onceLog.gpsCompensationErrorCode = this.wifiInfo;
        onceLog.isResidentCompensation = this.gpsOpen;
        onceLog.residentCompensationErrorCode = this.lbsDetail;
        // Both helpers write only log fields that the surrounding assignments do not touch, so
        // their place in this sequence does not change the result.
        fillLocateSource(onceLog);
        fillLocation(onceLog);
        onceLog.isActiveCache = this.backgroundFlag;
        // Cell and Wi-Fi counts are joined with "_", so cellCount "3" and wifiCount "12" give
        // "3_12".
        onceLog.permissionCheck = this.cellCount + "_" + this.wifiCount;
        // These address fields are public and may be set to null, so null is logged as "".
        onceLog.province = this.cityName == null ? "" : this.cityName;
        onceLog.provinceAdCode = this.adCodeText == null ? "" : this.adCodeText;
        onceLog.city = this.poiName == null ? "" : this.poiName;
        onceLog.cityAdCode = this.aoiName == null ? "" : this.aoiName;
        onceLog.district = this.roadName == null ? "" : this.roadName;
        onceLog.districtAdCode = this.addressText == null ? "" : this.addressText;
        onceLog.fromFence = this.poiId;
        onceLog.locationSuccess = this.locationSuccess;
        onceLog.triggerNode = this.locationType;
        onceLog.timeoutCallbackValue = String.valueOf(this.cacheTimeMillis);
        onceLog.homeCompensation = this.cellFlag;
        onceLog.lbsTriggerMode = this.wifiSsid;
        onceLog.latLoncacheFrom = this.wifiBssid;
        onceLog.wifiLocationSpendTime = String.valueOf(this.startMillis);
        onceLog.regeoSpendTime = String.valueOf(this.endMillis);
        onceLog.qosLevelBegin = String.valueOf(this.qosLevel);
        onceLog.wifiThreadSpendTime = String.valueOf(this.qosBeginMillis);
        onceLog.regeoThreadSpendTime = String.valueOf(this.qosEndMillis);

        return onceLog;
    }

    /**
     * Turns locateSource into a text rule. Known codes map to fixed names, and the sums pair a
     * location part with a regeo part, so 33 = 1 + 32 gives "location_cache_regeo_rpc". Any other
     * code, including the default 0, is written as its number, for example "0".
     */
    private void fillLocateSource(OnceLog onceLog) {
        switch (this.locateSource) {
            case 1:
                onceLog.requestRule = "location_cache";
                break;
            case 2:
                onceLog.requestRule = "location_rpc";
                break;
            case 16:
                onceLog.requestRule = "regeo_cache";
                break;
            case 17:
                onceLog.requestRule = "location_cache_regeo_cache";
                break;
            case 18:
                onceLog.requestRule = "location_rpc_regeo_cache";
                break;
            case 32:
                onceLog.requestRule = "regeo_rpc";
                break;
            case 33:
                onceLog.requestRule = "location_cache_regeo_rpc";
                break;
            case 34:
                onceLog.requestRule = "location_rpc_regeo_rpc";
                break;
            default:
                onceLog.requestRule = String.valueOf(this.locateSource);
                break;
        }
    }

    /**
     * Writes the accuracy, time and position of the converted location. With no location every
     * field is "". Otherwise the position goes out either as one encrypted "longitude_latitude"
     * string or as separate plain latitude and longitude, never both.
     */
    private void fillLocation(OnceLog onceLog) {
        if (this.lbsLocation == null) {
            onceLog.latitude = "";
            onceLog.longitude = "";
            onceLog.horizontalAccuracy = "";
            onceLog.timestamp = "";
            onceLog.encryptLocation = "";
            return;
        }
        onceLog.horizontalAccuracy = String.valueOf(this.lbsLocation.getAccuracy());
        onceLog.timestamp = String.valueOf(this.lbsLocation.getLocationtime());
        // A switch value of 1 skips encryption and writes plain coordinates.
        boolean isDiscard = CacheConfig.getPlainLocationLogSwitch() == 1;
        // plain coordinates are written when encryption is switched off or yields nothing
        boolean writePlain = true;
        if (!isDiscard) {
            // Longitude comes first in the text to encrypt, so 120.1 and 30.2 become "120.1_30.2"
            // before encryption.
            String miscEncrypt = Wrapper.miscEncrypt(this.lbsLocation.getLongitude() + "_" + this.lbsLocation.getLatitude());
            if (!TextUtils.isEmpty(miscEncrypt)) {
                onceLog.latitude = "";
                onceLog.longitude = "";
                onceLog.encryptLocation = miscEncrypt;
                writePlain = false;
            }
        }
        if (writePlain) {
            onceLog.encryptLocation = "";
            onceLog.latitude = String.valueOf(this.lbsLocation.getLatitude());
            onceLog.longitude = String.valueOf(this.lbsLocation.getLongitude());
        }
    }
}
