package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Stand-in for the analytics SDK's device id: a random id made once per install and kept in the
 * app's preferences.
 */
public class UTDevice {
    private static final String PREFS = "ut_device";
    private static final String KEY = "utdid";
    private static volatile String utdid;

    public static String getUtdid(Context context) {
        if (utdid != null) {
            return utdid;
        }
        synchronized (UTDevice.class) {
            if (utdid == null) {
                SharedPreferences sp = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String id = sp == null ? null : sp.getString(KEY, null);
                if (id == null) {
                    UUID uuid = UUID.randomUUID();
                    ByteBuffer buffer = ByteBuffer.allocate(16);
                    buffer.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
                    id = Base64.encodeToString(buffer.array(), Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
                    if (sp != null) {
                        sp.edit().putString(KEY, id).apply();
                    }
                }
                utdid = id;
            }
            return utdid;
        }
    }
}
