/*
 * Singleton facade between HxContainerApi and an IContainerService provider. Each call passes its
 * own method name to checkService and forwards the value and Activity to the injected service only
 * when the check returns true. Otherwise it returns false, which the API layer reports as
 * {"success": false}.
 */
package com.milavan.wireless.hybridx.ecology.api.container;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxContainerSdk extends HxApiSdk {

    private HxContainerSdk() {
        // NO OP
    }

    public static HxContainerSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // injected by HxContainerSdk$$ARouter$$Autowired
    IContainerService iContainerService;

    @Override
    public IProvider getService() {
        // Null until the injector has assigned the field.
        return iContainerService;
    }

    @Override
    public String getServiceName() {
        // Yields "IContainerService", the simple name of the interface.
        return IContainerService.class.getSimpleName();
    }

    public boolean setTitle(String title, Activity activity) throws HeApiException {
        if (checkService("setTitle")) {
            return iContainerService.setTitle(title, activity);
        } else {
            return false;
        }
    }

    public boolean setInterceptOnBack(boolean isIntercept, Activity activity) throws HeApiException {
        if (checkService("setInterceptOnBack")) {
            return iContainerService.setInterceptOnBack(isIntercept, activity);
        } else {
            return false;
        }
    }

    public boolean showNavigationBar(boolean isShow, Activity activity) throws HeApiException {
        if (checkService("showNavigationBar")) {
            return iContainerService.showNavigationBar(isShow, activity);
        } else {
            return false;
        }
    }

    /**
     * Holder idiom: the JVM builds the single instance when getInstance first touches this class.
     */
    private static class InstanceHolder {
        static HxContainerSdk INSTANCE = new HxContainerSdk();
    }

}
