package com.milavan.sdk.init;

import android.view.Gravity;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.milavan.base.service.BgxConfigService;
import com.milavan.cs.helper.OrderContactHelper;
import com.milavan.sdk.CourierSDK;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;
import com.taobao.monitor.impl.logger.Logger;

/**
 * Startup task for cache, toast, the order contact and, in debug builds, monitoring setup.
 */
public class CourierSdkInitTask extends CNTask {

    public CourierSdkInitTask(String debugName, boolean isAsyncInit) {
        super(debugName, isAsyncInit);
    }

    @Override
    public void doTask() {
        baoGuoXiaInit();
    }

    public void baoGuoXiaInit() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) return;
        //初始化缓存
        OperateSDK.getInstance().initCache(configService);
        // Toasts registered here appear centered on screen.
        Toasts.register(configService.context, Gravity.CENTER);
        // the app's SMS and call actions for the delivery map and order list
        CourierSDK.instance().setOrderContactContract(new OrderContactHelper(configService.context));
        if (configService.debug) {
            Logger.setDebug(true);
            // Debug builds raise the monitor sampling to 10000.
            AppMonitor.setSampling(10000);
        }
    }
}
