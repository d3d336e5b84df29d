package com.taobao.mtop;

/**
 * Stand-in for the gateway SDK's registration of its page JS bridge. The gateway has no server in
 * this build, so no bridge is registered; pages reach the gateway through the app's own bridges.
 */
public class MtopWVPluginRegister {
    public static void register() {
    }
}
