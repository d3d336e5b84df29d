package com.alipay.android.phone.bluetoothsdk.com.alipay.iot.tinycommand.base;

import com.squareup.wire.Message;

/**
 * Stands in for the IoT tiny-command protocol message that dragonfly frames carry. The code only
 * packs and unpacks it whole, reading no field, so none is declared; the runtime builds it through
 * its Builder, which keeps the fields it does not know.
 */
public final class TinyCommand2PB extends Message {
    public TinyCommand2PB() {
    }

    private TinyCommand2PB(Builder builder) {
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<TinyCommand2PB> {
        public Builder() {
        }

        public Builder(TinyCommand2PB message) {
            super(message);
        }

        @Override
        public TinyCommand2PB build() {
            return new TinyCommand2PB(this);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TinyCommand2PB;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
