package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container's store of app infos; the project's AppInfoStorage serves it. */
@com.alibaba.ariver.kernel.api.annotation.DefaultImpl("com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage")
public interface RVAppInfoManager extends Proxiable {
    AppModel getAppModel(AppInfoQuery query);

    com.alibaba.ariver.resource.api.models.AppInfoModel getAppInfoModel(AppInfoQuery query);

    void refreshUpdateTime(String appId, Long updateTime);
}
