package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app engine's factory: which render engine serves an app type. */
public interface EngineFactory extends Proxiable {
    String getEngineType(String appType);
}
