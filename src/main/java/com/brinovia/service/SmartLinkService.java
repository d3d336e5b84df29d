/*
 * Bound service that runs a quick connection. connect registers BLE and SPP quick-connect
 * callbacks on the shared API instances, then starts the quick-connect scan with a value of 8000.
 * The BLE callback picks a device and opens SPP. The SPP callback then sends the configured data.
 * Both callbacks are cleared on destroy, but unbinding clears only the SPP one.
 */
package com.brinovia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.brinovia.bean.QuickConnectionParam;
import com.brinovia.controler.FscBleCentralApiImp;
import com.brinovia.controler.FscSppApiImp;
import com.brinovia.controler.FscSppCallbacks;

/**
 * 智能连接服务
 */
public class SmartLinkService extends Service {
    /** 智能连接服务标识 */
    private final String serviceTag = "smartLinkService";
    /** 连接时间 */
    long connectTime;
    /** 快速连接参数 */
    private QuickConnectionParam quickParam;
    /** 服务绑定器 */
    private IBinder binder = new LocalBinder();
    /** BLE API实例 */
    FscBleCentralApiImp bleApi;
    /** SPP API实例 */
    FscSppApiImp sppApi;
    /** 开始时间 */
    private long startTime;

    /** 是否已连接 */
    boolean connected = false;

    /**
     * 服务绑定器
     */
    public class LocalBinder extends Binder {
        /**
         * Lets a bound client reach this service instance directly, so it can call connect.
         */
        public SmartLinkService getService() {
            return SmartLinkService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (sppApi != null) sppApi.setQuickConnectCallbacks((FscSppCallbacks) null);
        if (bleApi != null) bleApi.setQuickConnectCallbacks(null);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding clears only the SPP callback; the BLE one stays until onDestroy.
        if (sppApi != null) sppApi.setQuickConnectCallbacks((FscSppCallbacks) null);
        return super.onUnbind(intent);
    }

    /**
     * 连接设备
     * 
     * @param param 快速连接参数
     */
    public void connect(QuickConnectionParam param) {
        quickParam = param;
        // Both callbacks are registered before the scan starts, so the first result reaches
        // SmartLinkBleCallback and the SPP connection reaches SmartLinkSppCallback.
        bleApi = FscBleCentralApiImp.getInstance(param.getActivity());
        bleApi.setQuickConnectCallbacks(new SmartLinkBleCallback(this, param));
        sppApi = FscSppApiImp.getInstance(param.getActivity());
        sppApi.setQuickConnectCallbacks(new SmartLinkSppCallback(this, param));
        startTime = System.currentTimeMillis();
        try {
            // An exception from starting is only printed; the callbacks stay registered.
            bleApi.startQuickConnect(8000, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
