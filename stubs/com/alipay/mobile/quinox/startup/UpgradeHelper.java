package com.alipay.mobile.quinox.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * Stand-in for the framework's start-up upgrade check: compares this build's version code with the
 * one stored at the last start (NEW with none stored, UPGRADE when it differs, NORMAL otherwise),
 * stores the current one, and answers the same for the rest of the process.
 */
public class UpgradeHelper {
    public enum UpgradeEnum {
        NEW, UPGRADE, NORMAL
    }

    private static UpgradeHelper instance;
    private final UpgradeEnum upgrade;

    private UpgradeHelper(Context context) {
        long current = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            current = info.versionCode;
        } catch (Exception ignored) {
        }
        SharedPreferences sp = context.getSharedPreferences("quinox_upgrade", Context.MODE_PRIVATE);
        if (!sp.contains("version_code")) {
            upgrade = UpgradeEnum.NEW;
        } else if (sp.getLong("version_code", 0) != current) {
            upgrade = UpgradeEnum.UPGRADE;
        } else {
            upgrade = UpgradeEnum.NORMAL;
        }
        sp.edit().putLong("version_code", current).apply();
    }

    public static synchronized UpgradeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeHelper(context.getApplicationContext());
        }
        return instance;
    }

    public UpgradeEnum getUpgrade() {
        return upgrade;
    }
}
