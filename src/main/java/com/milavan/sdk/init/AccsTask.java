/*
 * Sets up the ACCS push channel at startup from the shared "ConfigService" in ServiceContainer,
 * and returns silently when none is registered. Every process initializes ACCSPushManager, but
 * only the main process registers message listeners and starts the vendor push. In the main
 * process, the message listeners come first, then the upload-log listener, then initAgoo, and the
 * notification listener last.
 */
package com.milavan.sdk.init;

import android.util.Log;

import com.milavan.base.service.BgxConfigService;
import com.milavan.base.util.ProcessUtils;
import com.milavan.bgx.accsmodule.R;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.log.UploadLogActionListener;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.push.ACCSListener;
import com.milavan.sdk.user.push.AgooListener;
import com.milavan.sdk.user.push.AccsVoiceListener;
import com.milavan.sdk.user.push.ContainerListener;
import com.milavan.sdk.user.push.JSEngineListener;
import com.milavan.sdk.user.push.OctopusListener;
import com.milavan.wireless.task.CNTask;

public class AccsTask extends CNTask {
    public AccsTask(String debugName, boolean isAsyncInit) {
        super(debugName, isAsyncInit);
    }

    @Override
    public void doTask() {
        Log.i("DJDJDJ", "register listeners");
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) return;
        // The manager is initialized before the main-process check, so other processes end up with
        // an initialized channel that has no listeners.
        ACCSPushManager.getInstance().initialize(configService.context, configService.channel, configService.evn, configService.appKey, configService.application);
        if (ProcessUtils.isMainProcess(configService.context)) {
            ACCSPushManager.getInstance().registerListener(new ACCSListener(configService.context));
            ACCSPushManager.getInstance().registerListener(new AccsVoiceListener(configService.context));
            ACCSPushManager.getInstance().registerListener(new OctopusListener(configService.context));
            ACCSPushManager.getInstance().registerListener(new JSEngineListener());
            ACCSPushManager.getInstance().registerListener(new ContainerListener());
            // This is a different class from the ACCSPushManager used above, with a static
            // registerListener.
            com.milavan.sdk.user.push.ACCSPushManager.registerListener(new UploadLogActionListener(configService.context));
            // The vendor push, as OperateSDK's initAgoo and init set it up.
            OperateSDK.getInstance().initAgoo(configService.application, configService.ttid, configService.appKey, configService.evn.getCode());
            // Registered only after initAgoo has run, with the notification icon from this
            // module's resources.
            ACCSPushManager.getInstance().registerListener(new AgooListener(R.mipmap.ic_notify, "PUSH_NOTIFICATION"));
        }
    }
}
