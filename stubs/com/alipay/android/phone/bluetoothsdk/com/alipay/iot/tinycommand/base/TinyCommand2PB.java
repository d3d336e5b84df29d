package com.alipay.android.phone.bluetoothsdk.com.alipay.iot.tinycommand.base;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Stands in for the IoT tiny-command protocol message that dragonfly frames carry: the command
 * type and its data string, the two things the peripheral extension hands to the sender.
 */
public final class TinyCommand2PB extends Message {
    public static final int TAG_TYPE = 1;
    public static final int TAG_DATA = 2;

    @ProtoField(tag = TAG_TYPE, type = Message.Datatype.ENUM)
    public final TypePB type;

    @ProtoField(tag = TAG_DATA, type = Message.Datatype.STRING)
    public final String data;

    public TinyCommand2PB(TypePB type, String data) {
        this.type = type;
        this.data = data;
    }

    private TinyCommand2PB(Builder builder) {
        this(builder.type, builder.data);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<TinyCommand2PB> {
        public TypePB type;
        public String data;

        public Builder() {
        }

        public Builder(TinyCommand2PB message) {
            super(message);
            if (message == null) {
                return;
            }
            this.type = message.type;
            this.data = message.data;
        }

        public Builder type(TypePB type) {
            this.type = type;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        @Override
        public TinyCommand2PB build() {
            return new TinyCommand2PB(this);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TinyCommand2PB)) {
            return false;
        }
        TinyCommand2PB o = (TinyCommand2PB) other;
        return equals(type, o.type) && equals(data, o.data);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (data != null ? data.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
