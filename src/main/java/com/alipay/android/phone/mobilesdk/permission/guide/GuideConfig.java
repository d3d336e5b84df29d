package com.alipay.android.phone.mobilesdk.permission.guide;

import android.text.TextUtils;

/**
 * The guide's settings from config: whether the fine-location guide is on ("ig_fine_guide_switch"
 * "1"), how many guides are configured ("ig_auth_guide_count", default 2), the flag of a refused
 * fine-location prompt and the no-fine guide as "on,days" ("ig_no_fine_guide", default off).
 */
public final class GuideConfig {
    private GuideConfig() {
    }

    public static boolean isGuideEnabled() {
        return "1".equals(RemoteConfig.getConfigValue("ig_fine_guide_switch"));
    }

    public static int getGuideCount() {
        return parseInt(RemoteConfig.getConfigValue("ig_auth_guide_count"), 2);
    }

    public static String getFineForbiddenFlag() {
        return RemoteConfig.getConfigValue("ig_fine_forbidden_flag");
    }

    /** [0] 0 turns the no-fine guide off; [1] the minimum days between showings. */
    public static int[] getNoFineConfig() {
        String value = RemoteConfig.getConfigValue("ig_no_fine_guide");
        int[] config = {0, 7};
        if (!TextUtils.isEmpty(value)) {
            String[] parts = value.split(",");
            config[0] = parseInt(parts[0], 0);
            if (parts.length > 1) {
                config[1] = parseInt(parts[1], 7);
            }
        }
        return config;
    }

    private static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
