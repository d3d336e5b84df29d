package com.alibaba.ariver.app.api.point.engine;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told when the render engine has set up. */
public interface EngineInitSuccessPoint extends Extension {
    void onInitSuccess();
}
