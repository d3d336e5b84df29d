package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;

/** Stand-in for the mini-app container's callback of an app-info update. */
public interface UpdateAppCallback {
    void onSuccess(List<AppModel> appModels);

    void onError(UpdateAppException e);
}
