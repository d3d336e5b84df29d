/* Stand-in for the Weex 2 (MUS) render engine: a group of instances that share one JS context. */
package com.taobao.android.weex_framework;

public class WeexInstanceGroup {
}
