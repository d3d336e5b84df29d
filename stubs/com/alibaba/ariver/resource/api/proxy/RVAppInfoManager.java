package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container's store of app infos. */
public interface RVAppInfoManager extends Proxiable {
    AppModel getAppModel(AppInfoQuery query);
}
