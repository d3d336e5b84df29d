package com.alibaba.ariver.commonability.file.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's folder picker proxy (the host loads it by class name); no member is called in this build. */
public interface FolderPickProxy extends Proxiable {
}
