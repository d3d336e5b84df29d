package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

/** Stand-in for the gateway SDK's business listener that also hears system (network, server) errors. */
public interface IRemoteBaseListener extends IRemoteListener {
    void onSystemError(int requestType, MtopResponse response, Object context);
}
