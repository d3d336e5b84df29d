package com.alipay.mobile.nebula.log;

/** Stand-in for the H5 container's log uploader (the log server is a host); the host registers it as a provider. */
public interface H5LogHandler {
    void upload();
}
