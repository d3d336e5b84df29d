package mtopsdk.mtop.global;

/** Stand-in for the gateway SDK's global settings. */
public class SDKConfig {
    private static final SDKConfig INSTANCE = new SDKConfig();
    private volatile String globalTtid;

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public String getGlobalTtid() {
        return globalTtid;
    }

}
