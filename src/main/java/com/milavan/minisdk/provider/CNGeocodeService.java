package com.milavan.minisdk.provider;

import com.alipay.mobile.framework.service.GeocodeService;

/**
 * This SDK's geocode service, registered by MiniInner in place of the container's own.
 */
public class CNGeocodeService extends GeocodeService {
}
