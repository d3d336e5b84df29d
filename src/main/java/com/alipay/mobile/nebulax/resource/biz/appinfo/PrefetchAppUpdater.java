/*
 * Wraps a lazily created NebulaAppUpdater so that one update for a single app id can start early
 * and its result go to the first caller that later passes a callback. The real update starts at
 * most once per instance, guarded by the updated flag, and the consumed flag lets only the first
 * callback receive the result. The result and a waiting callback meet under one lock: whichever of
 * completion and callback arrives second does the delivery. Plugin updates pass straight through.
 */
package com.alipay.mobile.nebulax.resource.biz.appinfo;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 资源预取使用的updater
 */
public class PrefetchAppUpdater implements IAppUpdater {

    private final String appId;
    private final Bundle extras;
    /**
     * Set by the first updateApp call, whatever its parameters; after that no further real update
     * is started.
     */
    private final AtomicBoolean updated = new AtomicBoolean(false);

    /**
     * Claimed by the first non-null callback; any later callback returns early and is never
     * called.
     */
    private final AtomicBoolean consumed = new AtomicBoolean(false);
    /**
     * Set when a callback arrives before the result; read by the completion handler under lock.
     */
    private UpdateAppCallback pendingCallback = null;
    /**
     * Set when the update completes before any callback; read by updateApp under lock.
     */
    private UpdateResult updateResult;
    private final Object lock = new Object();

    private NebulaAppUpdater nebulaAppUpdater;

    public PrefetchAppUpdater(String appId, Bundle extras) {
        this.appId = appId;
        this.extras = extras;
    }

    /**
     * Starts the update with a null callback, so its outcome is cached until a caller collects it.
     */
    public void triggerPrefetch() {
        UpdateAppParam param = new UpdateAppParam(appId, "*");
        param.setForce(true);
        param.setExtras(extras);
        param.setUpdateMode(UpdateMode.SYNC_FORCE);
        updateApp(param, null);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public synchronized NebulaAppUpdater getNebulaAppUpdater() {
        if (nebulaAppUpdater == null) {
            nebulaAppUpdater = new NebulaAppUpdater();
        }
        return nebulaAppUpdater;
    }

    @Override
    public void updateApp(UpdateAppParam updateAppParam, UpdateAppCallback callback) {
        if (callback != null) {
            if (consumed.get()) {
                RVLogger.d("NebulaX.AriverRes:PrefetchAppUpdater", "already consumed just return" + ": " + appId);
                return;
            }
            consumed.set(true);
            // Under the lock the callback either receives a cached result at once or is parked;
            // the completion handler takes the same lock, so it cannot store a result between the
            // check and the parking.
            synchronized (lock) {
                if (updateResult != null) {
                    RVLogger.d("NebulaX.AriverRes:PrefetchAppUpdater", "just deliver result: " + updateResult);
                    if (updateResult.success) {
                        callback.onSuccess(updateResult.models);
                    } else {
                        callback.onError(updateResult.exception);
                    }
                } else {
                    RVLogger.d("NebulaX.AriverRes:PrefetchAppUpdater", "save pendingCallback");
                    pendingCallback = callback;
                }
            }
        }
        // getAndSet lets only the first updateApp call, from triggerPrefetch or a caller, start
        // the real update with its own parameters; later callers just wait for the shared result.
        if (updated.getAndSet(true)) {
            RVLogger.d("NebulaX.AriverRes:PrefetchAppUpdater", "already updated just return" + ": " + appId);
            return;
        }
        RVLogger.d("NebulaX.AriverRes:PrefetchAppUpdater", "updateApp: " + appId);
        getNebulaAppUpdater().updateApp(updateAppParam, new UpdateAppCallback() {
            @Override
            public void onSuccess(List<AppModel> appModels) {
                RVLogger.d("NebulaX.AriverRes:PrefetchAppUpdater", "updateApp onSuccess:" + appId);
                // Delivers straight to a parked callback if one exists, otherwise caches the
                // models for the next callback.
                synchronized (lock) {
                    if (pendingCallback != null) {
                        pendingCallback.onSuccess(appModels);
                    } else {
                        updateResult = new UpdateResult(appModels);
                    }
                }
            }

            @Override
            public void onError(UpdateAppException e) {
                RVLogger.d("NebulaX.AriverRes:PrefetchAppUpdater", "updateApp onError:" + appId);
                synchronized (lock) {
                    if (pendingCallback != null) {
                        pendingCallback.onError(e);
                    } else {
                        updateResult = new UpdateResult(e);
                    }
                }
            }
        });
    }

    @Override
    public void updatePlugin(UpdatePluginParam updatePluginParam, UpdatePluginCallback callback) {
        // Not cached or deduplicated; each call goes to the wrapped updater.
        getNebulaAppUpdater().updatePlugin(updatePluginParam, callback);
    }

    /**
     * Holds either the models of a success or the exception of a failure; toString leaves the
     * models out.
     */
    private class UpdateResult {
        boolean success;
        List<AppModel> models;
        UpdateAppException exception;

        UpdateResult(List<AppModel> models) {
            this.success = true;
            this.models = models;
        }

        UpdateResult(UpdateAppException exception) {
            this.success = false;
            this.exception = exception;
        }

        @Override
        public String toString() {
            return "UpdateResult{" +
                    "success=" + success +
                    ", exception=" + exception +
                    '}';
        }
    }
}
