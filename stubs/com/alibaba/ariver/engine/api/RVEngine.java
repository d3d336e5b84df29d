package com.alibaba.ariver.engine.api;

/** Stand-in for the mini-app container's render engine of an app (a host: the JS/web kernel); only the members its callers use. */
public interface RVEngine {
}
