package com.alipay.minicenter.common.service.rpc.api.plugin;

import com.alipay.minicenter.common.service.rpc.request.plugin.PullPluginRequestPB;
import com.alipay.minicenter.common.service.rpc.result.plugin.PullPluginResultPB;

/** Stand-in for the mini-app center's gateway interface that tells whether an app may use a plug-in. */
public interface PluginUseRelationRpcService {
    PullPluginResultPB pullPlugin(PullPluginRequestPB request);
}
