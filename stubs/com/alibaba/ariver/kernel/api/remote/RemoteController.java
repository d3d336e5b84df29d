package com.alibaba.ariver.kernel.api.remote;

/** Stand-in for the mini-app kernel's controller of extensions run in another process (a manifest hands it to the host); no member is called in this build. */
public interface RemoteController {
}
