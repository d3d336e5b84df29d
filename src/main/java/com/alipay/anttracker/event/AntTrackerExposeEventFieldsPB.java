/*
 * Holds one exposure tracking event as a Wire protobuf message with twenty optional fields, each
 * bound by its @ProtoField annotation to a wire tag from 1 to 20. Values arrive by direct
 * assignment to the public fields, by copying another instance, or one tag at a time through
 * fillTagValue, which the TAG_ constants at the end address by number. equals compares all twenty
 * fields, and hashCode folds them into a value cached in the inherited hashCode field. Adding or
 * removing a field therefore means touching the copy constructor, fillTagValue, equals, hashCode
 * and the tag list together.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerExposeEventFieldsPB extends Message {

    /**
     * Nothing in this class assigns the DEFAULT_ values, so a fresh instance holds null in every
     * field, and a reader that wants the default for an unset field has to apply the constant
     * itself.
     */
    public static final String DEFAULT_XPATH = "";

    public static final String DEFAULT_EXPOSETOKEN = "";

    public static final String DEFAULT_EXPOSESEQ = "";

    public static final String DEFAULT_EXPOSEPERCENT = "";

    public static final Long DEFAULT_EXPOSETIME = 0L;

    public static final String DEFAULT_PAGESEQ = "";

    public static final String DEFAULT_SPM = "";

    public static final String DEFAULT_SCM = "";

    public static final String DEFAULT_BEHAVIORTYPE = "";

    public static final String DEFAULT_ABTEST = "";

    public static final String DEFAULT_ENTITYID = "";

    public static final Boolean DEFAULT_ISFIRST = false;

    public static final Integer DEFAULT_EXPOSECOUNT = 0;

    public static final String DEFAULT_SPMPARAMS = "";

    public static final String DEFAULT_EXTPARAMS = "";

    public static final String DEFAULT_COMBINETYPE = "";

    public static final String DEFAULT_PAGETYPE = "";

    public static final String DEFAULT_PAGENAME = "";

    public static final String DEFAULT_PAGESUBNAME = "";

    public static final String DEFAULT_SDKPARAMS = "";

    /**
     * Spm节点序列
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String xpath;

    /**
     * 曝光token
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String exposeToken;

    /**
     * 曝光序列号
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String exposeSeq;

    /**
     * 曝光占比
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String exposePercent;

    /**
     * 曝光时间
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long exposeTime;

    /**
     * 所在页面seq
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String pageSeq;

    /**
     * SPM
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String spm;

    /**
     * SCM
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String scm;

    /**
     * 行为类型
     */
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String behaviorType;

    /**
     * 实验信息
     */
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String abTest;

    /**
     * 业务流程信息
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String entityId;

    /**
     * 是否首次曝光，默认不是首次
     */
    @ProtoField(tag = 12, type = Message.Datatype.BOOL)
    public Boolean isFirst;

    /**
     * 曝光计数
     */
    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public Integer exposeCount;

    /**
     * Spm扩展
     */
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String spmParams;

    /**
     * 扩展上报信息
     */
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String extParams;

    /**
     * 组合类型
     */
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String combineType;

    /**
     * 页面类型
     */
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String pageType;

    /**
     * 页面名用于标识页面
     */
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String pageName;

    /**
     * 页面子名
     */
    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String pageSubName;

    /**
     * SDK参数
     */
    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public String sdkParams;

    /**
     * Leaves every field null; values are then assigned directly or through fillTagValue.
     */
    public AntTrackerExposeEventFieldsPB() {
    }

    /**
     * Makes a shallow copy of all twenty fields, and a null source yields an instance with every
     * field null. Sharing references is harmless because each field type is an immutable String or
     * boxed value. The cached hash is not copied, so the copy computes its own on first use.
     */
    public AntTrackerExposeEventFieldsPB(AntTrackerExposeEventFieldsPB o) {
        super();
        if (o == null) {
            return;
        }
        this.xpath = o.xpath;
        this.exposeToken = o.exposeToken;
        this.exposeSeq = o.exposeSeq;
        this.exposePercent = o.exposePercent;
        this.exposeTime = o.exposeTime;
        this.pageSeq = o.pageSeq;
        this.spm = o.spm;
        this.scm = o.scm;
        this.behaviorType = o.behaviorType;
        this.abTest = o.abTest;
        this.entityId = o.entityId;
        this.isFirst = o.isFirst;
        this.exposeCount = o.exposeCount;
        this.spmParams = o.spmParams;
        this.extParams = o.extParams;
        this.combineType = o.combineType;
        this.pageType = o.pageType;
        this.pageName = o.pageName;
        this.pageSubName = o.pageSubName;
        this.sdkParams = o.sdkParams;
    }

    /**
     * Sets the one field bound to the given wire tag and returns this so calls can be chained, for
     * example fillTagValue(TAG_SPM, s).fillTagValue(TAG_EXPOSECOUNT, 3). The object must match the
     * field's type: Long for tag 5, Boolean for 12, Integer for 13 and String for the rest. Any
     * other type makes the cast throw ClassCastException, and a null object clears the field. A
     * tag outside 1 to 20 matches no case and leaves the instance unchanged.
     */
    public final AntTrackerExposeEventFieldsPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1: {
                this.xpath = (String) object;
            }
            break;
            case 2: {
                this.exposeToken = (String) object;
            }
            break;
            case 3: {
                this.exposeSeq = (String) object;
            }
            break;
            case 4: {
                this.exposePercent = (String) object;
            }
            break;
            case 5: {
                // An Integer boxed from an int literal fails this cast, so callers must pass a
                // Long such as 1000L.
                this.exposeTime = (Long) object;
            }
            break;
            case 6: {
                this.pageSeq = (String) object;
            }
            break;
            case 7: {
                this.spm = (String) object;
            }
            break;
            case 8: {
                this.scm = (String) object;
            }
            break;
            case 9: {
                this.behaviorType = (String) object;
            }
            break;
            case 10: {
                this.abTest = (String) object;
            }
            break;
            case 11: {
                this.entityId = (String) object;
            }
            break;
            case 12: {
                this.isFirst = (Boolean) object;
            }
            break;
            case 13: {
                // A Long passed for this INT32 tag fails the cast; an int autoboxes to the
                // required Integer.
                this.exposeCount = (Integer) object;
            }
            break;
            case 14: {
                this.spmParams = (String) object;
            }
            break;
            case 15: {
                this.extParams = (String) object;
            }
            break;
            case 16: {
                this.combineType = (String) object;
            }
            break;
            case 17: {
                this.pageType = (String) object;
            }
            break;
            case 18: {
                this.pageName = (String) object;
            }
            break;
            case 19: {
                this.pageSubName = (String) object;
            }
            break;
            case 20: {
                this.sdkParams = (String) object;
            }
            break;
        }
        return this;
    }

    /**
     * Instances are equal only when every one of the twenty fields matches under the inherited
     * two-argument equals helper. Because the class is final, the instanceof check cannot admit a
     * subclass carrying extra state.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(o instanceof AntTrackerExposeEventFieldsPB)) {
            return false;
        }

        AntTrackerExposeEventFieldsPB other = (AntTrackerExposeEventFieldsPB) o;

        return equals(xpath, other.xpath)
               && equals(exposeToken, other.exposeToken)
               && equals(exposeSeq, other.exposeSeq)
               && equals(exposePercent, other.exposePercent)
               && equals(exposeTime, other.exposeTime)
               && equals(pageSeq, other.pageSeq)
               && equals(spm, other.spm)
               && equals(scm, other.scm)
               && equals(behaviorType, other.behaviorType)
               && equals(abTest, other.abTest)
               && equals(entityId, other.entityId)
               && equals(isFirst, other.isFirst)
               && equals(exposeCount, other.exposeCount)
               && equals(spmParams, other.spmParams)
               && equals(extParams, other.extParams)
               && equals(combineType, other.combineType)
               && equals(pageType, other.pageType)
               && equals(pageName, other.pageName)
               && equals(pageSubName, other.pageSubName)
               && equals(sdkParams, other.sdkParams);
    }

    /**
     * Each step adds the next field's hash, or 0 for null, and multiplies the running total by 37,
     * with int overflow wrapping silently; the last field is added without a multiply. A nonzero
     * result is stored and returned unchanged on later calls. Fields should therefore be filled
     * before the first call, because later assignments do not change what it returns.
     */
    @Override
    public final int hashCode() {
        int result = hashCode;
        // If every field is null the result is 0, the same as the not-yet-computed marker, so such
        // an instance recomputes on every call and still returns 0.
        if (result == 0) {
            result = (xpath != null ? xpath.hashCode() : 0) * 37;
            result = (result + (exposeToken != null ? exposeToken.hashCode() : 0)) * 37;
            result = (result + (exposeSeq != null ? exposeSeq.hashCode() : 0)) * 37;
            result = (result + (exposePercent != null ? exposePercent.hashCode() : 0)) * 37;
            result = (result + (exposeTime != null ? exposeTime.hashCode() : 0)) * 37;
            result = (result + (pageSeq != null ? pageSeq.hashCode() : 0)) * 37;
            result = (result + (spm != null ? spm.hashCode() : 0)) * 37;
            result = (result + (scm != null ? scm.hashCode() : 0)) * 37;
            result = (result + (behaviorType != null ? behaviorType.hashCode() : 0)) * 37;
            result = (result + (abTest != null ? abTest.hashCode() : 0)) * 37;
            result = (result + (entityId != null ? entityId.hashCode() : 0)) * 37;
            result = (result + (isFirst != null ? isFirst.hashCode() : 0)) * 37;
            // With only exposeCount set to 1, the total is still 0 on reaching this line and
            // becomes (0 + 1) * 37 = 37 here. The six later multiplications by 37 overflow int and
            // wrap, leaving 442596621 as the final hash.
            result = (result + (exposeCount != null ? exposeCount.hashCode() : 0)) * 37;
            result = (result + (spmParams != null ? spmParams.hashCode() : 0)) * 37;
            result = (result + (extParams != null ? extParams.hashCode() : 0)) * 37;
            result = (result + (combineType != null ? combineType.hashCode() : 0)) * 37;
            result = (result + (pageType != null ? pageType.hashCode() : 0)) * 37;
            result = (result + (pageName != null ? pageName.hashCode() : 0)) * 37;
            result = (result + (pageSubName != null ? pageSubName.hashCode() : 0)) * 37;
            result = result + (sdkParams != null ? sdkParams.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final int TAG_XPATH = 1;

    public static final int TAG_EXPOSETOKEN = 2;

    public static final int TAG_EXPOSESEQ = 3;

    public static final int TAG_EXPOSEPERCENT = 4;

    public static final int TAG_EXPOSETIME = 5;

    public static final int TAG_PAGESEQ = 6;

    public static final int TAG_SPM = 7;

    public static final int TAG_SCM = 8;

    public static final int TAG_BEHAVIORTYPE = 9;

    public static final int TAG_ABTEST = 10;

    public static final int TAG_ENTITYID = 11;

    public static final int TAG_ISFIRST = 12;

    public static final int TAG_EXPOSECOUNT = 13;

    public static final int TAG_SPMPARAMS = 14;

    public static final int TAG_EXTPARAMS = 15;

    public static final int TAG_COMBINETYPE = 16;

    public static final int TAG_PAGETYPE = 17;

    public static final int TAG_PAGENAME = 18;

    public static final int TAG_PAGESUBNAME = 19;

    public static final int TAG_SDKPARAMS = 20;
}
