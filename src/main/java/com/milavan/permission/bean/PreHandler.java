package com.milavan.permission.bean;

import android.content.Context;

/**
 * Hook that may take over a storage-permission request before the normal check; returns true when it did.
 */
public interface PreHandler {
    boolean handle(Context context, PermissionTrigger trigger);
}
