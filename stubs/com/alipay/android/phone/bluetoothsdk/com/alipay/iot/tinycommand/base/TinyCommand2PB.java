package com.alipay.android.phone.bluetoothsdk.com.alipay.iot.tinycommand.base;

import com.squareup.wire.Message;

/**
 * Stands in for the IoT tiny-command protocol message that dragonfly frames carry. The code only
 * packs and unpacks it whole, reading no field, so none is declared.
 */
public final class TinyCommand2PB extends Message {
    @Override
    public boolean equals(Object other) {
        return other instanceof TinyCommand2PB;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
