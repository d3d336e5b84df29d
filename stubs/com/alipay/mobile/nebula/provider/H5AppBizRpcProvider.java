package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5AppBizRpcProvider of the outside mini-app container SDK; only the members its callers use. */
public interface H5AppBizRpcProvider {
}
