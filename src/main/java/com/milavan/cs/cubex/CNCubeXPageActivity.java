/*
 * Screen that hosts the CubeX page fragment. On each create it reads the remote
 * "cubex_config"/"layout_degraded" value into a static flag; CNCubeXDataManager reads that flag to
 * choose between its normal and degraded protocol APIs.
 */
package com.milavan.cs.cubex;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.milavan.sdk.msg.BaseActivity;
import com.milavan.sdk.user.R;
import com.taobao.orange.OrangeConfig;

public class CNCubeXPageActivity extends BaseActivity {
    public static final String PATH = "/cubex/list";

    /**
     * Process-wide and false by default; the value set by the most recent onCreate stays in
     * effect.
     */
    public static boolean CUBEX_API_DEGRADED = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String degraded = OrangeConfig.getInstance().getConfig("cubex_config", "layout_degraded", "false");
        // Only the exact strings "false" and "true" change the flag; any other value leaves the
        // previous setting.
        if ("false".equals(degraded)) {
            CUBEX_API_DEGRADED = false;
        } else if ("true".equals(degraded)) {
            CUBEX_API_DEGRADED = true;
        }
        // The fragment is added only on a fresh start, because after recreation the
        // FragmentManager restores the one already attached.
        if (savedInstanceState == null) {
            pushFragment();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home_task;
    }

    private void pushFragment() {
        CNCubeXPageFragment fragment = new CNCubeXPageFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.activity_page_cn_cubex, fragment);
        transaction.commit();
    }

    private void changeColor(Activity activity, int color) {
        // Both window flags are changed first, because setStatusBarColor has no visible effect
        // while the status bar is translucent or the window does not draw system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
