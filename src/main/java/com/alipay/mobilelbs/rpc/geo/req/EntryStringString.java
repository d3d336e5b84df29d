/*
 * Carries one string key and one string value as a tagged message, the element type that
 * MapStringString repeats to form a list of pairs.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class EntryStringString extends Message {

    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VALUE = "";
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = 1, type = STRING)
    public String key;
    @ProtoField(tag = 2, type = STRING)
    public String value;

    /**
     * Copies key and value from the given entry; with a null argument both stay null.
     */
    public EntryStringString(EntryStringString builder) {
        super();
        if (builder == null) {
            return;
        }

        this.key = builder.key;
        this.value = builder.value;
    }

    public EntryStringString() {
        super();
    }

    /**
     * Unknown tags are ignored, and the same instance is returned either way.
     */
    public EntryStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_KEY:
                key = (String) value;
                break;
            case TAG_VALUE:
                // The parameter named value shadows the field, so the field has to be written
                // through this.
                this.value = (String) value;
                break;
            default:
                break;
        }

        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof EntryStringString)) {
            return false;
        }

        EntryStringString other = (EntryStringString) o;
        return equals(key, other.key)
                && equals(value, other.value);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;

        if (result == 0) {
            // The result is key hash times 37 plus value hash; a null key with value "a" gives
            // 0*37+97 = 97.
            int hashcode = (key != null ? key.hashCode() : 0) * 37;
            hashcode = hashcode + (value != null ? value.hashCode() : 0);
            result = hashcode;

            this.hashCode = result;
        }

        return result;
    }
}
