/*
 * Declares a single switch reporting whether module invocation is enabled.
 */
package com.taobao.android.weex_framework.monitor;

public interface IOrangeModuleInvoke {
  boolean isOpenModuleInvoke();
}
