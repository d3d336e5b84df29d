/*
 * A Wire protobuf message pairing a string key (tag 1) with a ContentPropertyOutputResultPB value
 * (tag 2). MapStringContentPropertyOutputResultPB stores a list of these, and
 * HoloxClientCheckResultPB holds that map. The message is filled by direct field assignment, by
 * fillTagValue during decoding, or by copying another entry. equals and hashCode compare key
 * first, then value.
 */
package com.alipay.infosec.content.service.facade.model;

import com.alipay.holoxlib.common.shared.model.check.ContentPropertyOutputResultPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class EntryStringContentPropertyOutputResultPB extends Message {

    public static final String DEFAULT_KEY = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = TAG_KEY, type = STRING)
    public String key;

    @ProtoField(tag = TAG_VALUE)
    public ContentPropertyOutputResultPB value;

    /**
     * Copies references only: the ContentPropertyOutputResultPB is shared with the source, not
     * duplicated; a null source leaves key and value null.
     */
    public EntryStringContentPropertyOutputResultPB(EntryStringContentPropertyOutputResultPB message) {
        super();
        if (message == null)
            return;
        this.key = message.key;
        this.value = message.value;
    }

    public EntryStringContentPropertyOutputResultPB() {
    }

    /**
     * A tag other than 1 or 2 is ignored rather than rejected, and the method still returns this.
     */
    public final EntryStringContentPropertyOutputResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_KEY:
                key = (String) value;
                break;
            case TAG_VALUE:
                this.value = (ContentPropertyOutputResultPB) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof EntryStringContentPropertyOutputResultPB))
            return false;
        // The class is final, so the instanceof test admits only this exact type; both fields must
        // match through the inherited two-argument equals.
        EntryStringContentPropertyOutputResultPB o2 = (EntryStringContentPropertyOutputResultPB) o;
        return equals(key, o2.key) && equals(value, o2.value);
    }

    @Override
    public final int hashCode() {
        // Null fields count as 0, so an entry with both fields null hashes to 0 and, since 0 marks
        // an empty cache, is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = key != null ? key.hashCode() : 0;
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
