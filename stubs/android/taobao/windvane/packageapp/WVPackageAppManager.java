// Stand-in for the WindVane H5 container SDK's offline package manager (no package server here).
package android.taobao.windvane.packageapp;

import android.content.Context;

public class WVPackageAppManager {
    private static final WVPackageAppManager INSTANCE = new WVPackageAppManager();

    public static WVPackageAppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean updateOnInit) {
    }
}
