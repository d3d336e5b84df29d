package com.alipay.mobile.framework.service.ext;

/** Stand-in for the ExternalService of the outside mini-app container SDK; only the members its callers use. */
public class ExternalService {
}
