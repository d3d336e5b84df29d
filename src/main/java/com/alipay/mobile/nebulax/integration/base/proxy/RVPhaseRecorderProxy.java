package com.alipay.mobile.nebulax.integration.base.proxy;

import com.alibaba.ariver.kernel.common.utils.RVPhaseRecorder;

/** The container's start-up phase recorder; nothing records phases through it in this build. */
public class RVPhaseRecorderProxy implements RVPhaseRecorder {
}
