/*
 * A Wire protobuf message holding a string key (tag 1) and a ContentPropertyPB value (tag 2). It
 * is one element of MapStringContentPropertyPB, the type of the contentData field of
 * HoloxClientCheckEventPB. Fields are public and mutable. The copy constructor, fillTagValue,
 * equals and hashCode all work on the same two fields.
 */
package com.alipay.infosec.content.service.facade.model;

import com.alipay.holoxlib.common.shared.model.check.ContentPropertyPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class EntryStringContentPropertyPB extends Message {

    public static final String DEFAULT_KEY = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = TAG_KEY, type = STRING)
    public String key;

    @ProtoField(tag = TAG_VALUE)
    public ContentPropertyPB value;

    /**
     * Shallow copy: the ContentPropertyPB reference is shared with the source; passing null gives
     * an empty entry.
     */
    public EntryStringContentPropertyPB(EntryStringContentPropertyPB message) {
        super();
        if (message == null)
            return;
        this.key = message.key;
        this.value = message.value;
    }

    public EntryStringContentPropertyPB() {
    }

    /**
     * Casts the value to the field's type, so a mismatched object throws ClassCastException;
     * unrecognised tags leave the entry as it was.
     */
    public final EntryStringContentPropertyPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_KEY:
                key = (String) value;
                break;
            case TAG_VALUE:
                this.value = (ContentPropertyPB) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof EntryStringContentPropertyPB))
            return false;
        EntryStringContentPropertyPB o2 = (EntryStringContentPropertyPB) o;
        return equals(key, o2.key) && equals(value, o2.value);
    }

    @Override
    public final int hashCode() {
        // Example: key "a" with a null value gives 97 * 37 + 0 = 3589, which is then cached in the
        // inherited hashCode field.
        int result = hashCode;
        if (result == 0) {
            result = key != null ? key.hashCode() : 0;
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
