package com.alipay.mobile.framework.service.ext.openplatform.service;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;

/** Stand-in for the open platform's app center service (a host; none is registered here): finds an app by id. */
public abstract class AppManageService extends ExternalService {
    public abstract App getAppById(String appId);
}
