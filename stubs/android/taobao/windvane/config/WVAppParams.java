// Stand-in for the WindVane H5 container SDK's app parameters: app key and web core keys.
package android.taobao.windvane.config;

public class WVAppParams {
    public String appKey;
    public String[] ucsdkappkeySec;
}
