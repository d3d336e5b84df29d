/*
 * Holds integer layer priority levels: ALERT (100, high) ranks above NORMAL (50, medium), which
 * ranks above RESIDENT (10, resident).
 */
package com.milavan.wireless.sdk.poplayer;

public class Constants {

    public static class LayerLevel {

        /**
         * 高优
         */
        public static final int ALERT = 100;

        /**
         * 中等
         */
        public static final int NORMAL = 50;

        /**
         * 常驻
         */
        public static final int RESIDENT = 10;

    }

}
