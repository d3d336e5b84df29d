/*
 * Base for the capability singletons: it wires in the ARouter provider on construction and lets
 * subclasses guard their calls with checkService.
 */
package com.milavan.wireless.hybridx.ecology.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.wireless.hybridx.framework.he.exception.ApiNeedSupportYourselfException;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * [接口能力]
 *
 */
public abstract class HxApiSdk {
    /**
     * This runs before subclass field initializers, so an initial value given to an injected field
     * would overwrite the injected provider.
     */
    public HxApiSdk() {
        // 注入IProvider服务实例
        ARouter.getInstance().inject(this);
    }

    public abstract IProvider getService();

    public abstract String getServiceName();

    /**
     * It returns true or throws, never false.
     */
    public boolean checkService(String reason) throws HeApiException {
        if (getService() == null) {
            throw ApiNeedSupportYourselfException.create(getServiceName() + ":" + reason);
        }
        return true;
    }
}
