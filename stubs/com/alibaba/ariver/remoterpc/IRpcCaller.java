package com.alibaba.ariver.remoterpc;

/** Stand-in for the mini-app container's RPC caller service bean (a manifest hands it to the host); no member is called in this build. */
public interface IRpcCaller {
}
