/*
 * Holds the thirteen optional fields of an input event as a Wire protobuf message, each bound by
 * @ProtoField to a tag from 1 to 13 that the TAG_ constants repeat. Instances are built by the
 * no-argument constructor and public field assignment, by copying another instance, or by
 * fillTagValue one tag at a time, which returns this for chaining. equals compares all thirteen
 * fields, and hashCode folds them into a value cached in the inherited hashCode field. A field
 * addition must therefore touch the copy constructor, fillTagValue, equals, hashCode and the tag
 * list together.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerInputEventFieldsPB extends Message {

    /**
     * No field is initialized from these DEFAULT_ values, so a new instance holds null everywhere.
     * Code that wants a default, such as false for changed, must apply the constant itself.
     */
    public static final String DEFAULT_XPATH = "";

    public static final String DEFAULT_INPUTTYPE = "";

    public static final Boolean DEFAULT_CHANGED = false;

    public static final String DEFAULT_PAGEREFER = "";

    public static final String DEFAULT_SPM = "";

    public static final String DEFAULT_SCM = "";

    public static final String DEFAULT_BEHAVIORTYPE = "";

    public static final String DEFAULT_ABTEST = "";

    public static final String DEFAULT_ENTITYID = "";

    public static final String DEFAULT_SPMPARAMS = "";

    public static final String DEFAULT_EXTPARAMS = "";

    public static final String DEFAULT_PAGENAME = "";

    public static final String DEFAULT_PAGESUBNAME = "";

    /**
     * Spm节点序列
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String xpath;

    /**
     * 输入类型
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String inputType;

    /**
     * 是否改变，默认false
     */
    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean changed;

    /**
     * 来源页面
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String pageRefer;

    /**
     * SPM
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String spm;

    /**
     * SCM
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String scm;

    /**
     * 行为类型
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String behaviorType;

    /**
     * 实验信息
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String abTest;

    /**
     * 业务流程信息
     */
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String entityId;

    /**
     * SPM扩展信息
     */
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String spmParams;

    /**
     * 扩展上报信息
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String extParams;

    /**
     * 页面名用于标识页面
     */
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String pageName;

    /**
     * 页面子名
     */
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String pageSubName;

    public AntTrackerInputEventFieldsPB() {
    }

    /**
     * Makes a shallow field-by-field copy, and a null source leaves all thirteen fields null. The
     * cached hash stays 0 in the copy, so it is computed fresh on first use.
     */
    public AntTrackerInputEventFieldsPB(AntTrackerInputEventFieldsPB o) {
        super();
        if (o == null) {
            return;
        }
        this.xpath = o.xpath;
        this.inputType = o.inputType;
        this.changed = o.changed;
        this.pageRefer = o.pageRefer;
        this.spm = o.spm;
        this.scm = o.scm;
        this.behaviorType = o.behaviorType;
        this.abTest = o.abTest;
        this.entityId = o.entityId;
        this.spmParams = o.spmParams;
        this.extParams = o.extParams;
        this.pageName = o.pageName;
        this.pageSubName = o.pageSubName;
    }

    /**
     * Sets the field for one tag and returns this. Tag 3 needs a Boolean and every other tag a
     * String, and a mismatched type throws ClassCastException. A null object clears the field, and
     * a tag outside 1 to 13 changes nothing.
     */
    public final AntTrackerInputEventFieldsPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1: {
                this.xpath = (String) object;
            }
            break;
            case 2: {
                this.inputType = (String) object;
            }
            break;
            case 3: {
                this.changed = (Boolean) object;
            }
            break;
            case 4: {
                this.pageRefer = (String) object;
            }
            break;
            case 5: {
                this.spm = (String) object;
            }
            break;
            case 6: {
                this.scm = (String) object;
            }
            break;
            case 7: {
                this.behaviorType = (String) object;
            }
            break;
            case 8: {
                this.abTest = (String) object;
            }
            break;
            case 9: {
                this.entityId = (String) object;
            }
            break;
            case 10: {
                this.spmParams = (String) object;
            }
            break;
            case 11: {
                this.extParams = (String) object;
            }
            break;
            case 12: {
                this.pageName = (String) object;
            }
            break;
            case 13: {
                this.pageSubName = (String) object;
            }
            break;
        }
        return this;
    }

    /**
     * Instances are equal only when all thirteen fields match under the inherited helper.
     * instanceof rejects null and other message types, including the exposure message that shares
     * several field names.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AntTrackerInputEventFieldsPB)) {
            return false;
        }

        AntTrackerInputEventFieldsPB other = (AntTrackerInputEventFieldsPB) o;

        return equals(xpath, other.xpath)
               && equals(inputType, other.inputType)
               && equals(changed, other.changed)
               && equals(pageRefer, other.pageRefer)
               && equals(spm, other.spm)
               && equals(scm, other.scm)
               && equals(behaviorType, other.behaviorType)
               && equals(abTest, other.abTest)
               && equals(entityId, other.entityId)
               && equals(spmParams, other.spmParams)
               && equals(extParams, other.extParams)
               && equals(pageName, other.pageName)
               && equals(pageSubName, other.pageSubName);
    }

    /**
     * The hash is cached in the inherited hashCode field, with 0 meaning not computed, so an
     * instance whose fields are all null recomputes it on each call. Fill fields before the first
     * call, because a nonzero cached value is returned unchanged after later assignments.
     */
    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (xpath != null ? xpath.hashCode() : 0) * 37;
            result = (result + (inputType != null ? inputType.hashCode() : 0)) * 37;
            // Boolean.hashCode gives 1231 for true and 1237 for false. With only changed set to
            // true, the total is 0 until here, becomes 1231 * 37 = 45547, and then picks up nine
            // more multiplications by 37, wrapping on int overflow.
            result = (result + (changed != null ? changed.hashCode() : 0)) * 37;
            result = (result + (pageRefer != null ? pageRefer.hashCode() : 0)) * 37;
            result = (result + (spm != null ? spm.hashCode() : 0)) * 37;
            result = (result + (scm != null ? scm.hashCode() : 0)) * 37;
            result = (result + (behaviorType != null ? behaviorType.hashCode() : 0)) * 37;
            result = (result + (abTest != null ? abTest.hashCode() : 0)) * 37;
            result = (result + (entityId != null ? entityId.hashCode() : 0)) * 37;
            result = (result + (spmParams != null ? spmParams.hashCode() : 0)) * 37;
            result = (result + (extParams != null ? extParams.hashCode() : 0)) * 37;
            result = (result + (pageName != null ? pageName.hashCode() : 0)) * 37;
            result = result + (pageSubName != null ? pageSubName.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final int TAG_XPATH = 1;

    public static final int TAG_INPUTTYPE = 2;

    public static final int TAG_CHANGED = 3;

    public static final int TAG_PAGEREFER = 4;

    public static final int TAG_SPM = 5;

    public static final int TAG_SCM = 6;

    public static final int TAG_BEHAVIORTYPE = 7;

    public static final int TAG_ABTEST = 8;

    public static final int TAG_ENTITYID = 9;

    public static final int TAG_SPMPARAMS = 10;

    public static final int TAG_EXTPARAMS = 11;

    public static final int TAG_PAGENAME = 12;

    public static final int TAG_PAGESUBNAME = 13;
}
