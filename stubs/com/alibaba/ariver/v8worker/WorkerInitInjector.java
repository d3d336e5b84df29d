package com.alibaba.ariver.v8worker;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the JSI worker's injector of its own start values into the framework's start params; the engine injects none in this build. */
public class WorkerInitInjector {
    public static JSONObject getInitInjectAppXStartParams(JSONObject startParams) {
        return startParams;
    }
}
