package com.alibaba.ariver.commonability.file.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's file ability proxy (the host registers it); no member is called in this build. */
public interface RVFileAbilityProxy extends Proxiable {
}
