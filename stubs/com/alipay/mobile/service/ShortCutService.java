package com.alipay.mobile.service;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

/** Stand-in for the client's home-screen shortcut service: its shortcut description and start-flag switch. */
public abstract class ShortCutService extends ExternalService {
    /** Whether shortcut intents get NEW_TASK | CLEAR_TOP when the shortcut sets no flags of its own. */
    public static boolean sAddFlags = true;

    /**
     * One shortcut: type 0 uses the given intent as it is, any other type builds a scheme intent
     * that starts appId with params; intentFlags -1 means none given.
     */
    public static class SCInfo {
        public String id;
        public String appId;
        public String label;
        public Bitmap iconBitmap;
        public int iconResId;
        public ShortcutInfo shortcutInfo;
        public int type;
        public Intent intent;
        public Map<String, String> params;
        public int intentFlags = -1;
        public boolean directly;
    }
}
