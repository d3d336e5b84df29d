/*
 * A Wire protobuf message that models a string-keyed map as a repeated list of
 * EntryStringContentDetailOutputResultPB under tag 1. Nothing here merges entries, so duplicate
 * keys stay as separate list items. equals and hashCode delegate to the list itself, so entry
 * order affects both.
 */
package com.alipay.infosec.content.service.facade.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Label.REPEATED;

public final class MapStringContentDetailOutputResultPB extends Message {

    public static final List<EntryStringContentDetailOutputResultPB> DEFAULT_ENTRIES = Collections.emptyList();

    public static final int TAG_ENTRIES = 1;

    @ProtoField(tag = TAG_ENTRIES, label = REPEATED)
    public List<EntryStringContentDetailOutputResultPB> entries;

    public MapStringContentDetailOutputResultPB(MapStringContentDetailOutputResultPB message) {
        super();
        if (message == null)
            return;
        // Passes the source list through the inherited copyOf instead of assigning the reference
        // directly.
        this.entries = copyOf(message.entries);
    }

    public MapStringContentDetailOutputResultPB() {
    }

    public final MapStringContentDetailOutputResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ENTRIES:
                // Unchecked cast: because of erasure, a list with the wrong element type is not
                // caught here, only when an element is later used as an entry.
                entries = immutableCopyOf((List<EntryStringContentDetailOutputResultPB>) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof MapStringContentDetailOutputResultPB))
            return false;
        MapStringContentDetailOutputResultPB o2 = (MapStringContentDetailOutputResultPB) o;
        return equals(entries, o2.entries);
    }

    @Override
    public final int hashCode() {
        // A null list hashes to 1, not 0, so even an absent list leaves a nonzero cached value; an
        // empty list also hashes to 1 under the List contract.
        int result = hashCode;
        if (result != 0)
            return result;
        result = entries != null ? entries.hashCode() : 1;
        hashCode = result;
        return result;
    }
}
