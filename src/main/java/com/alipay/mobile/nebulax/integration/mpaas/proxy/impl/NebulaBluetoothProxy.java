package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alibaba.ariver.commonability.bluetooth.proxy.RVBluetoothProxy;

/** The Bluetooth proxy; nothing calls it in this build. */
public class NebulaBluetoothProxy implements RVBluetoothProxy {
}
