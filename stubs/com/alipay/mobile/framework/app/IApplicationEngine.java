package com.alipay.mobile.framework.app;

/** Stand-in for the framework's application engine: it makes the micro application of an engine type. */
public interface IApplicationEngine {
    MicroApplication createApplication();
}
