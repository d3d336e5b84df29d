package com.alibaba.ariver.app.api.permission;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's proxy that asks for Android permissions for an app. */
public interface RVNativePermissionRequestProxy extends Proxiable {
}
