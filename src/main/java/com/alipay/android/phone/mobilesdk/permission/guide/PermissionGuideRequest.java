package com.alipay.android.phone.mobilesdk.permission.guide;

import android.widget.FrameLayout;

/**
 * A request to show a permission guide: which permission, for which business, the layout that
 * hosts the floating view and where, and the callbacks that hear the outcome and the user's taps.
 */
public class PermissionGuideRequest {
    public PermissionType permissionType;
    public String bizType;
    /** Sets apart views of the same permission and business (e.g. "finePermission"). */
    public String extraType;
    public FrameLayout frameLayout;
    public FrameLayout.LayoutParams layoutParams;
    public ResultCallback resultCallback;
    public ActionCallback actionCallback;

    /** Whether the guide was shown, and if not, why (a 100x code). */
    public interface ResultCallback {
        void onPermissionResult(boolean success, String errCode);
    }

    /** The user's tap: "0" the close button, "1" the action button. */
    public interface ActionCallback {
        void onPermissionAction(String actionType);
    }
}
