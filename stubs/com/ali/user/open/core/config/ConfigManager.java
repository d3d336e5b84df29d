package com.ali.user.open.core.config;

/** Stand-in for the member SDK's settings: the app key indexes of the online and test environments. */
public class ConfigManager {
    private static volatile int onlineIndex;
    private static volatile int testIndex;

    public static void setAppKeyIndex(int online, int test) {
        onlineIndex = online;
        testIndex = test;
    }
}
