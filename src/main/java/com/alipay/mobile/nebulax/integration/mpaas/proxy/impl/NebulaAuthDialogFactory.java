package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alibaba.ariver.permission.api.proxy.AuthDialogProxy;

/** The authorisation dialog factory; nothing asks it for a dialog in this build. */
public class NebulaAuthDialogFactory implements AuthDialogProxy {
}
