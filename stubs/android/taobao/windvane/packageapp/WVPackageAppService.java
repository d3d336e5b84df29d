// Stand-in for the WindVane H5 container SDK's offline package service: keeps the configuration it is given.
package android.taobao.windvane.packageapp;

public class WVPackageAppService {
    private static WVPackageAppConfig config;

    public static void registerWvPackageAppConfig(WVPackageAppConfig appConfig) {
        config = appConfig;
    }
}
