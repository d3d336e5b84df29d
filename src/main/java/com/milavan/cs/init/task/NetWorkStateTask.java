/*
 * Starts the network-state helper with the app context, but only when both the shared
 * "ConfigService" and a user for the "type_session_default" session exist; without that user, no
 * listening is set up.
 */
package com.milavan.cs.init.task;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.network.NetWorkStateHelper;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.task.CNTask;

public class NetWorkStateTask extends CNTask {

    public NetWorkStateTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        User user = CourierSDK.instance().accountService().userInfo("type_session_default");
        if (config == null || user == null) {
            return;
        }

        /**
         * 网络状态监听
         */
        NetWorkStateHelper.getInstance().init(config.context);
    }
}
