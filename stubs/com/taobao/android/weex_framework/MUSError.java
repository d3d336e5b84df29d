/* Stand-in for the Weex 2 (MUS) render engine: error codes. */
package com.taobao.android.weex_framework;

public class MUSError {
    /** Whether an error code ends the page. Codes below 100 are engine errors (render, load); the rest are script errors. */
    public static boolean isFatal(int errorCode) {
        return errorCode < 100;
    }
}
