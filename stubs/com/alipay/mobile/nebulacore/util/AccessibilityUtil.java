package com.alipay.mobile.nebulacore.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.alipay.mobile.nebula.util.H5Utils;

import java.util.List;

/** Stand-in for the H5 container's accessibility helper: the enabled accessibility services, for the UA. */
public class AccessibilityUtil {
    /** ",acc:" and the enabled services' ids joined by "|", or null when none is enabled. */
    public static String getEnabledAccessibilities() {
        Context context = H5Utils.getContext();
        AccessibilityManager manager = context == null ? null
                : (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null || !manager.isEnabled()) {
            return null;
        }
        List<AccessibilityServiceInfo> services =
                manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        if (services == null || services.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder(",acc:");
        for (int i = 0; i < services.size(); i++) {
            if (i > 0) {
                sb.append('|');
            }
            sb.append(services.get(i).getId());
        }
        return sb.toString();
    }
}
