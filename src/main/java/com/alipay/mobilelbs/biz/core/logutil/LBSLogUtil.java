/*
 * Collects device and location context for LBS log records and reports location power use to the
 * monitor. updateEnvironmentInfo refreshes a set of static fields at most once every five seconds:
 * Wi-Fi identity and signal, cell state, network type and QoS level. The plain getters at the end
 * return whatever the last refresh stored, so callers should refresh before reading them. The
 * other static helpers compute their values on demand from system services reached through the
 * launcher's application context. Most of them catch their own failures and return a fallback
 * value instead of throwing.
 */
package com.alipay.mobilelbs.biz.core.logutil;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationQualityReport;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class LBSLogUtil {
    /**
     * Minimum gap between two environment refreshes; calls that arrive sooner return without
     * touching the cached fields.
     */
    private static final long updateIntervalMillis = TimeUnit.SECONDS.toMillis(5);
    /**
     * Finish time of the last refresh. It starts at 0, so the first call refreshes, because the
     * gap from epoch time far exceeds five seconds.
     */
    private static long lastUpdateMillis = 0;
    private static String ssid = "";
    private static String bssid = "";
    private static String rssi = "";
    /**
     * Cell state cache in the form "<cell location present 1/0>|<neighbouring cell count>". The
     * "d|d" default is replaced by the first refresh, since queryCellInfoState never returns it.
     */
    private static String cellInfoState = "d|d";
    /**
     * Stays -1 until a refresh reads a QoS level; a failed read keeps the previous value.
     */
    private static int qosLevel = -1;
    private static String sdkVersion = "";
    private static String networkTypeName = "";

    /**
     * Refreshes the cached environment fields unless the last refresh finished less than five
     * seconds ago. The gap is taken as an absolute value, so a clock moved back by under five
     * seconds also counts as too soon. Example: if the last refresh ended at 10000 ms, a call at
     * 13000 ms gives 3000 < 5000 and returns at once, while a call at 15000 ms refreshes.
     */
    public static void updateEnvironmentInfo() {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastUpdateMillis) < updateIntervalMillis) {
            return;
        }
        LoggerFactory.getTraceLogger().info("LBSLogUtil", "updateEnvironmentInfo, start");
        // Stamped before the queries, so the throttle window still starts at this call even if a
        // later step such as queryNetworkType throws.
        lastUpdateMillis = now;

        WifiInfo wifiInfo = getWifiInfo();
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
            bssid = wifiInfo.getBSSID();
            rssi = String.valueOf(wifiInfo.getRssi());
        } else {
            ssid = "";
            bssid = "";
            rssi = "";
        }

        cellInfoState = queryCellInfoState();

        networkTypeName = queryNetworkType();

        // A failed QoS read is only logged; qosLevel keeps its earlier value.
        try {
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "updateEnvironmentInfo, mark amnet");
            qosLevel = AlipayQosService.getInstance().getQosLevel();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", "updateEnvironmentInfo, amnet: " + e);
        }

        // Re-stamped with the finish time, so the next five-second window counts from the end of
        // the work; the logged cost is the refresh duration in milliseconds.
        lastUpdateMillis = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info("LBSLogUtil", "updateEnvironmentInfo, cost: " + Math.abs(lastUpdateMillis - now));
    }

    /**
     * Returns the current Wi-Fi connection info, or null when there is no application context, a
     * network-state or internet permission is missing, the Wi-Fi service is unavailable, or
     * anything throws.
     */
    private static WifiInfo getWifiInfo () {
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (context == null) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getWifiInfo context == null");
                return null;
            }
            if (!hasPermissions(context, "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET")) return null;
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr == null) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getWifiInfo wifiManager == null");
                return null;
            }
            return wifiMgr.getConnectionInfo();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
            return null;
        }
    }

    /**
     * Returns the mobile country code as the first three characters of the network operator
     * string, so an operator of "12345" gives "123". Failures come back as negative markers: "-1"
     * for no context, "-2" for no telephony service, "-3" for an empty operator, and "-4" for any
     * exception. That last case includes an operator shorter than three characters, which makes
     * substring throw.
     */
    public static String getMcc() {
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (context == null) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getMcc context == null");
                return "-1";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getMcc telephonyManager == null");
                return  "-2";
            }
            String operator = telephonyManager.getNetworkOperator();
            if (TextUtils.isEmpty(operator)) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getMcc operator == null");
                return "-3";
            }
            String mcc = operator.substring(0, 3);
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "getMcc mcc=" + mcc);
            return mcc;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
            return "-4";
        }
    }

    /**
     * Maps the code from NetworkUtils.getNetworkType to a label: 1 is "2G", 2 is "3G", 3 is
     * "wifi", 4 is "4G", and any other code is "invalid". There is no try/catch here, so an
     * exception propagates out of updateEnvironmentInfo before the QoS level is read.
     */
    private static String queryNetworkType() {

        String STATUS_INVALID = "invalid";

        int netType = NetworkUtils.getNetworkType(LauncherApplicationAgent.getInstance().getApplicationContext());

        String ret;

        switch (netType) {
            case 3:
                ret = "wifi";
                break;
            case 1:
                ret = "2G";
                break;
            case 2:
                ret = "3G";
                break;
            case 4:
                ret = "4G";
                break;
            default:
                ret = STATUS_INVALID;
                break;
        }

        return ret;
    }

    /**
     * Builds the cell state string: "1" or "0" for whether the telephony service reports a cell
     * location, then "|" and the number of neighbouring cells, so a known cell with three
     * neighbours gives "1|3". Fixed markers replace both halves on failure: "n|n" for no context,
     * "p|p" for a missing permission, "t|t" for no telephony service, and "e|e" for any exception.
     */
    private static String queryCellInfoState() {
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (context == null) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getCellInfoState context == null");
                return "n|n";
            }
            if (!hasPermissions(context, "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET",
                    "android.permission.ACCESS_COARSE_LOCATION")) return "p|p";
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getCellInfoState telephonyManager == null");
                return "t|t";
            }
            CellLocation cellLocation = telephonyManager.getCellLocation();
            boolean cellLocationHasBeenRecordedBefore = cellLocation != null;
            List<NeighboringCellInfo> listNeighboringCellInfo = telephonyManager.getNeighboringCellInfo();
            int cellInfoCount = 0;
            // A null or empty neighbour list counts as zero.
            if (listNeighboringCellInfo != null && listNeighboringCellInfo.size() > 0)
                cellInfoCount = listNeighboringCellInfo.size();

            String lastScanResult = (cellLocationHasBeenRecordedBefore ? 1 : 0) + "|" + cellInfoCount;
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "getCellInfoState: " + lastScanResult);
            return lastScanResult;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
            return "e|e";
        }
    }

    /**
     * Background state as the "T"/"F" text used in the log fields.
     */
    public static String isAppInBackground() {
        if (ActivityHelper.isBackgroundRunning()) {
            return "T";
        } else {
            return "F";
        }
    }

    /**
     * Asks the power monitor whether a location request may proceed and records a battery event
     * for it. Only requests are checked. A remove skips the check, so canContinue stays true and
     * its event is always recorded. The event is tagged with bizType when that is non-empty,
     * otherwise with loggerName. Any exception is logged and the method answers true, so a monitor
     * failure never blocks locating.
     */
    public static boolean notePowerConsume2(String loggerName, boolean isRequest, boolean isOnce, long overTime, long cacheTime,
                                           String bizType, boolean gpsEnable, boolean needSpeed,
                                           String isH5, AMapLocationClientOption option
    ) {
        try {
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "notePowerConsume, bizType=" + bizType + ",classname=" + loggerName);
            boolean canContinue = true;

            String loggerNameTemp = (!TextUtils.isEmpty(bizType)) ? bizType : loggerName;

            if (isRequest) {
                canContinue = MonitorFactory.getMonitorContext().isPowerConsumeAccept(BatteryID.LOCATION, loggerNameTemp);
            }
            if (canContinue) {
                BatteryModel model = BatteryModel.obtain(
                        BatteryID.LOCATION, 0L, loggerNameTemp);

                model.putParam("from", "LBS");
                model.putParam("method", (isRequest) ? "request" : "remove");
                model.putParam("mode", (isOnce) ? "once" : "continius");
                model.putParam("overTime", String.valueOf(overTime));
                model.putParam("cacheTime", String.valueOf(cacheTime));
                model.putParam("bizType", bizType);
                model.putParam("gpsEnable", (gpsEnable) ? "T" : "F");
                model.putParam("needSpeed", (needSpeed) ? "T" : "F");
                model.putParam("h5Flag", isH5);
                model.putParam("option", String.valueOf(option));

                MonitorFactory.getMonitorContext().notePowerConsume(model);
            }

            // False only when the monitor refused a request, and in that case no battery event was
            // recorded.
            return canContinue;

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
        }

        return true;
    }

    /**
     * Returns the location SDK version, reading it from a new AMapLocationClient and caching it.
     * The cache counts as set only when non-empty, so after a failed or empty read the next call
     * tries again.
     */
    public static String getLbsSdkVersion() {
        if (!TextUtils.isEmpty(sdkVersion)) {
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "getLBSSdkVersion = " + sdkVersion);
            return sdkVersion;
        }
        try {
            Application context = LauncherApplicationAgent.getInstance().getApplicationContext();
            sdkVersion = new AMapLocationClient(context).getVersion();
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "getLBSSdkVersion = " + sdkVersion);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
        }
        return sdkVersion;
    }

    /**
     * Location type as text: "" for a null location, and "exception" if reading it throws.
     */
    public static String getLocationType(AMapLocation aMapLocation) {
        if (aMapLocation == null) return "";
        try {
            return String.valueOf(aMapLocation.getLocationType());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
            return "exception";
        }
    }

    /**
     * GPS status from the location's quality report, as text: "" for a null location, and "-1"
     * when the report is missing.
     */
    public static String getGpsStatus(AMapLocation aMapLocation) {
        if (aMapLocation == null) return "";
        AMapLocationQualityReport qualityReport = aMapLocation.getLocationQualityReport();
        if (qualityReport == null) return "-1";
        return String.valueOf(qualityReport.getGPSStatus());
    }

    /**
     * Condenses the "#"-separated location detail string. One segment is returned as is and two
     * segments return the second. With three or more, the first segment is dropped and each later
     * non-empty one is cut to its first four characters and joined with "_". Example:
     * "x#abcdef#gh" splits into x, abcdef and gh, and yields "abcd_gh". A null detail gives "",
     * and "exception" is returned if anything throws.
     */
    public static String getLocationDetail(AMapLocation aMapLocation) {
        if (aMapLocation == null) return "";
        try {
            String locationDetail = aMapLocation.getLocationDetail();
            if (locationDetail == null) return "";
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "getLocationDetail,det=" + locationDetail);
            String[] detail = locationDetail.split("#");
            // split drops trailing empty strings, so an input made only of separators, such as
            // "##", gives no segments.
            if (detail.length == 0) return "";
            if (detail.length == 1)
                return detail[0];
            if (detail.length == 2) {
                return detail[1];
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < detail.length; i++) {
                String item = detail[i];
                if (item.length() == 0) continue;
                if (item.length() < 4) {
                    if (sb.length() > 0) sb.append("_");
                    sb.append(item);
                } else {
                    item = item.substring(0, 4);
                    if (sb.length() > 0) sb.append("_");
                    sb.append(item);
                }
            }
            return sb.toString();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
            return "exception";
        }
    }

    /**
     * Returns true when every named permission is granted. Below API 23 permissions are granted at
     * install time, so the runtime check is skipped and the answer is true. An empty list gives
     * false, and the loop stops at the first denied permission.
     */
    private static boolean hasPermissions(Context context, String... strPermissionName) {
        boolean result = true;

        if (strPermissionName.length == 0) {
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "hasAuthoritiesOnLarger23, str == null");
            result = false;
        } else {
            if (Build.VERSION.SDK_INT < 23) {
                return true;
            }
            for (String permission : strPermissionName) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                    LoggerFactory.getTraceLogger().info("LBSLogUtil", "does't has " + permission);
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * These getters return the values cached by the last updateEnvironmentInfo run, or the initial
     * defaults before the first one.
     */
    public static String getSsid() { return ssid; }

    public static String getBssid() { return bssid; }

    public static String getRssi() { return rssi; }

    public static String getCellInfoState() { return cellInfoState; }

    /**
     * Returned as text, so it reads "-1" until a QoS level has been read.
     */
    public static String getQosLevel2() { return String.valueOf(qosLevel); }

    public static String getNetworkTypeName() { return networkTypeName; }
}
