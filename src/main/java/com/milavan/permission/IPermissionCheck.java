/*
 * Callback receiving whether the checked permissions are granted, plus the related trigger, which
 * may be null.
 */
package com.milavan.permission;

import com.milavan.permission.bean.PermissionTrigger;

public interface IPermissionCheck {
	public void onCheckResult(boolean isGranted, PermissionTrigger trigger);
}
