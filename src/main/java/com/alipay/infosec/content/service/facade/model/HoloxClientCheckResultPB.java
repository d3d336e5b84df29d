/*
 * A Wire protobuf message for the outcome of a client check. It holds a success flag, an id, a
 * sceneCode, a resultCode string and a map of ContentPropertyOutputResultPB keyed by string, under
 * tags 1 to 5. Fields are public and start null. They are filled directly, through fillTagValue,
 * or by the shallow copy constructor. equals and hashCode take in all five.
 */
package com.alipay.infosec.content.service.facade.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;

public final class HoloxClientCheckResultPB extends Message {

    /**
     * DEFAULT_SUCCESS is true, unlike the false flag defaults of HoloxClientCheckEventPB. This
     * class never assigns it, so success stays null until set.
     */
    public static final Boolean DEFAULT_SUCCESS = true;
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_SCENECODE = "";
    public static final String DEFAULT_RESULTCODE = "";

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_ID = 2;
    public static final int TAG_SCENECODE = 3;
    public static final int TAG_RESULTCODE = 4;
    public static final int TAG_CONTENTPROPERTYOUTPUTRESULTMAP = 5;

    @ProtoField(tag = TAG_SUCCESS, type = BOOL)
    public Boolean success;

    @ProtoField(tag = TAG_ID, type = STRING)
    public String id;

    @ProtoField(tag = TAG_SCENECODE, type = STRING)
    public String sceneCode;

    @ProtoField(tag = TAG_RESULTCODE, type = STRING)
    public String resultCode;

    @ProtoField(tag = TAG_CONTENTPROPERTYOUTPUTRESULTMAP)
    public MapStringContentPropertyOutputResultPB contentPropertyOutputResultMap;

    /**
     * The result map is shared with the source message, not copied.
     */
    public HoloxClientCheckResultPB(HoloxClientCheckResultPB message) {
        super();
        if (message == null)
            return;
        this.success = message.success;
        this.id = message.id;
        this.sceneCode = message.sceneCode;
        this.resultCode = message.resultCode;
        this.contentPropertyOutputResultMap = message.contentPropertyOutputResultMap;
    }

    public HoloxClientCheckResultPB() {
    }

    /**
     * Unknown tags are ignored; a value whose type does not match the field throws
     * ClassCastException.
     */
    public final HoloxClientCheckResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                success = (Boolean) value;
                break;
            case TAG_ID:
                id = (String) value;
                break;
            case TAG_SCENECODE:
                sceneCode = (String) value;
                break;
            case TAG_RESULTCODE:
                resultCode = (String) value;
                break;
            case TAG_CONTENTPROPERTYOUTPUTRESULTMAP:
                contentPropertyOutputResultMap = (MapStringContentPropertyOutputResultPB) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof HoloxClientCheckResultPB))
            return false;
        HoloxClientCheckResultPB o2 = (HoloxClientCheckResultPB) o;
        return equals(success, o2.success) && equals(id, o2.id) && equals(sceneCode, o2.sceneCode) && equals(resultCode, o2.resultCode) && equals(contentPropertyOutputResultMap, o2.contentPropertyOutputResultMap);
    }

    @Override
    public final int hashCode() {
        // The hash is seeded with success and cached after the first computation. Example: success
        // true (Boolean.TRUE.hashCode() is 1231) with the other fields null gives 1231 * 37^4 =
        // 2307092191. In int arithmetic this wraps to -1987875105.
        int result = hashCode;
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (sceneCode != null ? sceneCode.hashCode() : 0);
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (contentPropertyOutputResultMap != null ? contentPropertyOutputResultMap.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
