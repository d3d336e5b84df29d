/*
 * A Wire protobuf message describing a client check event. It carries ten string identifiers and
 * codes, a 64-bit publishDate, three Boolean flags, a contentData map of ContentPropertyPB keyed
 * by string and an eventData string-to-string map, under tags 1 to 16. A new instance has every
 * field null. It is filled by assigning the public fields, by fillTagValue with a tag number, or
 * by copying another event. equals and hashCode take in all sixteen fields in tag order.
 */
package com.alipay.infosec.content.service.facade.model;

import com.alipay.mobilelbs.rpc.geo.req.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;

public final class HoloxClientCheckEventPB extends Message {

    /**
     * Nothing in this class assigns these defaults to the fields; a freshly built event keeps null
     * values rather than these.
     */
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_APPCODE = "";
    public static final String DEFAULT_SCENECODE = "";
    public static final String DEFAULT_PRODUCTCODE = "";
    public static final String DEFAULT_CHANNEL = "";
    public static final String DEFAULT_APPSCENEDATAID = "";
    public static final String DEFAULT_ACCOUNTTYPE = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_RECEIVERID = "";
    public static final Long DEFAULT_PUBLISHDATE = 0L;
    public static final Boolean DEFAULT_ISTEST = false;
    /**
     * DEFAULT_ISLOADTEST and DEFAULT_ISFUSING refer back to DEFAULT_ISTEST, so all three flag
     * defaults are false.
     */
    public static final Boolean DEFAULT_ISLOADTEST = DEFAULT_ISTEST;
    public static final Boolean DEFAULT_ISFUSING = DEFAULT_ISLOADTEST;
    public static final String DEFAULT_SCENETYPE = "";

    public static final int TAG_ID = 1;
    public static final int TAG_APPCODE = 2;
    public static final int TAG_SCENECODE = 3;
    public static final int TAG_PRODUCTCODE = 4;
    public static final int TAG_CHANNEL = 5;
    public static final int TAG_APPSCENEDATAID = 6;
    public static final int TAG_ACCOUNTTYPE = 7;
    public static final int TAG_USERID = 8;
    public static final int TAG_RECEIVERID = 9;
    public static final int TAG_PUBLISHDATE = 10;
    public static final int TAG_ISTEST = 11;
    public static final int TAG_ISLOADTEST = 12;
    public static final int TAG_ISFUSING = 13;
    public static final int TAG_CONTENTDATA = 14;
    public static final int TAG_EVENTDATA = 15;
    public static final int TAG_SCENETYPE = 16;

    @ProtoField(tag = TAG_ID, type = STRING)
    public String id;

    @ProtoField(tag = TAG_APPCODE, type = STRING)
    public String appCode;

    @ProtoField(tag = TAG_SCENECODE, type = STRING)
    public String sceneCode;

    @ProtoField(tag = TAG_PRODUCTCODE, type = STRING)
    public String productCode;

    @ProtoField(tag = TAG_CHANNEL, type = STRING)
    public String channel;

    @ProtoField(tag = TAG_APPSCENEDATAID, type = STRING)
    public String appSceneDataId;

    @ProtoField(tag = TAG_ACCOUNTTYPE, type = STRING)
    public String accountType;

    @ProtoField(tag = TAG_USERID, type = STRING)
    public String userId;

    @ProtoField(tag = TAG_RECEIVERID, type = STRING)
    public String receiverId;

    /**
     * INT64 with a boxed Long, so an unset publishDate stays null instead of reading as 0.
     */
    @ProtoField(tag = TAG_PUBLISHDATE, type = INT64)
    public Long publishDate;

    @ProtoField(tag = TAG_ISTEST, type = BOOL)
    public Boolean isTest;

    @ProtoField(tag = TAG_ISLOADTEST, type = BOOL)
    public Boolean isLoadTest;

    @ProtoField(tag = TAG_ISFUSING, type = BOOL)
    public Boolean isFusing;

    /**
     * No type attribute is given here, unlike the scalar fields above: contentData and eventData
     * are nested messages.
     */
    @ProtoField(tag = TAG_CONTENTDATA)
    public MapStringContentPropertyPB contentData;

    @ProtoField(tag = TAG_EVENTDATA)
    public MapStringString eventData;

    @ProtoField(tag = TAG_SCENETYPE, type = STRING)
    public String sceneType;

    /**
     * Shallow copy: the contentData and eventData objects are shared with the source rather than
     * rebuilt, so the copy and the source refer to the same maps. A null source leaves every field
     * null.
     */
    public HoloxClientCheckEventPB(HoloxClientCheckEventPB message) {
        super();
        if (message == null)
            return;
        this.id = message.id;
        this.appCode = message.appCode;
        this.sceneCode = message.sceneCode;
        this.productCode = message.productCode;
        this.channel = message.channel;
        this.appSceneDataId = message.appSceneDataId;
        this.accountType = message.accountType;
        this.userId = message.userId;
        this.receiverId = message.receiverId;
        this.publishDate = message.publishDate;
        this.isTest = message.isTest;
        this.isLoadTest = message.isLoadTest;
        this.isFusing = message.isFusing;
        this.contentData = message.contentData;
        this.eventData = message.eventData;
        this.sceneType = message.sceneType;
    }

    public HoloxClientCheckEventPB() {
    }

    /**
     * Maps a decoded tag to its field with a cast. An unknown tag falls through untouched, and
     * this is returned either way so calls can be chained.
     */
    public final HoloxClientCheckEventPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ID:
                id = (String) value;
                break;
            case TAG_APPCODE:
                appCode = (String) value;
                break;
            case TAG_SCENECODE:
                sceneCode = (String) value;
                break;
            case TAG_PRODUCTCODE:
                productCode = (String) value;
                break;
            case TAG_CHANNEL:
                channel = (String) value;
                break;
            case TAG_APPSCENEDATAID:
                appSceneDataId = (String) value;
                break;
            case TAG_ACCOUNTTYPE:
                accountType = (String) value;
                break;
            case TAG_USERID:
                userId = (String) value;
                break;
            case TAG_RECEIVERID:
                receiverId = (String) value;
                break;
            case TAG_PUBLISHDATE:
                publishDate = (Long) value;
                break;
            case TAG_ISTEST:
                isTest = (Boolean) value;
                break;
            case TAG_ISLOADTEST:
                isLoadTest = (Boolean) value;
                break;
            case TAG_ISFUSING:
                isFusing = (Boolean) value;
                break;
            case TAG_CONTENTDATA:
                contentData = (MapStringContentPropertyPB) value;
                break;
            case TAG_EVENTDATA:
                eventData = (MapStringString) value;
                break;
            case TAG_SCENETYPE:
                sceneType = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof HoloxClientCheckEventPB))
            return false;
        HoloxClientCheckEventPB o2 = (HoloxClientCheckEventPB) o;
        // Compares field by field in tag order and stops at the first mismatch; the class is
        // final, so only another HoloxClientCheckEventPB can be equal.
        return equals(id, o2.id) && equals(appCode, o2.appCode) && equals(sceneCode, o2.sceneCode) && equals(productCode, o2.productCode) && equals(channel, o2.channel) && equals(appSceneDataId, o2.appSceneDataId) && equals(accountType, o2.accountType) && equals(userId, o2.userId) && equals(receiverId, o2.receiverId) && equals(publishDate, o2.publishDate) && equals(isTest, o2.isTest) && equals(isLoadTest, o2.isLoadTest) && equals(isFusing, o2.isFusing) && equals(contentData, o2.contentData) && equals(eventData, o2.eventData) && equals(sceneType, o2.sceneType);
    }

    @Override
    public final int hashCode() {
        // Polynomial hash with multiplier 37, where a null field contributes 0. With only
        // sceneType set, the fifteen earlier terms are 0 and the result is just
        // sceneType.hashCode(). The value is cached in the inherited hashCode field. A result of
        // 0, as when every field is null, looks uncached and is recomputed on each call. Fields
        // changed after caching are not reflected.
        int result = hashCode;
        if (result == 0) {
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (appCode != null ? appCode.hashCode() : 0);
            result = result * 37 + (sceneCode != null ? sceneCode.hashCode() : 0);
            result = result * 37 + (productCode != null ? productCode.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (appSceneDataId != null ? appSceneDataId.hashCode() : 0);
            result = result * 37 + (accountType != null ? accountType.hashCode() : 0);
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (receiverId != null ? receiverId.hashCode() : 0);
            result = result * 37 + (publishDate != null ? publishDate.hashCode() : 0);
            result = result * 37 + (isTest != null ? isTest.hashCode() : 0);
            result = result * 37 + (isLoadTest != null ? isLoadTest.hashCode() : 0);
            result = result * 37 + (isFusing != null ? isFusing.hashCode() : 0);
            result = result * 37 + (contentData != null ? contentData.hashCode() : 0);
            result = result * 37 + (eventData != null ? eventData.hashCode() : 0);
            result = result * 37 + (sceneType != null ? sceneType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
