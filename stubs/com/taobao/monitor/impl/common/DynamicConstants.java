/* Stand-in for the page-performance monitor (APM) framework: which monitors are switched on. */
package com.taobao.monitor.impl.common;

public class DynamicConstants {
    public static boolean needImage = true;
    public static boolean needNetwork = true;
}
