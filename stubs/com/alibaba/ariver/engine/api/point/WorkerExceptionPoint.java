package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app engine's extension point told when a JS worker fails to start. */
public interface WorkerExceptionPoint extends Extension {
    void onCreateWorkerException(String errorMsg);
}
