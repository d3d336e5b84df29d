package com.alibaba.ariver.engine.api.resources;

import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app engine's extension point that serves a resource from the app's packages (null when none has it). */
public interface ResourceLoadPoint extends Extension {
    Resource load(ResourceLoadContext context);
}
