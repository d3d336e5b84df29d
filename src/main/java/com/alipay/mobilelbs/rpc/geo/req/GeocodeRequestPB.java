/*
 * Wraps a single string address as a one-field tagged message for the Wire runtime, with a copy
 * constructor, a per-tag setter and value equality on that one field.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class GeocodeRequestPB extends Message {

    public static final String DEFAULT_ADDRESS = "";
    public static final int TAG_ADDRESS = 1;

    @ProtoField(tag = 1, type = STRING)
    public String address;

    /**
     * A null argument leaves address null.
     */
    public GeocodeRequestPB(GeocodeRequestPB builder) {
        super();
        if (builder == null) {
            return;
        }

        this.address = builder.address;
    }

    public GeocodeRequestPB() {
        super();
    }

    /**
     * Only TAG_ADDRESS is acted on; any other tag leaves the message unchanged and still returns
     * this.
     */
    public GeocodeRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ADDRESS:
                address = (String) value;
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

        if (!(o instanceof GeocodeRequestPB)) {
            return false;
        }

        GeocodeRequestPB other = (GeocodeRequestPB) o;
        return equals(address, other.address);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;

        if (result == 0) {
            // The hash is the address's own hash, or 0 when it is null, which the cache reads as
            // not yet computed, so a null address is rehashed on each call.
            result = address != null ? address.hashCode() : 0;

            this.hashCode = result;
        }

        return result;
    }
}
