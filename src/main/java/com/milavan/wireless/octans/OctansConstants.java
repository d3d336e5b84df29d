/*
 * Groups the shared string constants: business type identifiers and the default log tag.
 */
package com.milavan.wireless.octans;

public class OctansConstants {

    public static class BizTypes {
        public static final String TRAIL_ORDERDISPATCH = "trail_orderdispatch";
    }

    public static class Log {

        public static final String DEFAULT_TAG = "cdss-octans";
    }
}
