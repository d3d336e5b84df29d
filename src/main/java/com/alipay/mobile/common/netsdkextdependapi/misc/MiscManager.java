package com.alipay.mobile.common.netsdkextdependapi.misc;

/** The client's miscellaneous hooks for the network SDK, registered under BeanServiceConstants.miscManagerServiceName. */
public interface MiscManager {
}
