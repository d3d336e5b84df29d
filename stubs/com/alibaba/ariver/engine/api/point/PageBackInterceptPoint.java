package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point asked whether a page's back press is taken. */
public interface PageBackInterceptPoint extends Extension {
}
