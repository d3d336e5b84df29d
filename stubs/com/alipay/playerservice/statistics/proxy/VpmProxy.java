// Stand-in for the player SDK's playback-quality report channel (a log upload host not in this
// build): nothing to set up.
package com.alipay.playerservice.statistics.proxy;

public class VpmProxy {
    public static void init() {
    }
}
