/*
 * Runs a Bluetooth scan for the bound badge device when started with BROADCAST_SCAN_IOT, then
 * hands the match to IotSyncService. scan checks, in order, that no sync is running, a valid
 * binding exists, Bluetooth is on, the needed permissions and location are available, and the
 * throttle interval has passed; the first failure logs its reason and stops the service. On a
 * match, connect starts IotSyncService and this service stops itself, which ends the scan in
 * onDestroy.
 */
package com.milavan.wireless.iot.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import cn.valritor.lib.badge.BadgeDevBaseInfo;
import cn.valritor.lib.badge.BadgeDevice;
import cn.valritor.lib.badge.BadgeUtils;

import com.milavan.wireless.danbird.behavior.util.Util;
import com.milavan.wireless.iot.IotManager;
import com.milavan.wireless.iot.bean.BindObj;
import com.milavan.wireless.iot.constant.Constants;
import com.milavan.wireless.iot.utils.BLEUtils;

import java.util.Date;

public class IotScanService extends Service {

    private static final String GROUP = "IotScanService";

    private BadgeDevice.ScanResultListener scanResultListener;

    /**
     * Blocks a second scan while one started by this instance is running; set when a scan starts
     * and cleared by stopScan.
     */
    private boolean isScan;

    /**
     * Static so the throttle holds across service instances; it is updated only when a scan
     * actually starts, so refused attempts do not push the next window back.
     */
    public static long LAST_SCAN_TIME = 0L;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            String action = intent.getAction();
            if (Constants.BROADCAST_SCAN_IOT.equals(action)) {
                //扫描（数据同步）
                scan();
            }
        }
        return START_STICKY;
    }

    public boolean hasPermission(String permission) {
        return checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void scan() {
        //是否扫描同步中
        if (isScan) {
            Util.log("behavior-iot", GROUP, "正在扫描中....");
            return;
        }
        long now = new Date().getTime();
        boolean canScan = false;
        String errMsg = "";
        //绑定的设备信息
        BindObj.BindInfo bindInfo = IotManager.getInstance(this.getApplicationContext()).getBindInfo();

        // The sync flag is IotSyncService's static field, so no scan starts while a sync
        // connection is active.
        if (IotSyncService.IS_SYNCING) {
            errMsg = "数据正在同步中，暂不启动扫描....";
        } else if (!BindObj.BindInfo.isValid(bindInfo)) {
            errMsg = "未获取绑定的秤信息....";
        } else if (!BLEUtils.isBleEnabled()) {
            errMsg = "蓝牙未开启....";
        } else {
            // From Android 12 (API 31) the connect, scan and advertise permissions must all be
            // granted before the location checks; older versions go straight to the location
            // checks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                boolean connectIsAllowed = hasPermission(Constants.BLUETOOTH_CONNECT_PERMISSION);
                boolean scanIsAllowed = hasPermission(Constants.BLUETOOTH_SCAN_PERMISSION);
                boolean advertiseIsAllowed = hasPermission(Constants.BLUETOOTH_ADVERTISE_PERMISSION);
                if (!connectIsAllowed || !scanIsAllowed || !advertiseIsAllowed) {
                    errMsg = "无蓝牙权限....";
                } else if (!BadgeUtils.isLocationAllow(this.getApplicationContext())) {
                    errMsg = "无GPS权限....";
                } else if (!BadgeUtils.isLocationServiceEnable(this.getApplicationContext())) {
                    errMsg = "GPS未打开....";
                } else if ((now - LAST_SCAN_TIME) < Constants.MINIMUM_SYNC_INTERVAL) {
                    errMsg = "扫描太频繁....";
                } else {
                    canScan = true;
                }
            } else {
                if (!BadgeUtils.isLocationAllow(this.getApplicationContext())) {
                    errMsg = "无GPS权限....";
                } else if (!BadgeUtils.isLocationServiceEnable(this.getApplicationContext())) {
                    errMsg = "GPS未打开....";
                } else if ((now - LAST_SCAN_TIME) < Constants.MINIMUM_SYNC_INTERVAL) {
                    errMsg = "扫描太频繁....";
                } else {
                    canScan = true;
                }
            }
        }

        if (!canScan) {
            Util.log("behavior-iot", GROUP, errMsg);
            stopSelf();
            return;
        }
        LAST_SCAN_TIME = now;
        isScan = true;
        Util.log("behavior-iot", GROUP, "开始扫描....");
        scanResultListener = new BadgeDevice.ScanResultListener() {
            @Override
            public void onScanResult(int scanResult, BadgeDevBaseInfo badgeDevBaseInfo) {
                if (3 == scanResult) {
                    // Only results with code 3 are examined, and a device is accepted when its
                    // name plus "_" plus its address equals the bound outDeviceId.
                    if (bindInfo.outDeviceId.equals(BindObj.BindInfo.uniqueId(badgeDevBaseInfo.getName(), badgeDevBaseInfo.getAddr()))) {
                        //只同步绑定的智能秤
                        connect(badgeDevBaseInfo.getAddr(), badgeDevBaseInfo.getName());
                        // Stopping the service triggers onDestroy, which calls stopScan, so the
                        // scan ends after the first match.
                        stopSelf();
                    }
                }
            }
        };
        BadgeDevice.getInstance().scan(IotScanService.this.getApplicationContext(), scanResultListener);
    }

    private void stopScan() {
        if (isScan) {
            Util.log("behavior-iot", GROUP, "停止扫描....");
            isScan = false;
            BadgeDevice.getInstance().stopScan();
        }
    }

    private void connect(String mac, String name) {
        Util.log("behavior-iot", GROUP, "开始连接秤 : " + mac);
        // No connect-model extra is set, so IotSyncService uses its default model 2 and records
        // data to a file.
        Intent intent = new Intent(this, IotSyncService.class);
        intent.setAction(Constants.BROADCAST_CONNECT_IOT);
        intent.putExtra(Constants.PARAM_ADDRESS, mac);
        intent.putExtra(Constants.PARAM_NAME, name);
        startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopScan();
        Util.log("behavior-iot", GROUP, "scan service onDestroy");
    }
}
