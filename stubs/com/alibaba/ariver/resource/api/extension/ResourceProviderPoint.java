package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.content.ResourceQuery;

/** Stand-in for the mini-app container's extension point asked for a page resource before the packages and the network. */
public interface ResourceProviderPoint extends Extension {
    Resource getResource(ResourceQuery query);
}
