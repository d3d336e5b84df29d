package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alibaba.ariver.kernel.common.service.GlobalInfoRecorder;

/** The global run info recorder; nothing records through it in this build. */
public class NXGlobalInfoRecorderProxy implements GlobalInfoRecorder {
}
