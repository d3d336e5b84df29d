package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container's start request handed to PrepareCallback.startApp. */
public class PrepareCallbackParam {
}
