/*
 * Carries one service's check outcome as a Wire protobuf message: a service-type string and a
 * string-to-string results map. Fields are public and are set either directly or by tag number
 * through fillTagValue. equals and hashCode cover both fields, and the hash is cached in the
 * inherited hashCode field, so both fields should be settled before the first hashCode call.
 */
package com.alipay.holoxlib.common.shared.model.check;

import com.alipay.mobilelbs.rpc.geo.req.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * identify单个响应的结果
 * 
 */
public final class CheckServiceResponseOutputPB extends Message {

    public static final int TAG_CHECKSERVICETYPE = 1;
    public static final int TAG_RESULTS = 2;

    /** 服务类型 */
    @ProtoField(tag = TAG_CHECKSERVICETYPE, type = Message.Datatype.STRING)
    public String checkServiceType;

    /** 服务调用结果构造成的map对象 */
    @ProtoField(tag = TAG_RESULTS)
    public MapStringString results;

    /**
     * Both fields are assigned by reference, so the results map object is shared with src. A null
     * src leaves both fields null.
     */
    public CheckServiceResponseOutputPB(CheckServiceResponseOutputPB src) {
        super();
        if (src == null) {
            return;
        }
        checkServiceType = src.checkServiceType;
        results = src.results;
    }

    public CheckServiceResponseOutputPB() {
        super();
    }

    public final CheckServiceResponseOutputPB fillTagValue(int tag, Object value) {
        switch (tag) {
        case 1:
            checkServiceType = (String) value;
            break;
        case 2:
            results = (MapStringString) value;
            break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof CheckServiceResponseOutputPB)) {
            return false;
        }

        CheckServiceResponseOutputPB msg = (CheckServiceResponseOutputPB) obj;

        return equals(checkServiceType, msg.checkServiceType) && equals(results, msg.results);
    }

    public final int hashCode() {
        int result = hashCode;
        // A computed hash of 0 is never stored, so a message with both fields null is rehashed on
        // every call. With checkServiceType "a" (hash 97) and null results, the hash is 97*37+0 =
        // 3589.
        if (result == 0) {
            result = checkServiceType != null ? checkServiceType.hashCode() : 0;
            result = result * 37 + (results != null ? results.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final String DEFAULT_CHECKSERVICETYPE = "";

}
