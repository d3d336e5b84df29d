package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app kernel's recorder of start-up phases (the host registers it); no member is called in this build. */
public interface RVPhaseRecorder extends Proxiable {
}
