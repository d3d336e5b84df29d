package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container's extension point told when an app's info (AppModel) is known. */
public interface AppModelInitPoint extends Extension {
    void onGetAppInfo(AppModel appModel);
}
