/*
 * Gathers the Intent extra keys and actions that the scan and sync services pass to each other,
 * the shared throttle interval, and the runtime permissions that the scan checks.
 */
package com.milavan.wireless.iot.constant;

import android.Manifest;

public class Constants {

    /**
     * Extra keys read by IotSyncService from a BROADCAST_CONNECT_IOT Intent; IotScanService puts
     * the address and the name.
     */
    public static final String PARAM_ADDRESS = "address";

    public static final String PARAM_NAME = "name";

    public static final String PARAM_NEED_BIND = "need_bind";

    public static final String PARAM_CLEAN_DATA = "clean_data";

    public static final String PARAM_CONNECT_MODEL = "connect_model";

    /**
     * 广播连接IOT命令
     */
    public static final String BROADCAST_CONNECT_IOT = "com.milavan.wireless.iot.broadcast_connect_iot";

    /**
     * 广播连接IOT成功
     */
    public static final String BROADCAST_CONNECT_IOT_SUCCEED = "com.milavan.wireless.iot.broadcast_connect_iot_succeed";

    /**
     * 广播断开IOT命令
     */
    public static final String BROADCAST_DIS_CONNECT_IOT = "com.milavan.wireless.iot.broadcast_dis_connect_iot";

    /**
     * 广播上传Iot数据
     */
    public static final String BROADCAST_UPLOAD_IOT_DATA = "com.milavan.wireless.iot.broadcast_upload_iot_data";

    /**
     * 广播 scanIot(sync)
     */
    public static final String BROADCAST_SCAN_IOT = "com.milavan.wireless.iot.broadcast_scan_iot";

    /**
     * 最小同步间隔
     */
    public static final int MINIMUM_SYNC_INTERVAL = 30 * 60 * 1000;

    /**
     * 定位权限
     */
    public static final String LOCATION_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * BluetoothConnect 权限
     */
    public static final String BLUETOOTH_CONNECT_PERMISSION = Manifest.permission.BLUETOOTH_CONNECT;


    public static final String BLUETOOTH_SCAN_PERMISSION = Manifest.permission.BLUETOOTH_SCAN;

    public static final String BLUETOOTH_ADVERTISE_PERMISSION = Manifest.permission.BLUETOOTH_ADVERTISE;
}
