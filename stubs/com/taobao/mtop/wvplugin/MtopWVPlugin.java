// Stand-in for the gateway client's plug-in of the WindVane H5 container (the H5 engine is a host not in this project).
package com.taobao.mtop.wvplugin;

public class MtopWVPlugin {
    public static void register() {
    }
}
