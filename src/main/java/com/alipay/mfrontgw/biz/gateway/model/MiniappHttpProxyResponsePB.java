/*
 * Wire protobuf message carrying the result of a proxied HTTP call: a success flag, error code and
 * message, status code, response headers and body, under tags 1 to 6. fillTagValue sets a field by
 * tag number for decoding, and the copy constructor duplicates field references. equals and
 * hashCode cover all six fields, with the hash cached after the first nonzero result.
 */
package com.alipay.mfrontgw.biz.gateway.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MiniappHttpProxyResponsePB extends Message {

    /**
     * Fields are boxed and start null; these defaults are kept apart and never written into them
     * here.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_ERRORCODE = "";
    public static final String DEFAULT_ERRORMSG = "";
    public static final Integer DEFAULT_STATUSCODE = 0;
    public static final String DEFAULT_BODY = "";

    @ProtoField(tag = TAG_SUCCESS, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = TAG_ERRORCODE, type = Message.Datatype.STRING)
    public String errorCode;

    @ProtoField(tag = TAG_ERRORMSG, type = Message.Datatype.STRING)
    public String errorMsg;

    @ProtoField(tag = TAG_STATUSCODE, type = Message.Datatype.INT32)
    public Integer statusCode;

    @ProtoField(tag = TAG_HEADERS)
    public MapStringString headers;

    @ProtoField(tag = TAG_BODY, type = Message.Datatype.STRING)
    public String body;

    /**
     * A value of the wrong type for its tag throws ClassCastException; an unknown tag is ignored
     * and the same instance is returned.
     */
    public final MiniappHttpProxyResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_ERRORCODE:
                this.errorCode = (String) value;
                break;
            case TAG_ERRORMSG:
                this.errorMsg = (String) value;
                break;
            case TAG_STATUSCODE:
                this.statusCode = (Integer) value;
                break;
            case TAG_HEADERS:
                this.headers = (MapStringString) value;
                break;
            case TAG_BODY:
                this.body = (String) value;
                break;
        }
        return this;
    }

    public MiniappHttpProxyResponsePB() {
    }

    /**
     * Shallow copy: the headers map object is shared with builder rather than duplicated.
     */
    public MiniappHttpProxyResponsePB(MiniappHttpProxyResponsePB builder) {
        super();
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.errorCode = builder.errorCode;
        this.errorMsg = builder.errorMsg;
        this.statusCode = builder.statusCode;
        this.headers = builder.headers;
        this.body = builder.body;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MiniappHttpProxyResponsePB)) {
            return false;
        }
        MiniappHttpProxyResponsePB other = (MiniappHttpProxyResponsePB) o;
        // Comparison stops at the first differing field, in declaration order.
        return (equals(this.success, other.success))
                && (equals(this.errorCode, other.errorCode))
                && (equals(this.errorMsg, other.errorMsg))
                && (equals(this.statusCode, other.statusCode))
                && (equals(this.headers, other.headers))
                && (equals(this.body, other.body));
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // A computed hash of 0 cannot be told apart from unset, so such a message rehashes on
        // every call.
        if (hashCode == 0) {
            hashCode = ((this.success != null ? this.success.hashCode() : 0) * 37
                    + (this.errorCode != null ? this.errorCode.hashCode() : 0)) * 37
                    + (this.errorMsg != null ? this.errorMsg.hashCode() : 0);
            // Example: with only statusCode 200 set, the first step gives 0, this step gives (0*37
            // + 200)*37 + 0 = 7400, and the last gives 7400*37 = 273800.
            hashCode = (hashCode * 37 + (this.statusCode != null ? this.statusCode.hashCode() : 0)) * 37
                    + (this.headers != null ? this.headers.hashCode() : 0);
            hashCode = hashCode * 37 + (this.body != null ? this.body.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_ERRORCODE = 2;
    public static final int TAG_ERRORMSG = 3;
    public static final int TAG_STATUSCODE = 4;
    public static final int TAG_HEADERS = 5;
    public static final int TAG_BODY = 6;

}
