/*
 * A Wire protobuf message for the contentData field of HoloxClientCheckEventPB. It encodes a
 * string-to-ContentPropertyPB map as a repeated list of EntryStringContentPropertyPB under tag 1.
 * Entries keep their list order and are not deduplicated by key.
 */
package com.alipay.infosec.content.service.facade.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Label.REPEATED;

public final class MapStringContentPropertyPB extends Message {

    public static final List<EntryStringContentPropertyPB> DEFAULT_ENTRIES = Collections.emptyList();

    public static final int TAG_ENTRIES = 1;

    @ProtoField(tag = TAG_ENTRIES, label = REPEATED)
    public List<EntryStringContentPropertyPB> entries;

    public MapStringContentPropertyPB(MapStringContentPropertyPB message) {
        super();
        if (message == null)
            return;
        // The inherited copyOf is applied to the source list rather than sharing it; a null source
        // leaves entries null.
        this.entries = copyOf(message.entries);
    }

    public MapStringContentPropertyPB() {
    }

    public final MapStringContentPropertyPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ENTRIES:
                // The list is passed through immutableCopyOf; the unchecked cast means element
                // types are not checked at this point.
                entries = immutableCopyOf((List<EntryStringContentPropertyPB>) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof MapStringContentPropertyPB))
            return false;
        MapStringContentPropertyPB o2 = (MapStringContentPropertyPB) o;
        return equals(entries, o2.entries);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result != 0)
            return result;
        // A null list hashes to 1; any nonzero result is cached in the inherited field and
        // returned by the early return on later calls.
        result = entries != null ? entries.hashCode() : 1;
        hashCode = result;
        return result;
    }
}
