package com.alipay.mobile.common.netsdkextdependapi;

/** Stand-in for the network SDK's names under which the client registers its extension beans. */
public class BeanServiceConstants {
    public static final String miscManagerServiceName = "com.alipay.mobile.common.netsdkextdependapi.misc.MiscManager";
}
