/*
 * Keeps the last sync command type and timestamp from BadgeData in a lazily created singleton. The
 * values are loaded from SharedPreferences when the singleton is built. updateSyncParams changes
 * them only in memory, and commitSyncParams writes them to disk on a background thread, so both
 * calls are needed to persist a change.
 */
package com.milavan.wireless.iot.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.valritor.lib.badge.BadgeData;

public class IotSyncUtil {

    private static IotSyncUtil INSTANCE;

    private        Context context;

    private static final String IOT_SYNC_PREFERENCE_NAME = "iot_sync_p";

    private static final String IOT_SYNC_LAST_TS         = "last_ts";

    private static final String IOT_SYNC_LAST_CMD = "last_cmd";

    private static SharedPreferences syncSp;

    /**
     * The check is not synchronized, and the first context passed is the one kept.
     */
    public static IotSyncUtil getInstance(Context c) {
        if (INSTANCE == null) {
            INSTANCE = new IotSyncUtil(c);
        }
        return INSTANCE;
    }

    private IotSyncUtil(Context c) {
        this.context = c;
        initSyncParams(c);
    }

    private void initSyncParams(Context c) {
        // Mode 0 is Context.MODE_PRIVATE.
        syncSp = c.getSharedPreferences(IOT_SYNC_PREFERENCE_NAME, 0);
        lastSyncTs = syncSp.getLong(IOT_SYNC_LAST_TS, 0L);
        // The command is stored as an int and narrowed back to a byte here.
        lastSyncCmd = (byte) syncSp.getInt(IOT_SYNC_LAST_CMD, 0);
    }

    /**
     * A null badgeData leaves both values unchanged.
     */
    public void updateSyncParams(BadgeData badgeData) {
        if (badgeData != null) {
            this.lastSyncCmd = badgeData.getType();
            this.lastSyncTs = badgeData.getTS();
        }
    }

    public void commitSyncParams() {
        Thread thread = new Thread(new Runnable() {
            @Override public void run() {
                if (syncSp != null) {
                    // commit() writes synchronously, hence the separate thread. The fields are
                    // read when the thread runs, so an update made before then is what gets
                    // written.
                    syncSp.edit().putLong(IOT_SYNC_LAST_TS, lastSyncTs).putInt(IOT_SYNC_LAST_CMD, lastSyncCmd).commit();
                }
            }
        });
        thread.start();
    }

    public byte lastSyncCmd;

    public long     lastSyncTs  = 0L;

}
