// Stand-in for the WindVane H5 container SDK's entry (the container is a host not in this project):
// it takes the log switch, environment and app parameters and does nothing more.
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;

public class WindVaneSDK {
    private static boolean logOpen;
    private static EnvEnum envMode = EnvEnum.ONLINE;
    private static WVAppParams appParams;
    private static Context context;

    public static void openLog(boolean open) {
        logOpen = open;
    }

    public static void setEnvMode(EnvEnum env) {
        envMode = env;
    }

    public static void init(Context ctx, WVAppParams params) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appParams = params;
    }
}
