package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app kernel's recorder of global run info (the host registers it); no member is called in this build. */
public interface GlobalInfoRecorder extends Proxiable {
}
