/*
 * Keeps the GPU renderer, vendor and version strings in the private "Logging_Crash_Cache_SP"
 * preferences file, so GPUInfo can reuse them instead of querying the native library again.
 */
package com.alipay.mobile.common.logging.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class CacheUtil {

    private static SharedPreferences getPreferences() {
        return LoggerFactory.getLogContext().getApplicationContext()
                .getSharedPreferences("Logging_Crash_Cache_SP", Context.MODE_PRIVATE);
    }

    public static GPUInfo getCachedGPUInfo() {
        SharedPreferences sp = getPreferences();
        String renderer = sp.getString("GL_RENDERER", "");
        String vendor = sp.getString("GL_VENDOR", "");
        String version = sp.getString("GL_VERSION", "");

        // All three keys must hold non-empty values; a partial set is treated as no cache at all.
        if (TextUtils.isEmpty(renderer) || TextUtils.isEmpty(vendor) || TextUtils.isEmpty(version)) {
            return null;
        }
        return GPUInfo.create(renderer, vendor, version);
    }

    public static void saveGPUInfo(GPUInfo info) {
        SharedPreferences sp = getPreferences();
        SharedPreferences.Editor editor = sp.edit();
        // A null info clears all three keys, so the next read returns null.
        if (info == null) {
            editor.remove("GL_RENDERER");
            editor.remove("GL_VENDOR");
            editor.remove("GL_VERSION");
        } else {
            editor.putString("GL_RENDERER", info.getRenderer());
            editor.putString("GL_VENDOR", info.getVendor());
            editor.putString("GL_VERSION", info.getVersion());
        }
        // apply commits to disk in the background. Reads through SharedPreferences in the same
        // process see the new values at once.
        editor.apply();
    }
}
