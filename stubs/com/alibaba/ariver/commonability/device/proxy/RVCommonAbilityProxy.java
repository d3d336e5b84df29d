package com.alibaba.ariver.commonability.device.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's proxy of host abilities; the host sets it. Only the members its callers use. */
public interface RVCommonAbilityProxy extends Proxiable {
    /** The host app's short name (used as its folder name in shared storage). */
    String getAppAlias();
}
