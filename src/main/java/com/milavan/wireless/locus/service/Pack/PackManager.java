/*
 * Fills shared fields into stored records before packing: each recognised record gets the SDK
 * version from CNConfig, and event records also get the battery level, device-wide sent and
 * received byte totals and a permission bit mask. addCommonParams walks the list and hands each
 * record to a private filler chosen by its subtype, and that filler changes the record in place.
 */
package com.milavan.wireless.locus.service.Pack;

import android.content.Context;
import android.net.TrafficStats;
import android.os.BatteryManager;

import com.milavan.wireless.locus.LocusPermissionManager;
import com.milavan.wireless.locus.config.CNConfig;
import com.milavan.wireless.locus.location.store.BaseRecord;
import com.milavan.wireless.locus.location.store.EventRecord;
import com.milavan.wireless.locus.location.store.ExceptionRecord;
import com.milavan.wireless.locus.location.store.LocationRecord;
import com.milavan.wireless.locus.util.SystemUtils;
import com.milavan.wireless.reflection.ReflectionUtil;

import java.util.List;

public class PackManager {

    /**
     * 增加公共参数集合
     * @param baseRecords
     * @param context
     */
    public static boolean addCommonParams(List<?> baseRecords, Context context) {
        // Returns false for a null or empty list or a missing context; true only means the list
        // was walked.
        if (baseRecords == null || baseRecords.size() == 0 || context == null) {
            return false;
        }

        int nCount = baseRecords.size ();
        for (int i = 0; i < nCount; ++i)
        {
            Object object = baseRecords.get(i);
            // Elements that are not BaseRecord are skipped, and the first matching subtype check
            // wins. A BaseRecord of none of the three subtypes is left unchanged.
            if (object instanceof BaseRecord) {
                if (object instanceof EventRecord) {
                    addEventParams((EventRecord)object, context);
                } else if (object instanceof ExceptionRecord) {
                    addExceptionParams((ExceptionRecord)object, context);
                }else if (object instanceof LocationRecord) {
                    addLocationParams((LocationRecord)object, context);
                }
            }
        }

        return true;
    }

    /**
     * 设置活动参数
     * @param eventRecord
     */
    private static boolean addEventParams(EventRecord eventRecord, Context context){
        if (eventRecord == null || context == null) {
            return false;
        }
        eventRecord.setSdkVersion(CNConfig.getVersion(context));
        eventRecord.setBattery(getBattery(context));
        // Both counts come from TrafficStats and are byte totals since device boot across all
        // interfaces, not per app.
        eventRecord.setUploadNetworkPackets (getTotalSendBytes());
        eventRecord.setDownloadNetworkPackets(getTotalReceiveBytes());
        eventRecord.setAccessPermissions(getAccessPermissions(context));

        return true;
    }


    /**
     * 设置位置参数
     * @param locationRecord
     */
    private static boolean addLocationParams(LocationRecord locationRecord, Context context){
        if (locationRecord == null || context == null) {
            return false;
        }

        locationRecord.setSdkVersion(CNConfig.getVersion(context));

        return true;
    }

    /**
     * 设置异常参数
     * @param exceptionRecord
     */
    private static boolean addExceptionParams(ExceptionRecord exceptionRecord, Context context){
        if (exceptionRecord == null || context == null) {
            return false;
        }

        exceptionRecord.setSdkVersion(CNConfig.getVersion(context));

        return true;
    }

    /**
     * 获取手机电量
     * @param context
     * @return
     */
    private static int getBattery(Context context) {
        // -1 means the level is unknown: there is no context, the build SDK is below 21, or the
        // reflective call failed.
        if (context == null) { return -1; }

        if(SystemUtils.getBuildSdk() >= 21){
            BatteryManager mBatteryManager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
            // Reflectively calls getIntProperty(BATTERY_PROPERTY_CAPACITY), which gives the
            // remaining charge as a percentage, such as 85.
            ReflectionUtil.Result result = ReflectionUtil.exeMethod(mBatteryManager ,
                    "getIntProperty",
                    new Object[]{BatteryManager.BATTERY_PROPERTY_CAPACITY} ,
                    new Class<?>[]{int.class});
            if (result != null && result.isSuccess()) {
                return (Integer) result.getObjResult();
            }
        }

        return -1;
    }

    private static long getTotalReceiveBytes(){
        return TrafficStats.getTotalRxBytes();
    }

    private static long getTotalSendBytes(){
        return TrafficStats.getTotalTxBytes();
    }

    /**
     * 获取权限参数
     * @param context
     * @return
     */
    public static long getAccessPermissions(Context context) {
        // Builds a bit mask: 1 for fine location granted, 2 for GPS on, 4 for Wi-Fi on, and 32
        // (the 2 * 2 * 2 * 2 * 2 below) for phone state granted; 8 and 16 are never set. For
        // example, fine location, Wi-Fi and phone state give 1 + 4 + 32 = 37. If either
        // LocusPermissionManager gate is false the result is 0, which is the same value as nothing
        // granted.
        long ret = 0;
        if (LocusPermissionManager.isNeedCheckPermissions() && LocusPermissionManager.isNeedCheckPermissionsByBuildSdk(context)) {
            if (LocusPermissionManager.isPermissionGranted(context , "android.permission.ACCESS_FINE_LOCATION")) {
                ret += 1;
            }

            if (LocusPermissionManager.isOpenGPS(context)) {
                ret += 2;
            }

            if (LocusPermissionManager.isOpenWifi(context)) {
                ret += 4;
            }

            if (LocusPermissionManager.isPermissionGranted(context , "android.permission.READ_PHONE_STATE")) {
                ret += 2 * 2 * 2 * 2 * 2;
            }
        }
        return ret;
    }
}
