/*
 * A Wire protobuf message carrying one map entry: a string key under tag 1 and a
 * ContentDetailOutputResultPB under tag 2. It is the element type of the repeated entries list in
 * MapStringContentDetailOutputResultPB. Both fields are public and start null. fillTagValue sets
 * them by tag number, and equals and hashCode take in both fields.
 */
package com.alipay.infosec.content.service.facade.model;

import com.alipay.holoxlib.common.shared.model.check.ContentDetailOutputResultPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class EntryStringContentDetailOutputResultPB extends Message {

    public static final String DEFAULT_KEY = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = TAG_KEY, type = STRING)
    public String key;

    @ProtoField(tag = TAG_VALUE)
    public ContentDetailOutputResultPB value;

    /**
     * Copies the two references, so the value object is shared with the source; a null source
     * yields an entry with both fields null.
     */
    public EntryStringContentDetailOutputResultPB(EntryStringContentDetailOutputResultPB message) {
        super();
        if (message == null)
            return;
        this.key = message.key;
        this.value = message.value;
    }

    public EntryStringContentDetailOutputResultPB() {
    }

    /**
     * Assigns the field for the given tag and returns this so calls can be chained; an unknown tag
     * changes nothing, and a value of the wrong type throws ClassCastException.
     */
    public final EntryStringContentDetailOutputResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_KEY:
                key = (String) value;
                break;
            case TAG_VALUE:
                this.value = (ContentDetailOutputResultPB) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof EntryStringContentDetailOutputResultPB))
            return false;
        EntryStringContentDetailOutputResultPB o2 = (EntryStringContentDetailOutputResultPB) o;
        return equals(key, o2.key) && equals(value, o2.value);
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed.
        // Because the fields are public, set them before the first call; a later change is not
        // reflected in the cached value.
        int result = hashCode;
        if (result == 0) {
            result = key != null ? key.hashCode() : 0;
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
