/*
 * Represents a string-to-string map as a repeated list of EntryStringString pairs. Equality and
 * hashing go by the whole list, so entry order and duplicate keys both count.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Label.REPEATED;

public final class MapStringString extends Message {

    public static final int TAG_ENTRIES = 1;
    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    @ProtoField(tag = 1, label = REPEATED)
    public List<EntryStringString> entries;

    public MapStringString(MapStringString builder) {
        super();
        if (builder == null) {
            return;
        }
        // Takes the entries through the copyOf helper inherited from Message, while fillTagValue
        // goes through immutableCopyOf instead.
        this.entries = copyOf(builder.entries);
    }

    public MapStringString() {
        super();
    }

    public MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ENTRIES:
                // The cast is unchecked: only the List type is verified at run time, not the types
                // of its elements.
                entries = immutableCopyOf((List<EntryStringString>) value);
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

        if (!(o instanceof MapStringString)) {
            return false;
        }

        MapStringString other = (MapStringString) o;
        return equals(entries, other.entries);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;

        if (result == 0) {
            // A null list hashes to 1 rather than 0, so its result gets cached; an empty list also
            // hashes to 1, as List.hashCode defines.
            result = entries != null ? entries.hashCode() : 1;

            this.hashCode = result;
        }

        return result;
    }
}
