/*
 * Keeps one shared HxMonitorSdk that forwards reports to an IMonitorService found through ARouter.
 * The service field is null until the same-package injector sets it. checkService must pass before
 * any call is forwarded.
 */
package com.milavan.wireless.hybridx.ecology.api.monitor;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.monitor.bean.ReportModel;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxMonitorSdk extends HxApiSdk {

    public static HxMonitorSdk getInstance() {
        return INSTANCE.INSTANCE;
    }

    /**
     * Holder class: its static field is created once, when getInstance first touches it.
     */
    private static class INSTANCE {
        static HxMonitorSdk INSTANCE = new HxMonitorSdk();
    }

    private HxMonitorSdk() {
    }

    @Override
    public IProvider getService() {
        return iMonitorService;
    }

    @Override
    public String getServiceName() {
        return IMonitorService.class.getSimpleName();
    }

    IMonitorService iMonitorService;


    public void report(ReportModel model) throws HeApiException {
        // When checkService returns false, the model is dropped without any error.
        if (checkService("report")) {
            iMonitorService.report(model);
        }
    }
}
