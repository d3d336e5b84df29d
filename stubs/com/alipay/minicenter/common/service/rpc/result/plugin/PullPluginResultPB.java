package com.alipay.minicenter.common.service.rpc.result.plugin;

/** Stand-in for the mini-app center's plug-in permission answer. */
public class PullPluginResultPB {
    public Boolean hasPermission;
}
