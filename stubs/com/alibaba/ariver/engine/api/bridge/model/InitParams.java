package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Bundle;

/** Stand-in for the mini-app engine's params of an engine's start: the app's start params and main resource. */
public class InitParams {
    public Bundle startParams;
    public String mainResourceUrl;
}
