package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;

/** The file ability proxy; nothing calls it in this build. */
public class NebulaFileProxy implements RVFileAbilityProxy {
}
