// Stand-in for the player SDK's remote-config group names (the config server is a host not in
// this build).
package com.alipay.player.util;

public class OrangeNamespaceConfig {
    /** The config group that holds the network retry settings for a video. */
    public static String getNetworkRetryConfig(String vid) {
        return "network_retry_config";
    }
}
