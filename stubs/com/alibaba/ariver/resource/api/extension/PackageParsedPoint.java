package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container's extension point told when an app's package has been parsed. */
public interface PackageParsedPoint extends Extension {
    void onResourceParsed(AppModel appModel, ResourcePackage resourcePackage);
}
