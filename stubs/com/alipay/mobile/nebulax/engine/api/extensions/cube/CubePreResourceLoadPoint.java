package com.alipay.mobile.nebulax.engine.api.extensions.cube;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the container's extension point that starts fetching a cube render script ahead of its load. */
public interface CubePreResourceLoadPoint extends Extension {
    void preLoad(String url);
}
