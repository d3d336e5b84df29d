package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container's callback of the prepare flow. */
public interface PrepareCallback {
}
