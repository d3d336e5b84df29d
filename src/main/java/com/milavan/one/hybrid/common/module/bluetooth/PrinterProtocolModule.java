/*
 * Extends WXModule without adding any fields or methods of its own.
 */
package com.milavan.one.hybrid.common.module.bluetooth;

import com.taobao.weex.common.WXModule;

public class PrinterProtocolModule extends WXModule {
}
