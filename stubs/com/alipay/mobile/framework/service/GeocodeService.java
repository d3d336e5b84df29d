package com.alipay.mobile.framework.service;

import com.alipay.mobile.framework.service.ext.ExternalService;

/** Stand-in for the mPaaS framework's geocode service type; the host registers an implementation under its name. */
public abstract class GeocodeService extends ExternalService {
}
