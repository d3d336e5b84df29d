/*
 * Wire protobuf message carrying one proxied HTTP call: app id, URL, method, header and data maps,
 * timeout and a raw data string, under tags 1 to 7. Callers either set the public fields directly
 * or feed decoded values through fillTagValue by tag number. Equality compares all seven fields,
 * and hashCode folds them with a multiplier of 37 and caches the result in the inherited hashCode
 * field.
 */
package com.alipay.mfrontgw.biz.gateway.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MiniappHttpProxyRequestPB extends Message {

    /**
     * These defaults are not assigned to the fields; each field stays null until something sets
     * it.
     */
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_METHOD = "";
    public static final Integer DEFAULT_TIMEOUT = 0;
    public static final String DEFAULT_DATASTRING = "";

    @ProtoField(tag = TAG_APPID, type = Message.Datatype.STRING)
    public String appId;

    @ProtoField(tag = TAG_URL, type = Message.Datatype.STRING)
    public String url;

    @ProtoField(tag = TAG_METHOD, type = Message.Datatype.STRING)
    public String method;

    @ProtoField(tag = TAG_HEADERS)
    public MapStringString headers;

    @ProtoField(tag = TAG_DATA)
    public MapStringString data;

    @ProtoField(tag = TAG_TIMEOUT, type = Message.Datatype.INT32)
    public Integer timeout;

    @ProtoField(tag = TAG_DATASTRING, type = Message.Datatype.STRING)
    public String dataString;

    /**
     * Each tag casts value to its field's type, so a mismatched value throws ClassCastException,
     * and a tag outside 1 to 7 changes nothing; returns this for chaining.
     */
    public final MiniappHttpProxyRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_APPID:
                this.appId = (String) value;
                break;
            case TAG_URL:
                this.url = (String) value;
                break;
            case TAG_METHOD:
                this.method = (String) value;
                break;
            case TAG_HEADERS:
                this.headers = (MapStringString) value;
                break;
            case TAG_DATA:
                this.data = (MapStringString) value;
                break;
            case TAG_TIMEOUT:
                this.timeout = (Integer) value;
                break;
            case TAG_DATASTRING:
                this.dataString = (String) value;
                break;
        }
        return this;
    }

    public MiniappHttpProxyRequestPB() {
    }

    /**
     * Copies references only, so headers and data stay shared with builder; a null builder leaves
     * every field null.
     */
    public MiniappHttpProxyRequestPB(MiniappHttpProxyRequestPB builder) {
        super();
        if (builder == null) {
            return;
        }
        this.appId = builder.appId;
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.data = builder.data;
        this.timeout = builder.timeout;
        this.dataString = builder.dataString;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MiniappHttpProxyRequestPB)) {
            return false;
        }
        MiniappHttpProxyRequestPB other = (MiniappHttpProxyRequestPB) o;
        // All seven fields must match; headers and data compare through MapStringString.equals on
        // their entry lists.
        return (equals(this.appId, other.appId))
                && (equals(this.url, other.url))
                && (equals(this.method, other.method))
                && (equals(this.headers, other.headers))
                && (equals(this.data, other.data))
                && (equals(this.timeout, other.timeout))
                && (equals(this.dataString, other.dataString));
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // Zero doubles as the not-yet-computed mark, so a message whose fields all hash to 0, such
        // as one with every field null, recomputes on each call.
        if (hashCode == 0) {
            hashCode = ((this.appId != null ? this.appId.hashCode() : 0) * 37
                    + (this.url != null ? this.url.hashCode() : 0)) * 37
                    + (this.method != null ? this.method.hashCode() : 0);
            hashCode = (hashCode * 37 + (this.headers != null ? this.headers.hashCode() : 0)) * 37
                    + (this.data != null ? this.data.hashCode() : 0);
            // Example: with only timeout set to 5, the first two steps give 0 and this step gives
            // (0*37 + 5)*37 + 0 = 185.
            hashCode = (hashCode * 37 + (this.timeout != null ? this.timeout.hashCode() : 0)) * 37
                    + (this.dataString != null ? this.dataString.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public static final int TAG_APPID = 1;
    public static final int TAG_URL = 2;
    public static final int TAG_METHOD = 3;
    public static final int TAG_HEADERS = 4;
    public static final int TAG_DATA = 5;
    public static final int TAG_TIMEOUT = 6;
    public static final int TAG_DATASTRING = 7;

}
