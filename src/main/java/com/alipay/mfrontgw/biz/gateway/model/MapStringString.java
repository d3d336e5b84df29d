/*
 * Wire protobuf message holding a repeated list of string-to-string entries under field tag 1. It
 * offers a tag-based setter, a copy constructor, value equality on the entry list and a lazily
 * cached hash.
 */
package com.alipay.mfrontgw.biz.gateway.model;

import com.alipay.mobilelbs.rpc.geo.req.EntryStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MapStringString extends Message {

    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

    @ProtoField(tag = TAG_ENTRIES, label = Message.Label.REPEATED)
    public List<EntryStringString> entries;

    public final MapStringString fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ENTRIES:
                // Casts without checking, so a value that is not a List throws ClassCastException;
                // any other tag is silently ignored.
                this.entries = immutableCopyOf((List<EntryStringString>) value);
                break;
        }
        return this;
    }

    public MapStringString() {
    }

    public MapStringString(MapStringString builder) {
        super();
        if (builder == null) {
            return;
        }
        this.entries = copyOf(builder.entries);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MapStringString)) {
            return false;
        }
        return equals(this.entries, ((MapStringString) o).entries);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) return hashCode;
        // Null entries hash to 1, the same as an empty list, so both cases cache a nonzero value
        // and skip recomputing.
        hashCode = this.entries != null ? this.entries.hashCode() : 1;
        this.hashCode = hashCode;
        return hashCode;
    }

    public static final int TAG_ENTRIES = 1;

}
