/* Stand-in for the Weex 2 (MUS) render engine: keeps the live instances and the adapters a host hands in. The engine's
 * set-up gives it its HTTP transport (java.net); the app sets the module bridge adapter; no host sets the other adapters
 * in this app, so their getters answer null and callers take their no-adapter path. */
package com.taobao.android.weex_framework;

import com.taobao.android.alimuise.MUSHttpAdapter;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.IMUSWeexWatchAdapter;
import com.taobao.android.weex_framework.adapter.IModuleBridgeAdapter;
import com.taobao.android.weex_framework.adapter.IWMDebugAdapter;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;
import com.taobao.android.weex_framework.performance.IApmGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MUSDKManager {
    private static final MUSDKManager INSTANCE = new MUSDKManager();
    private final ConcurrentHashMap<Integer, MUSInstance> instances = new ConcurrentHashMap<>();
    private IMUSWeexWatchAdapter weexWatchAdapter;
    private volatile IModuleBridgeAdapter bridgeAdapter;
    private final IMUSHttpAdapter httpAdapter = new MUSHttpAdapter();

    public static MUSDKManager getInstance() {
        return INSTANCE;
    }

    public void registerInstance(MUSInstance instance) {
        instances.put(instance.getInstanceId(), instance);
    }

    public void unregisterInstance(int instanceId) {
        instances.remove(instanceId);
    }

    public MUSInstance queryInstance(int instanceId) {
        return instances.get(instanceId);
    }

    public List<MUSInstance> getAllInstance() {
        return new ArrayList<>(instances.values());
    }

    public IMUSWeexWatchAdapter getWeexWatchAdapter() {
        return weexWatchAdapter;
    }

    public void setWeexWatchAdapter(IMUSWeexWatchAdapter adapter) {
        this.weexWatchAdapter = adapter;
    }

    public IMUSHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public IMUSImageAdapter getImgLoadAdapter() {
        return null;
    }

    public IWeex2ExceptionAdapter getExceptionAdapter() {
        return null;
    }

    public IApmGenerator getWeex2ApmGenerator() {
        return null;
    }

    public IMUSActivityNav getActivityNav() {
        return null;
    }

    public IModuleBridgeAdapter getBridgeAdapter() {
        return bridgeAdapter;
    }

    public void setBridgeAdapter(IModuleBridgeAdapter adapter) {
        this.bridgeAdapter = adapter;
    }

    public IWMDebugAdapter getDebugAdapter() {
        return null;
    }

    public IMUSStorageAdapter getStorageAdapter() {
        return null;
    }
}
