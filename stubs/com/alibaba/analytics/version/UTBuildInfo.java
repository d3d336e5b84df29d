// Stand-in for the analytics SDK's build information: the version of this stand-in.
package com.alibaba.analytics.version;

public class UTBuildInfo {
    private static final UTBuildInfo INSTANCE = new UTBuildInfo();

    public static UTBuildInfo getInstance() {
        return INSTANCE;
    }

    public String getFullSDKVersion() {
        return "0.0.0";
    }
}
