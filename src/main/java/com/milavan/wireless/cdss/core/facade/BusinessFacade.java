/*
 * Runs the post-bind sync startup on the shared executor: one background task first asks the sync
 * monitor to re-upload failed actions, then resends the upward requests still waiting in the
 * database.
 */
package com.milavan.wireless.cdss.core.facade;

import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.UpwardSync;
import com.milavan.wireless.cdss.monitor.sync.SyncMonitor;

/**
 * @Description: 一些业务的通用扩展
 */

public class BusinessFacade {
    /**
     * 此方法应该在bindUser成功之后立即调用，用以触发数据同步的初始化逻辑
     */
    public static void asyncInitOnBindUser() {
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                SyncMonitor.getInstance().reUploadFailAct();
                UpwardSync.sendWaitUpwardRequestFromDB();
            }
        });
    }

}
