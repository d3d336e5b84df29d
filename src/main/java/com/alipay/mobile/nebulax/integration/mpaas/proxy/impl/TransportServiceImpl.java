package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alibaba.ariver.kernel.common.network.RVTransportService;

/** The container's HTTP transport: requests go out over java.net's HttpURLConnection. */
public class TransportServiceImpl extends RVTransportService.UrlConnection {
}
