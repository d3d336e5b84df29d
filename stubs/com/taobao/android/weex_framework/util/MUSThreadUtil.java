/* Stand-in for the Weex 2 (MUS) render engine: thread checks. */
package com.taobao.android.weex_framework.util;

import android.os.Looper;

public class MUSThreadUtil {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
