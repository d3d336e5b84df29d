package com.alipay.android.phone.bluetoothsdk.com.alipay.iot.tinycommand.base;

import com.squareup.wire.ProtoEnum;

/**
 * Stands in for the IoT tiny-command protocol's command types. The protocol's own numbering is not
 * in the tree; the values follow the order in which the peripheral extension lists the types.
 */
public enum TypePB implements ProtoEnum {
    HANDSHAKE(1),
    BARCODE(2),
    PAY(3),
    FACE(4),
    SETTINGS(5),
    CANCEL(6),
    TINY_APP(7);

    private final int value;

    TypePB(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
