package com.milavan.wireless.octans.trail;

import android.content.Context;

import com.milavan.wireless.octans.config.OctansConfig;
import com.milavan.wireless.octans.transfer.IOctansWatcher;

/**
 * The trail library's context and the bound user, as a number (0 when no user is bound or the id
 * is not numeric).
 */
public class TrailContext {
    private static final TrailContext INSTANCE = new TrailContext();

    private Context context;

    public static TrailContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public long getUserId() {
        IOctansWatcher watcher = OctansConfig.getWatcher();
        String userId = watcher == null ? null : watcher.getUserId();
        try {
            return userId == null || userId.length() == 0 ? 0 : Long.parseLong(userId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
