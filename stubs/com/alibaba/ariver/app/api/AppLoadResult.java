package com.alibaba.ariver.app.api;

/** Stand-in for the mini-app container's outcome of an app load that interceptors may see. */
public class AppLoadResult {
}
