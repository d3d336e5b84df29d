/*
 * Static logging helpers wrapping android.util.Log at debug, warn and error levels, gated by the
 * isOpen flag; the one-argument forms tag messages with the simple class name CNEventLog.
 */
package com.milavan.cs.platform.event;

import android.util.Log;

public class CNEventLog {

    private static final String TAG = CNEventLog.class.getSimpleName();

    /**
     * Set only at its declaration in this class, so every call reaches Log.
     */
    private static boolean isOpen = true;

    public static void logd(String msg){
        logd(TAG,msg);
    }

    public static void logw(String msg){
        logw(TAG,msg);

    }

    public static void loge(String msg){
        loge(TAG,msg);
    }

    public static void logd(String TAG,String msg){
        if(isOpen){
            Log.d(TAG,msg);
        }
    }

    public static void logw(String TAG,String msg){
        if(isOpen){
            Log.w(TAG,msg);
        }
    }

    public static void loge(String TAG,String msg){
        if(isOpen){
            Log.e(TAG,msg);
        }
    }
}
