package mtopsdk.mtop.intf;

/** Stand-in for the gateway SDK's settings applied before an instance is made. */
public class MtopSetting {
    private static volatile String appVersion;
    private static volatile int onlineAppKeyIndex;
    private static volatile int dailyAppKeyIndex;

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        onlineAppKeyIndex = onlineIndex;
        dailyAppKeyIndex = dailyIndex;
    }

}
