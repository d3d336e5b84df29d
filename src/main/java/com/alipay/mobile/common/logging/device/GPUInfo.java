/*
 * Holds the GPU renderer, vendor and version strings. load first tries the copy cached by
 * CacheUtil. Only when that is missing and the "ig_DOWNGRADE_GPU_ENABLE_JNI" preference is true
 * does it query the native library through JNIHandler. It then parses the reply and caches the
 * result.
 */
package com.alipay.mobile.common.logging.device;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class GPUInfo {

    private String renderer;
    private String vendor;
    private String version;

    /**
     * 通过SP读取缓存gpu信息
     * 若没有或无效时，若开关允许，则用jni获取一次gpu信息
     *
     * @return gpu info or null, if invalid
     */
    public static GPUInfo load() {
        GPUInfo gpuInfo = CacheUtil.getCachedGPUInfo();
        // getCachedGPUInfo already returns null unless all three values are non-empty, so isValid
        // is a second check on the same rule.
        if (gpuInfo != null && gpuInfo.isValid()) {
            LoggerFactory.getTraceLogger().info("GPUInfo", "read cached gpu info");
            return gpuInfo;
        }

        if (!isJniDowngradeEnabled()) {
            LoggerFactory.getTraceLogger().info("GPUInfo", "enable read gpu info: false");
            return null;
        }

        GPUInfo gpuInfo1 = fetchFromNative();
        // A native result is saved whenever it is non-null, even one missing a field. The cache
        // read rejects such an incomplete entry, so the next load queries the native library
        // again.
        if (gpuInfo1 != null) {
            CacheUtil.saveGPUInfo(gpuInfo1);
        }
        return gpuInfo1;
    }

    /**
     * Being static synchronized, concurrent loads run the native query one at a time rather than
     * in parallel.
     */
    private synchronized static GPUInfo fetchFromNative() {
        try {
            LoggerFactory.getTraceLogger().warn("GPUInfo", "native get gpu info");
            String result = JNIHandler.getGPUInfo();
            LoggerFactory.getTraceLogger().warn("GPUInfo", "native get gpu info res: " + result);
            if (!TextUtils.isEmpty(result)) {
                // The reply is read as "key=value" pairs joined by "|". For example,
                // "gl_vendor=V|gl_renderer=R|gl_version=3.2" fills all three fields, and unknown
                // keys are ignored. A piece with no "=" throws at element[1], and the catch below
                // turns that into null.
                String[] arr = result.split("\\|");
                GPUInfo info = new GPUInfo();
                for (String temp : arr) {
                    String[] element = temp.split("=");
                    if (TextUtils.equals(element[0], "gl_version")) {
                        info.version = element[1];
                    } else if (TextUtils.equals(element[0], "gl_renderer")) {
                        info.renderer = element[1];
                    } else if (TextUtils.equals(element[0], "gl_vendor")) {
                        info.vendor = element[1];
                    }
                }
                return info;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("GPUInfo", "native get gpu info error", e);
        }
        return null;
    }

    public static GPUInfo create(String renderer, String vendor, String version) {
        GPUInfo gpuInfo = new GPUInfo();
        gpuInfo.renderer = renderer;
        gpuInfo.vendor = vendor;
        gpuInfo.version = version;
        return gpuInfo;
    }

    private GPUInfo() {
    }

    public final String getRenderer() {
        return renderer;
    }

    public final String getVendor() {
        return vendor;
    }

    public final String getVersion() {
        return version;
    }

    public final boolean isValid() {
        return !TextUtils.isEmpty(renderer) &&
                !TextUtils.isEmpty(vendor) &&
                !TextUtils.isEmpty(version);
    }

    /**
     * Reads the app's default preferences; an absent flag counts as false, which disables the
     * native query.
     */
    private static boolean isJniDowngradeEnabled() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                LoggerFactory.getLogContext().getApplicationContext());
        return sp.getBoolean("ig_DOWNGRADE_GPU_ENABLE_JNI", false);
    }
}
