package com.alipay.mobile.nebulax.engine.api.extensions.cube;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the container's extension point that loads a script the native cube render needs, as text. */
public interface CubeResourceLoadPoint extends Extension {
    String load(String url);
}
