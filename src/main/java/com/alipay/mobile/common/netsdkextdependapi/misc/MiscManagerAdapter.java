package com.alipay.mobile.common.netsdkextdependapi.misc;

/** The network SDK's own MiscManager, used when the client registers none. */
public class MiscManagerAdapter implements MiscManager {
}
