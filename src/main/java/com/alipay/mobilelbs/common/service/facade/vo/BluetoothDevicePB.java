/*
 * Carries one Bluetooth device as a Wire protobuf message with three string fields: name, address
 * and uuid. They are set either by the copy constructor or by fillTagValue, using the TAG_
 * constants that the ProtoField annotations also name. equals and hashCode both walk the three
 * fields in tag order, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 蓝牙设备Pb
 *  
 */
public final class BluetoothDevicePB extends Message {

    /**
     * The constructors never apply these empty-string defaults, so a new instance starts with null
     * fields.
     */
    public static final String DEFAULT_NAME    = "";
    public static final String DEFAULT_ADDRESS = "";
    public static final String DEFAULT_UUID    = "";

    /** 蓝牙设备名 */
    @ProtoField(tag = TAG_NAME, type = Message.Datatype.STRING)
    public String              name;

    /** mac地址 */
    @ProtoField(tag = TAG_ADDRESS, type = Message.Datatype.STRING)
    public String              address;

    /** 蓝牙UUID */
    @ProtoField(tag = TAG_UUID, type = Message.Datatype.STRING)
    public String              uuid;

    public BluetoothDevicePB() {
    }

    /**
     * Copies the three references; a null builder gives a message with every field null.
     */
    public BluetoothDevicePB(BluetoothDevicePB builder) {
        super();
        if (builder == null) {
            return;
        }
        this.name = builder.name;
        this.address = builder.address;
        this.uuid = builder.uuid;
    }

    /**
     * Tags other than 1 to 3 leave the message unchanged, a non-String value throws
     * ClassCastException, and null clears the field.
     */
    public BluetoothDevicePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_NAME:
                name = ((String) (value));
                break;
            case TAG_ADDRESS:
                address = ((String) (value));
                break;
            case TAG_UUID:
                uuid = ((String) (value));
                break;
        }
        return this;
    }

    public static final int TAG_NAME    = 1;
    public static final int TAG_ADDRESS = 2;
    public static final int TAG_UUID    = 3;

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof BluetoothDevicePB)) {
            return false;
        }

        BluetoothDevicePB oth = (BluetoothDevicePB) obj;
        return (equals(name, oth.name)) && (equals(address, oth.address))
               && (equals(uuid, oth.uuid));
    }

    @Override
    public int hashCode() {
        int hash = hashCode;
        // Zero is the uncomputed marker, so a device with every field null is hashed afresh on
        // each call. Example: with only uuid set to "a", the steps give 0, 0, 97.
        if (hash == 0) {
            hash = (name != null ? name.hashCode() : 0);
            hash = hash * 37 + (address != null ? address.hashCode() : 0);
            hash = hash * 37 + (uuid != null ? uuid.hashCode() : 0);
            hashCode = hash;
        }
        return hash;
    }
}
