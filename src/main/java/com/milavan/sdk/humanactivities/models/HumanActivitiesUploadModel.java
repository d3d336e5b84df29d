/*
 * Upload payload for a detected behavior, such as going up or down stairs, holding position,
 * relative height, collection time and a free-form extendInfo JSON map. The constructors chain
 * down to the five-argument one and leave lon and lat at 0. buildData assembles a full payload: it
 * reads a height record and the track data between two times from the shared HumanActivitiesData
 * instance, adds device and app details, and copies HumanActivitiesConfig.customData. It then
 * fills in GPS status and location from the AMap and Locus providers, skipping any provider that
 * throws.
 */
package com.milavan.sdk.humanactivities.models;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.sdk.humanactivities.HumanActivitiesConfig;
import com.milavan.sdk.humanactivities.HumanActivitiesData;
import com.milavan.sdk.humanactivities.utils.BaseUtils;
import com.milavan.sdk.humanactivities.utils.LocationUtils;
import com.milavan.sdk.humanactivities.utils.LogUtil;
import com.milavan.sdk.humanactivities.utils.PhoneUtils;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;

import java.io.Serializable;
import java.util.List;

public class HumanActivitiesUploadModel implements Serializable {

    /**
     * 上楼
     */
    public static final String BEHAVIOR_UPSTAIRS = "Upstairs";
    /**
     * 下楼
     */
    public static final String BEHAVIOR_DOWNSTAIRS = "Downstairs";
    /**
     * 持续采集模式
     */
    public static final String BEHAVIOR_TRACK = "track";

    /**
     * {@link HumanActivitiesUploadModel#BEHAVIOR_DOWNSTAIRS}
     * {@link HumanActivitiesUploadModel#BEHAVIOR_UPSTAIRS}
     */
    public String behavior;
    /**
     * GPS状态
     */
    public String gpsStatus;

    /**
     * 经度
     */
    public double lon;
    /**
     * 纬度
     */
    public double lat;
    /**
     * 相对高度
     */
    public double relativeHeight;
    /**
     * 数据采集时间
     */
    public long collectTime;

    /**
     * Created lazily by addExtendInfo, it stays null until the first key is added unless a
     * constructor supplies one.
     */
    public JSONObject extendInfo;


    /**
     * @param behavior       {@link HumanActivitiesUploadModel#behavior}
     * @param relativeHeight {@link HumanActivitiesUploadModel#relativeHeight}
     * @param timestamp      {@link HumanActivitiesUploadModel#collectTime}
     */
    public HumanActivitiesUploadModel(String behavior, double relativeHeight, long timestamp) {
        // gpsStatus and extendInfo start null through this chain.
        this(behavior, relativeHeight, timestamp, null);
    }

    /**
     * @param behavior       {@link HumanActivitiesUploadModel#behavior}
     * @param relativeHeight {@link HumanActivitiesUploadModel#relativeHeight}
     * @param timestamp      {@link HumanActivitiesUploadModel#collectTime}
     * @param extendInfo     {@link HumanActivitiesUploadModel#extendInfo}
     */
    public HumanActivitiesUploadModel(String behavior, double relativeHeight, long timestamp, JSONObject extendInfo) {
        this(behavior,
                null,
                relativeHeight,
                timestamp,
                extendInfo);
    }

    /**
     * @param behavior       {@link HumanActivitiesUploadModel#behavior}
     * @param gpsStatus      {@link HumanActivitiesUploadModel#gpsStatus}
     * @param relativeHeight {@link HumanActivitiesUploadModel#relativeHeight}
     * @param timestamp      {@link HumanActivitiesUploadModel#collectTime}
     * @param extendInfo     {@link HumanActivitiesUploadModel#extendInfo}
     */
    public HumanActivitiesUploadModel(String behavior, String gpsStatus, double relativeHeight, long timestamp, JSONObject extendInfo) {
        this.behavior = behavior;
        this.gpsStatus = gpsStatus;
        this.relativeHeight = relativeHeight;
        this.collectTime = timestamp;
        this.extendInfo = extendInfo;
    }

    /**
     * 添加扩展信息
     *
     * @param key   键
     * @param value 值
     */
    public void addExtendInfo(String key, Object value) {
        // A map passed to a constructor is written into directly, so the caller's object also sees
        // the added keys.
        if (this.extendInfo == null) {
            this.extendInfo = new JSONObject();
        }
        // An existing key is replaced, so the later call with the same key wins.
        this.extendInfo.put(key, value);
    }

    /**
     * 获取扩展信息
     *
     * @param key 键
     * @return 对应的值，不存在时返回null
     */
    public Object getExtendInfo(String key) {
        // Returns null both when the key is absent and when it maps to null; the two cases cannot
        // be told apart here.
        if (extendInfo != null && extendInfo.containsKey(key)) {
            return extendInfo.get(key);
        }
        return null;
    }

    @Override
    public String toString() {
        return "HumanActivitiesUploadModel{" +
                "behavior='" + behavior + '\'' +
                ", gpsStatus='" + gpsStatus + '\'' +
                ", lon=" + lon +
                ", lat=" + lat +
                ", relativeHeight=" + relativeHeight +
                ", collectTime=" + collectTime +
                ", extendInfo=" + extendInfo +
                '}';
    }

    /**
     * 构建上传的{@link HumanActivitiesUploadModel}，扩展信息包括：
     * <pre>
     * <li>trackData 轨迹数据
     * <li>way 上下楼方式
     * <li>manufacturer 设备制造商
     * <li>model 手机型号
     * <li>appVersion 客户端版本号
     * <li>diffHeight 高度差
     * <li>airPressure 气压
     * <li>amapLat / amapLon 高德经纬度
     * <li>locationTime / locationType / locationAccuracy {@link Locus}定位信息
     * </pre>
     *
     * @param context
     * @param behavior
     * @param startTime
     * @param endTime
     * @param diffHeight
     * @return {@link HumanActivitiesUploadModel}
     */
    public static HumanActivitiesUploadModel buildData(Context context,
                                                       String behavior,
                                                       long startTime,
                                                       long endTime,
                                                       double diffHeight) {
        // Takes the record returned for argument 0 from the shared HumanActivitiesData instance;
        // if there is no record, relativeHeight and airPressure both fall back to 0.
        Record humanActivitiesData = HumanActivitiesData.getInstance().getHeightRecord(0);
        double double1 = (humanActivitiesData != null) ? humanActivitiesData.value : 0;

        // endTime becomes collectTime, and the record's computed value becomes relativeHeight.
        HumanActivitiesUploadModel model = new HumanActivitiesUploadModel(behavior, double1, endTime, null);
        List<HumanActivitiesTrackData> wayTracks = HumanActivitiesData.getInstance().getTrackData(startTime, endTime);
        model.addExtendInfo("trackData", wayTracks);
        // The "way" key is added only when behavior is neither null nor empty.
        if (!TextUtils.isEmpty(behavior)) {
            //步行轨迹小于3默认算电梯
            String way = (wayTracks.size() >= 3) ? "foot" : "elevator";
            model.addExtendInfo("way", way);
        }

        //设备制造商
        model.addExtendInfo("manufacturer", PhoneUtils.getManufacturer());
        //设备型号
        model.addExtendInfo("model", PhoneUtils.getPhoneModel());
        //设备客户端此时的app版本
        model.addExtendInfo("appVersion", BaseUtils.getAppVersion(context));
        //高度差
        model.addExtendInfo("diffHeight", diffHeight);
        //气压
        model.addExtendInfo("airPressure", (humanActivitiesData != null) ? humanActivitiesData.originalValue : 0);

        //高德经纬度
        try {
            // An exception from the lookup or its getters is swallowed, so amapLat and amapLon may
            // be missing from the payload.
            AMapLocation aMapLocation = LocationUtils.getInstance(context).getLastKnownLocation();
            model.addExtendInfo("amapLat", aMapLocation.getLatitude());
            model.addExtendInfo("amapLon", aMapLocation.getLongitude());
        } catch (Exception ex) {
        }

        if (HumanActivitiesConfig.customData != null) {
            try {
                // Custom entries are added after the built-in keys, so a custom key such as model
                // replaces the phone model; the later Locus keys can in turn replace custom ones.
                for (String key : HumanActivitiesConfig.customData.keySet()) {
                    model.addExtendInfo(key, HumanActivitiesConfig.customData.get(key));
                }
            } catch (Exception ex) {
                // A failure stops the copy partway and keeps the keys already added.
                LogUtil.e("HumanActivitiesUploadModel", ex.getMessage(), ex);
            }
        }

        // Set here because the constructor chain used by buildData passes null.
        model.gpsStatus = BaseUtils.getGpsStatus(context);

        //Locus经纬度
        try {
            SimpleLocation locusLocation = Locus.getLastLocation(context);
            // A location at exactly 0 latitude or 0 longitude is treated as absent: no location
            // keys are added, and lat and lon stay 0.
            if (locusLocation.getLatitude() != 0 && locusLocation.getLongitude() != 0) {
                model.addExtendInfo("locationTime", locusLocation.getLocationTime());
                model.addExtendInfo("locationType", locusLocation.getLm());
                model.addExtendInfo("locationAccuracy", locusLocation.getAccuracy());

                model.lat = locusLocation.getLatitude();
                model.lon = locusLocation.getLongitude();
            }
        } catch (Exception ex) {
        }
        // Returned even when every location lookup failed, so callers must accept lat and lon at 0
        // and the location keys being absent.
        return model;
    }
}
