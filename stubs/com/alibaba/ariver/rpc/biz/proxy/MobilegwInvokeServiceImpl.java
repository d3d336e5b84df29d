package com.alibaba.ariver.rpc.biz.proxy;

import com.alibaba.ariver.common.service.rpc.api.MobilegwInvokeService;

/** Stand-in for the mini-app container's mobile gateway invoke service (the gateway is a host); no member is called in this build. */
public class MobilegwInvokeServiceImpl implements MobilegwInvokeService {
}
