/* Stand-in for the Weex 2 (MUS) render engine: told whether the native side takes a gesture. */
package com.taobao.android.weex_framework.ui;

public interface GestureStateListener {
    void onGestureConsumed(boolean consumed);
}
