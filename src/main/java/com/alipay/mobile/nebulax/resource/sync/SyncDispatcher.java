/*
 * Receives sync push messages and hands each non-empty one to a SyncTask on a background executor.
 * register installs an event handler that takes the "message" string from the event bundle and
 * calls doSync. In the main process it also asks the H5 sync provider, if one exists, to register
 * for sync. doSync holds messages back in pendingSyncs while the account service reports no login;
 * otherwise it calls executeSync, which picks the executor mode from config.
 */
package com.alipay.mobile.nebulax.resource.sync;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.common.task.AsyncTaskExecutor;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.nebula.provider.H5SyncProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.NebulaXCompat;
import com.alipay.mobile.nebulax.integration.internal.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SyncDispatcher {
    /**
     * Messages that arrived while logged out, in arrival order; this class only adds to it, under
     * the list's own lock, and code that iterates a synchronizedList must hold that lock too.
     */
    public final static List<String> pendingSyncs = Collections.synchronizedList(new ArrayList<String>());

    public static void register() {
        NebulaXCompat.registerEvent(NebulaXCompat.Event.RECEIVE_SYNC, new NebulaXCompat.Handler() {
            @Override
            public boolean handleEvent(NebulaXCompat.Event event, Bundle params) {
                final String message = BundleUtils.getString(params, "message");
                if (!TextUtils.isEmpty(message)) {
                    doSync(message);
                }
                // The handler returns false for every event, whether or not a message was present.
                return false;
            }
        });
        H5SyncProvider h5SyncProvider = (H5SyncProvider) H5Utils.getProvider(H5SyncProvider.class.getName());
        if (h5SyncProvider != null && ProcessUtils.isMainProcess()) {
            h5SyncProvider.registerSync();
        }
    }

    /**
     * The class lock serializes calls, so messages pass the login check and enter executeSync one
     * at a time from here.
     */
    private synchronized static void doSync(String message) {
        RVLogger.debug("NebulaX.AriverRes:Sync", "doSync:" + message);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        synchronized (pendingSyncs) {
            RVAccountService accountService = RVProxy.get(RVAccountService.class);
            // A missing account service counts as logged in, so the message runs at once.
            if (accountService != null && !accountService.isLogin()) {
                RVLogger.d("NebulaX.AriverRes:Sync", "not login," + " add to listSync.");
                pendingSyncs.add(message);
                return;
            }
        }
        executeSync(message);
    }
    
    public static void executeSync(String message) {
        TaskScheduleService taskScheduleService = (TaskScheduleService) Utils.findServiceByInterface(TaskScheduleService.class.getName());
        // The message is dropped here, not added to pendingSyncs.
        if (taskScheduleService == null) {
            // 没有任务调度服务时不执行同步
            return;
        }
        
        // The flag defaults to "yes"; "yes" in any letter case picks a plain execute bracketed by
        // TaskControlManager start and end, and any other value queues the task with
        // executeSerially.
        String serialMode = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_syncSingleTask", "yes");
        if ("yes".equalsIgnoreCase(serialMode)) {
            RVLogger.d("NebulaX.AriverRes:Sync", "execute sync execute");
            TaskControlManager.getInstance().start();
            AsyncTaskExecutor.getInstance().execute(new SyncTask(message), "nebulax_do_sync");
            TaskControlManager.getInstance().end();
        } else {
            RVLogger.d("NebulaX.AriverRes:Sync", "execute sync executeSerially");
            AsyncTaskExecutor.getInstance().executeSerially(new SyncTask(message), "nebulax_do_sync");
        }
    }
}
