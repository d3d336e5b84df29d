/*
 * Holds the decoder type labels each test plugin writes into its result.
 */
package com.milavan.wireless.sdk.scan.alipayscan.testcase;

public class Const {

    public static class Type {
        public static String ZBAR = "zbar";
        public static String MA = "ma";
        public static String IOT = "iot";
    }
}
