/*
 * Intercepts IPC messages for an app node before the base receiver handles them. A "prepare
 * finished" message (what 2) may start package pre-parsing on the urgent executor when the
 * h5_preParsePackage config is "YES"; "prepare failed" (what 3) is only logged. Every message,
 * whatever its code, is then passed to AppMsgReceiver.handleMessage, and the pre-parse is queued,
 * not awaited.
 */
package com.alipay.mobile.nebulax.integration.mpaas.ipc;

import android.os.Message;

import com.alibaba.ariver.app.AppMsgReceiver;
import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alipay.mobile.nebula.performance.PerfTestUtil;

public class NebulaAppMsgReceiver extends AppMsgReceiver {
    private static final String TAG = "NebulaX.AriverInt:NebulaPrepareInterceptor";

    public NebulaAppMsgReceiver(AppNode appNode) {
        super(appNode);
    }

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        final Message msg = ipcMessage.bizMsg;
        final int what = msg.what;
        switch (what) {
            // server prepare finished
            case 2:
                RVLogger.d(TAG, "SERVER_MSG_PREPARE_FINISH");
                triggerUrgentPreParse(msg);
                break;
            // server prepare failed
            case 3:
                RVLogger.d(TAG, "SERVER_MSG_PREPARE_FAIL");
            // What 3 falls through to the empty default, so it only adds a log line.
            default:
        }
        // Runs for every message after the switch, so the base handling still happens for the
        // intercepted codes.
        super.handleMessage(ipcMessage);
    }

    private void triggerUrgentPreParse(final Message msg) {
        // The config value is compared without case, and an absent value defaults to "", which
        // leaves pre-parsing off.
        boolean urgentPreParse = "YES".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_preParsePackage", ""));
        if (urgentPreParse) {
            RVLogger.d(TAG, "urgent PreParsePackage on handle message");
            ExecutorUtils.execute(
                    ExecutorType.URGENT,
                    new Runnable() {
                        @Override
                        public void run() {
                            // The message is read later on an executor thread, so its data bundle
                            // is checked there before use.
                            if (msg == null || msg.getData() == null) {
                                RVLogger.d(TAG, "urgent PreParsePackage on handle message , msg data is null,exit");
                                return;
                            }
                            // The start token links the message to the app record; a bundle
                            // without the key gives 0, and if no record is found the task just
                            // logs and exits.
                            long startToken = msg.getData().getLong("startToken");
                            RVAppRecord appRecord = RVMain.getAppRecord(startToken);
                            if (appRecord == null) {
                                RVLogger.d(TAG, "urgent PreParsePackage on handle message , appRecord is null,exit");
                                return;
                            }
                            AppModel mAppModel = appRecord.getAppModel();
                            if (mAppModel == null) {
                                RVLogger.d(TAG, "urgent PreParsePackage on handle message , appModel is null,exit");
                                return;
                            }
                            if (mAppModel != null) {
                                // The begin and end trace sections share the same name, built from
                                // the app id, so the parse is timed as one section.
                                PerfTestUtil.traceBeginSection("NXAppMsgReceiver_urgentPreParsePackage_"+ mAppModel.getAppId());
                                PackageParseUtils.preParsePackage(mAppModel);
                                PerfTestUtil.traceEndSection("NXAppMsgReceiver_urgentPreParsePackage_"+ mAppModel.getAppId());
                            }
                        }
                    }
            );
        }
    }

}
