package com.alibaba.ariver.commonability.bluetooth.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's Bluetooth proxy (a device host); no member is called in this build. */
public interface RVBluetoothProxy extends Proxiable {
}
