// Stand-in for the WindVane H5 container SDK's environments.
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE, PRE, DAILY
}
