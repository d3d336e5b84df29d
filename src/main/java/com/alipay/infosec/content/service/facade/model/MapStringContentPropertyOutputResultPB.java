/*
 * A Wire protobuf message holding the per-key output results of a check as a repeated list of
 * EntryStringContentPropertyOutputResultPB (tag 1). It is the type of
 * HoloxClientCheckResultPB.contentPropertyOutputResultMap. Lookups by key are left to callers,
 * which must scan the list. equality and hashing follow the list's.
 */
package com.alipay.infosec.content.service.facade.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Label.REPEATED;

public final class MapStringContentPropertyOutputResultPB extends Message {

    public static final List<EntryStringContentPropertyOutputResultPB> DEFAULT_ENTRIES = Collections.emptyList();

    public static final int TAG_ENTRIES = 1;

    @ProtoField(tag = TAG_ENTRIES, label = REPEATED)
    public List<EntryStringContentPropertyOutputResultPB> entries;

    public MapStringContentPropertyOutputResultPB(MapStringContentPropertyOutputResultPB message) {
        super();
        if (message == null)
            return;
        // copyOf is applied to the source list, so this message does not hold the same list
        // reference; the entry objects inside it are still the source's.
        this.entries = copyOf(message.entries);
    }

    public MapStringContentPropertyOutputResultPB() {
    }

    public final MapStringContentPropertyOutputResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ENTRIES:
                // The cast is unchecked and is not verified at runtime; the list goes through the
                // inherited immutableCopyOf before being stored.
                entries = immutableCopyOf((List<EntryStringContentPropertyOutputResultPB>) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof MapStringContentPropertyOutputResultPB))
            return false;
        MapStringContentPropertyOutputResultPB o2 = (MapStringContentPropertyOutputResultPB) o;
        return equals(entries, o2.entries);
    }

    @Override
    public final int hashCode() {
        // The early return keeps the cached value. The null-list case hashes to 1, keeping the
        // cache nonzero, so it is computed once.
        int result = hashCode;
        if (result != 0)
            return result;
        result = entries != null ? entries.hashCode() : 1;
        hashCode = result;
        return result;
    }
}
