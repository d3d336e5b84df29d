package com.alipay.mobile.nebulax.engine.api.extensions.error;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the container's extension point told of render engine errors. */
public interface EngineErrorPoint extends Extension {
    void onError(EngineError error);
}
