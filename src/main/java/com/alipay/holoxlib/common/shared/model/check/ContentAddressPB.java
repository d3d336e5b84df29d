/*
 * Describes one content location for checking as a Wire protobuf message. It holds an address, the
 * original HTTP URL, a Django-address flag, an audio type and a string map of extra data. Fields
 * are set directly or by tag through fillTagValue. equals compares all five fields, and hashCode
 * folds them once into the cache held in the inherited hashCode field.
 */
package com.alipay.holoxlib.common.shared.model.check;

import com.alipay.mobilelbs.rpc.geo.req.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 内容地址对象
 * 
 */
public final class ContentAddressPB extends Message {

    /**
     * Tags 1 to 5 reappear as literal case labels in fillTagValue, so renumbering one requires
     * editing both places.
     */
    public static final int TAG_EXTRAINFO = 1;
    public static final int TAG_ISDJANGOURL = 2;
    public static final int TAG_ADDRESS = 3;
    public static final int TAG_HTTPURL = 4;
    public static final int TAG_AUDIOTYPE = 5;
    /** 额外信息 */
    @ProtoField(tag = TAG_EXTRAINFO)
    public MapStringString extraInfo;

    /** 是否为Django地址 */
    @ProtoField(tag = TAG_ISDJANGOURL, type = Message.Datatype.BOOL)
    public Boolean isDjangoUrl;

    /** 内容地址 */
    @ProtoField(tag = TAG_ADDRESS, type = Message.Datatype.STRING)
    public String address;

    /** 原始HTTPURL */
    @ProtoField(tag = TAG_HTTPURL, type = Message.Datatype.STRING)
    public String httpUrl;
    /** audio对象的类型 */
    @ProtoField(tag = TAG_AUDIOTYPE, type = Message.Datatype.STRING)
    public String audioType;

    /**
     * All five fields are copied by reference, so the extraInfo map object is shared with src. A
     * null src leaves every field null.
     */
    public ContentAddressPB(ContentAddressPB src) {
        super();
        if (src == null) {
            return;
        }
        extraInfo = src.extraInfo;
        isDjangoUrl = src.isDjangoUrl;
        address = src.address;
        httpUrl = src.httpUrl;
        audioType = src.audioType;
    }

    public ContentAddressPB() {
        super();
    }

    /**
     * Unknown tags fall through the switch and leave the message unchanged. A value of the wrong
     * type throws ClassCastException. Returns this so calls can be chained.
     */
    public final ContentAddressPB fillTagValue(int tag, Object value) {
        switch (tag) {
        case 1:
            extraInfo = (MapStringString) value;
            break;
        case 2:
            isDjangoUrl = (Boolean) value;
            break;
        case 3:
            address = (String) value;
            break;
        case 4:
            httpUrl = (String) value;
            break;
        case 5:
            audioType = (String) value;
            break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ContentAddressPB)) {
            return false;
        }

        ContentAddressPB msg = (ContentAddressPB) obj;

        return equals(extraInfo, msg.extraInfo) && equals(isDjangoUrl, msg.isDjangoUrl) && equals(address, msg.address)
               && equals(httpUrl, msg.httpUrl) && equals(audioType, msg.audioType);
    }

    /**
     * Each step multiplies by 37 and adds the next field's hash (0 when null), and int overflow
     * wraps silently. With only isDjangoUrl = true (Boolean hash 1231), the hash runs 0, 1231,
     * 45547, 1685239, 62353843.
     */
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = extraInfo != null ? extraInfo.hashCode() : 0;
            result = result * 37 + (isDjangoUrl != null ? isDjangoUrl.hashCode() : 0);
            result = result * 37 + (address != null ? address.hashCode() : 0);
            result = result * 37 + (httpUrl != null ? httpUrl.hashCode() : 0);
            result = result * 37 + (audioType != null ? audioType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * These defaults are not assigned by any constructor or method here, so an unset field reads
     * as null rather than false or "".
     */
    public static final Boolean DEFAULT_ISDJANGOURL = false;
    public static final String DEFAULT_ADDRESS = "";
    public static final String DEFAULT_HTTPURL = "";
    public static final String DEFAULT_AUDIOTYPE = "";

}
