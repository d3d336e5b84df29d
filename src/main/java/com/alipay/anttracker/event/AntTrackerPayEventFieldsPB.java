/*
 * Holds the fields of a payment tracking event as a Wire protobuf message with eight String
 * fields, each bound to a tag from 1 to 8 by @ProtoField and mirrored by a TAG_ constant. An
 * instance can start empty, be copied with the copy constructor, or be filled tag by tag through
 * fillTagValue. equals compares all eight fields, and hashCode caches its result in the hashCode
 * field inherited from Message, so the fields should be set before the first hashCode call.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerPayEventFieldsPB extends Message {

    /**
     * The constructors and fillTagValue never assign these empty-string defaults, so an unset
     * field reads as null.
     */
    public static final String DEFAULT_LINKTOKEN = "";
    public static final String DEFAULT_ORDERNO = "";
    public static final String DEFAULT_PAYSESSION = "";
    public static final String DEFAULT_PAGESEQ = "";
    public static final String DEFAULT_MANUALPAGEID = "";
    public static final String DEFAULT_GPATH = "";
    public static final String DEFAULT_MANUALGPATH = "";
    public static final String DEFAULT_TRADENO = "";

    public static final int TAG_LINKTOKEN = 1;
    public static final int TAG_ORDERNO = 2;
    public static final int TAG_PAYSESSION = 3;
    public static final int TAG_PAGESEQ = 4;
    public static final int TAG_MANUALPAGEID = 5;
    public static final int TAG_GPATH = 6;
    public static final int TAG_MANUALGPATH = 7;
    public static final int TAG_TRADENO = 8;

    /**
     * 关联id
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String linkToken;
    /**
     * 业务token
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String orderNo;
    /**
     * 支付session
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String paySession;
    /**
     * 支付时当前页面号
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String pageSeq;
    /**
     * 支付时当前页面唯一Token
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String manualPageId;
    /**
     * 跳转的来路
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String gPath;
    /**
     * 手动埋点数据
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String manualGpath;
    /**
     * 交易订单
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String tradeNo;

    /**
     * Copies all eight references from message, or leaves every field null when message is null.
     * Strings are immutable, so reassigning a field on either object does not affect the other,
     * and the copy starts with an empty hash cache.
     */
    public AntTrackerPayEventFieldsPB(AntTrackerPayEventFieldsPB message) {
        super();
        if (message == null) {
            return;
        }
        this.linkToken = message.linkToken;
        this.orderNo = message.orderNo;
        this.paySession = message.paySession;
        this.pageSeq = message.pageSeq;
        this.manualPageId = message.manualPageId;
        this.gPath = message.gPath;
        this.manualGpath = message.manualGpath;
        this.tradeNo = message.tradeNo;
    }

    public AntTrackerPayEventFieldsPB() {
        super();
    }

    /**
     * Sets the field identified by the given tag; unknown tags are ignored.
     */
    public final AntTrackerPayEventFieldsPB fillTagValue(int tag, Object value) {
        // Every case casts to String, so a non-String value throws ClassCastException and a null
        // value clears the field. Tags outside 1 to 8 fall to default.
        switch (tag) {
            case TAG_LINKTOKEN: {
                linkToken = (String) value;
                break;
            }
            case TAG_ORDERNO: {
                orderNo = (String) value;
                break;
            }
            case TAG_PAYSESSION: {
                paySession = (String) value;
                break;
            }
            case TAG_PAGESEQ: {
                pageSeq = (String) value;
                break;
            }
            case TAG_MANUALPAGEID: {
                manualPageId = (String) value;
                break;
            }
            case TAG_GPATH: {
                gPath = (String) value;
                break;
            }
            case TAG_MANUALGPATH: {
                manualGpath = (String) value;
                break;
            }
            case TAG_TRADENO: {
                tradeNo = (String) value;
                break;
            }
            default: {
                break;
            }
        }
        // Returns this so calls can be chained, for example fillTagValue(2,
        // orderNo).fillTagValue(8, tradeNo).
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AntTrackerPayEventFieldsPB)) return false;

        AntTrackerPayEventFieldsPB rhs = (AntTrackerPayEventFieldsPB) o;
        // Fields are compared in tag order and the chain stops at the first mismatch. Two freshly
        // built messages are equal because all their fields are null.
        return equals(linkToken, rhs.linkToken)
            && equals(orderNo, rhs.orderNo)
            && equals(paySession, rhs.paySession)
            && equals(pageSeq, rhs.pageSeq)
            && equals(manualPageId, rhs.manualPageId)
            && equals(gPath, rhs.gPath)
            && equals(manualGpath, rhs.manualGpath)
            && equals(tradeNo, rhs.tradeNo);
    }

    @Override
    public final int hashCode() {
        // A cached 0 means not yet computed, so a message whose fields are all null or empty
        // recomputes on each call. Changing a field does not reset the cache.
        int result = hashCode;
        return result != 0 ? result : computeHashCode();
    }

    private int computeHashCode() {
        int result = 0;
        // For example, with only manualGpath = "a" set, result stays 0 through tag 6, becomes 97
        // at tag 7, and becomes 97 * 37 = 3589 after tag 8 adds 0 for a null tradeNo.
        result = (result * 37) + (linkToken != null ? linkToken.hashCode() : 0);
        result = (result * 37) + (orderNo != null ? orderNo.hashCode() : 0);
        result = (result * 37) + (paySession != null ? paySession.hashCode() : 0);
        result = (result * 37) + (pageSeq != null ? pageSeq.hashCode() : 0);
        result = (result * 37) + (manualPageId != null ? manualPageId.hashCode() : 0);
        result = (result * 37) + (gPath != null ? gPath.hashCode() : 0);
        result = (result * 37) + (manualGpath != null ? manualGpath.hashCode() : 0);
        result = (result * 37) + (tradeNo != null ? tradeNo.hashCode() : 0);
        hashCode = result;
        return result;
    }

}
