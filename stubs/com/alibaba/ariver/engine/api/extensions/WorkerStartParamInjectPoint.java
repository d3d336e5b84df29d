package com.alibaba.ariver.engine.api.extensions;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app engine's extension point that adds to the start params a worker is given. */
public interface WorkerStartParamInjectPoint extends Extension {
    void injectStartParam(Bundle startParams);
}
