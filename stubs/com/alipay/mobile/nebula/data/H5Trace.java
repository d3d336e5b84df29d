package com.alipay.mobile.nebula.data;

/** Stand-in for the H5 container's debug trace (the trace viewer is a host): events and sessions go to the log. */
public class H5Trace {
    public static void event(String name, String viewId, String... keyValues) {
        com.alipay.mobile.nebula.util.H5Log.d("H5Trace", name + " " + viewId + " " + java.util.Arrays.toString(keyValues));
    }

    public static void sessionBegin(String name, String viewId) {
        com.alipay.mobile.nebula.util.H5Log.d("H5Trace", "begin " + name + " " + viewId);
    }

    public static void sessionEnd(String name, String viewId) {
        com.alipay.mobile.nebula.util.H5Log.d("H5Trace", "end " + name + " " + viewId);
    }
}
