/*
 * Wraps a geocoding reply as a Wire message: an integer status, an info string, a count and a
 * repeated list of GeocodePB results. fillTagValue sets the fields by tag while a reply is built,
 * and the copy constructor duplicates another reply. equals and hashCode cover all four fields,
 * and the hash is cached after its first nonzero computation.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GeocodeResponsePB extends Message {

    public static final int TAG_COUNT = 3;
    public static final int TAG_GEOCODES = 4;
    public static final int TAG_INFO = 2;
    public static final int TAG_STATUS = 1;
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    /**
     * The count default is the same boxed Integer 0 object as the status default.
     */
    public static final Integer DEFAULT_COUNT = DEFAULT_STATUS;
    /**
     * This shared empty list cannot be modified, and it is never assigned to geocodes here, so
     * that field starts as null.
     */
    public static final List<GeocodePB> DEFAULT_GEOCODES = Collections.emptyList();
    public static final String DEFAULT_INFO = "";
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer count;
    @ProtoField(label = Label.REPEATED, tag = 4)
    public List<GeocodePB> geocodes;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String info;
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer status;

    public GeocodeResponsePB() {
    }

    /**
     * Status, info and count are copied by reference, while the list goes through the inherited
     * copyOf helper instead of being assigned directly. A null other leaves all fields null.
     */
    public GeocodeResponsePB(GeocodeResponsePB other) {
        super();
        if (other != null) {
            this.status = other.status;
            this.info = other.info;
            this.count = other.count;
            this.geocodes = copyOf(other.geocodes);
        }
    }

    /**
     * Tag 4 stores its list through immutableCopyOf, and the other tags cast and assign their
     * values. Unknown tags are ignored, and a value of the wrong type throws ClassCastException.
     */
    public GeocodeResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.status = (Integer) value;
                break;
            case 2:
                this.info = (String) value;
                break;
            case 3:
                this.count = (Integer) value;
                break;
            case 4:
                this.geocodes = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    public boolean equals(Object o) {
        return o != this ? (o instanceof GeocodeResponsePB) ? equals(this.status, ((GeocodeResponsePB) o).status) && equals(this.info, ((GeocodeResponsePB) o).info) && equals(this.count, ((GeocodeResponsePB) o).count) && equals(this.geocodes, ((GeocodeResponsePB) o).geocodes) : false : true;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = (((((this.status != null ? this.status.hashCode() : 0) * 37) + (this.info != null ? this.info.hashCode() : 0)) * 37) + (this.count != null ? this.count.hashCode() : 0)) * 37;
        List<GeocodePB> list = this.geocodes;
        // A null list adds 1 rather than 0, so a reply with every field null hashes to
        // ((0*37+0)*37+0)*37 + 1 = 1.
        this.hashCode = hashCode + (list != null ? list.hashCode() : 1);
        return this.hashCode;
    }
}
