/*
 * Holds the fields of a page-open tracking event as a Wire protobuf message. It has thirty-three
 * nullable fields: thirty-one are Strings and two, existManualPage and isFirst, are Booleans. Each
 * field is bound to a wire tag by its @ProtoField annotation, and a matching TAG_ constant carries
 * the same number. An instance can start empty, be copied with the copy constructor, or be filled
 * one tag at a time through fillTagValue, which switches on those TAG_ constants. equals compares
 * every field in tag order, and hashCode caches its result in the hashCode field inherited from
 * Message, so all fields should be set before the first hashCode call.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerPageOpenEventFieldsPB extends Message {

    /**
     * The DEFAULT_ values are an empty string for text fields and false for the two Boolean ones.
     * Neither the constructors nor fillTagValue assign them, so an unset field reads as null here,
     * not as its default.
     */
    public static final String DEFAULT_PAGENAME = "";
    public static final String DEFAULT_PAGESUBNAME = "";
    public static final String DEFAULT_PAGETYPE = "";
    public static final String DEFAULT_PAGETOKEN = "";
    public static final String DEFAULT_PAGETOKENREFER = "";
    public static final String DEFAULT_PAGESEQ = "";
    public static final String DEFAULT_PAGESEQREFER = "";
    public static final String DEFAULT_ACTIONREFER = "";
    public static final String DEFAULT_APPVERSION = "";
    public static final String DEFAULT_APPSESSION = "";
    public static final String DEFAULT_SPM = "";
    public static final String DEFAULT_SCM = "";
    public static final String DEFAULT_CHINFO = "";
    public static final String DEFAULT_BEHAVIORTYPE = "";
    public static final String DEFAULT_ABTEST = "";
    public static final String DEFAULT_FRAMESRCPAGE = "";
    public static final String DEFAULT_MANUALSRCPAGE = "";
    public static final String DEFAULT_FRAMESRCCLICK = "";
    public static final String DEFAULT_MANUALSRCCLICK = "";
    public static final String DEFAULT_FRAMESRCCLICKSEQ = "";
    public static final String DEFAULT_MANUALSRCCLICKSEQ = "";
    public static final Boolean DEFAULT_EXISTMANUALPAGE = false;
    public static final String DEFAULT_STARTUPID = "";
    public static final Boolean DEFAULT_ISFIRST = false;
    public static final String DEFAULT_SDKVERSION = "";
    public static final String DEFAULT_SPMPARAMS = "";
    public static final String DEFAULT_EXTPARAMS = "";
    public static final String DEFAULT_ACTIONSRC = "";
    public static final String DEFAULT_AUTOPAGESRC = "";
    public static final String DEFAULT_AUTOCLICKSRC = "";
    public static final String DEFAULT_AUTOCLICKSRCSEQ = "";
    public static final String DEFAULT_GPATH = "";
    public static final String DEFAULT_SDKPARAMS = "";

    public static final int TAG_PAGENAME = 1;
    public static final int TAG_PAGESUBNAME = 2;
    public static final int TAG_PAGETYPE = 3;
    public static final int TAG_PAGETOKEN = 4;
    public static final int TAG_PAGETOKENREFER = 5;
    public static final int TAG_PAGESEQ = 6;
    public static final int TAG_PAGESEQREFER = 7;
    public static final int TAG_ACTIONREFER = 8;
    public static final int TAG_APPVERSION = 9;
    public static final int TAG_APPSESSION = 10;
    public static final int TAG_SPM = 11;
    public static final int TAG_SCM = 12;
    public static final int TAG_CHINFO = 13;
    public static final int TAG_BEHAVIORTYPE = 14;
    public static final int TAG_ABTEST = 15;
    public static final int TAG_FRAMESRCPAGE = 16;
    public static final int TAG_MANUALSRCPAGE = 17;
    public static final int TAG_FRAMESRCCLICK = 18;
    public static final int TAG_MANUALSRCCLICK = 19;
    public static final int TAG_FRAMESRCCLICKSEQ = 20;
    public static final int TAG_MANUALSRCCLICKSEQ = 21;
    public static final int TAG_EXISTMANUALPAGE = 22;
    public static final int TAG_STARTUPID = 23;
    public static final int TAG_ISFIRST = 24;
    public static final int TAG_SDKVERSION = 25;
    public static final int TAG_SPMPARAMS = 26;
    public static final int TAG_EXTPARAMS = 27;
    public static final int TAG_ACTIONSRC = 28;
    public static final int TAG_AUTOPAGESRC = 29;
    public static final int TAG_AUTOCLICKSRC = 30;
    public static final int TAG_AUTOCLICKSRCSEQ = 31;
    public static final int TAG_GPATH = 32;
    public static final int TAG_SDKPARAMS = 33;

    /**
     * 窗口名
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String pageName;
    /**
     * 子窗口名
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String pageSubName;
    /**
     * 类型
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String pageType;
    /**
     * 页面唯一标示
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String pageToken;
    /**
     * 来源页面唯一标示
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String pageTokenRefer;
    /**
     * 页面顺序号
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String pageSeq;
    /**
     * 来源页面顺序号
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String pageSeqRefer;
    /**
     * 入口标识
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String actionRefer;
    /**
     * 版本号
     */
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String appVersion;
    /**
     * 会话ID
     */
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String appSession;
    /**
     * spm
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String spm;
    /**
     * scm
     */
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String scm;
    /**
     * 渠道号
     */
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String chinfo;
    /**
     * 行为类型
     */
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String behaviorType;
    /**
     * A/B test参数
     */
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String abTest;
    /**
     * 自动跳转舞台来源
     */
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String frameSrcPage;
    /**
     * 其他事件来源
     */
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String manualSrcPage;
    /**
     * 点击引发的来源
     */
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String frameSrcClick;
    /**
     * 点击其他
     */
    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String manualSrcClick;
    /**
     * 点击引发的来源seq
     */
    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public String frameSrcClickSeq;
    /**
     * 点击其他
     */
    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public String manualSrcClickSeq;
    /**
     * 是否存在PageOpen页面
     */
    @ProtoField(tag = 22, type = Message.Datatype.BOOL)
    public Boolean existManualPage;
    /**
     * 当existManualPage等于false的时候,storm的唯一id
     */
    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public String startUpId;
    /**
     * Unlike its neighbours, this Boolean has no description. Like existManualPage it is null
     * until set, and equals and hashCode treat null differently from false.
     */
    @ProtoField(tag = 24, type = Message.Datatype.BOOL)
    public Boolean isFirst;
    /**
     * SDK 版本号
     */
    @ProtoField(tag = 25, type = Message.Datatype.STRING)
    public String sdkVersion;
    /**
     * SPM参数
     */
    @ProtoField(tag = 26, type = Message.Datatype.STRING)
    public String spmParams;
    /**
     * 扩展参数，用于分析
     */
    @ProtoField(tag = 27, type = Message.Datatype.STRING)
    public String extParams;
    /**
     * 对应 actionRefer
     */
    @ProtoField(tag = 28, type = Message.Datatype.STRING)
    public String actionSrc;
    /**
     * app 层面的上一页面
     */
    @ProtoField(tag = 29, type = Message.Datatype.STRING)
    public String autoPageSrc;
    /**
     * app 层面的来源点击 id
     */
    @ProtoField(tag = 30, type = Message.Datatype.STRING)
    public String autoClickSrc;
    /**
     * app 层面的来源点击 seq
     */
    @ProtoField(tag = 31, type = Message.Datatype.STRING)
    public String autoClickSrcSeq;
    /**
     * 跳转来路 app 层面
     */
    @ProtoField(tag = 32, type = Message.Datatype.STRING)
    public String gPath;
    /**
     * 动态参数段，用户扩展某些字段，如 arg1 pos 等
     */
    @ProtoField(tag = 33, type = Message.Datatype.STRING)
    public String sdkParams;

    /**
     * Makes a field-by-field copy of another message. Every field is an immutable String or
     * Boolean, so sharing the references leaves the two messages independent when either later
     * reassigns a field. The cached hash is not copied, so the copy computes its own on its first
     * hashCode call.
     */
    public AntTrackerPageOpenEventFieldsPB(AntTrackerPageOpenEventFieldsPB message) {
        super();
        // Passing null is allowed and yields an empty message. The null check comes after
        // super() because the super call must be the first statement.
        if (message == null) {
            return;
        }
        // Fields are copied in tag order, 1 through 33. A field added to the class needs a line
        // here as well as in fillTagValue, equals and computeHashCode, or copies will drop it.
        this.pageName = message.pageName;
        this.pageSubName = message.pageSubName;
        this.pageType = message.pageType;
        this.pageToken = message.pageToken;
        this.pageTokenRefer = message.pageTokenRefer;
        this.pageSeq = message.pageSeq;
        this.pageSeqRefer = message.pageSeqRefer;
        this.actionRefer = message.actionRefer;
        this.appVersion = message.appVersion;
        this.appSession = message.appSession;
        this.spm = message.spm;
        this.scm = message.scm;
        this.chinfo = message.chinfo;
        this.behaviorType = message.behaviorType;
        this.abTest = message.abTest;
        this.frameSrcPage = message.frameSrcPage;
        this.manualSrcPage = message.manualSrcPage;
        this.frameSrcClick = message.frameSrcClick;
        this.manualSrcClick = message.manualSrcClick;
        this.frameSrcClickSeq = message.frameSrcClickSeq;
        this.manualSrcClickSeq = message.manualSrcClickSeq;
        this.existManualPage = message.existManualPage;
        this.startUpId = message.startUpId;
        this.isFirst = message.isFirst;
        this.sdkVersion = message.sdkVersion;
        this.spmParams = message.spmParams;
        this.extParams = message.extParams;
        this.actionSrc = message.actionSrc;
        this.autoPageSrc = message.autoPageSrc;
        this.autoClickSrc = message.autoClickSrc;
        this.autoClickSrcSeq = message.autoClickSrcSeq;
        this.gPath = message.gPath;
        this.sdkParams = message.sdkParams;
    }

    /**
     * Creates a message with every field null; fill it by assigning the public fields or by
     * calling fillTagValue.
     */
    public AntTrackerPageOpenEventFieldsPB() {
        super();
    }

    /**
     * Sets the field identified by the given tag; unknown tags are ignored.
     */
    public final AntTrackerPageOpenEventFieldsPB fillTagValue(int tag, Object value) {
        // Each case casts value to the field's Java type, which is String for every tag except 22
        // and 24, which take a Boolean. A value of another type throws ClassCastException before
        // the field changes, and a null value clears the field.
        switch (tag) {
            case TAG_PAGENAME: {
                pageName = (String) value;
                break;
            }
            case TAG_PAGESUBNAME: {
                pageSubName = (String) value;
                break;
            }
            case TAG_PAGETYPE: {
                pageType = (String) value;
                break;
            }
            case TAG_PAGETOKEN: {
                pageToken = (String) value;
                break;
            }
            case TAG_PAGETOKENREFER: {
                pageTokenRefer = (String) value;
                break;
            }
            case TAG_PAGESEQ: {
                pageSeq = (String) value;
                break;
            }
            case TAG_PAGESEQREFER: {
                pageSeqRefer = (String) value;
                break;
            }
            case TAG_ACTIONREFER: {
                actionRefer = (String) value;
                break;
            }
            case TAG_APPVERSION: {
                appVersion = (String) value;
                break;
            }
            case TAG_APPSESSION: {
                appSession = (String) value;
                break;
            }
            case TAG_SPM: {
                spm = (String) value;
                break;
            }
            case TAG_SCM: {
                scm = (String) value;
                break;
            }
            case TAG_CHINFO: {
                chinfo = (String) value;
                break;
            }
            case TAG_BEHAVIORTYPE: {
                behaviorType = (String) value;
                break;
            }
            case TAG_ABTEST: {
                abTest = (String) value;
                break;
            }
            case TAG_FRAMESRCPAGE: {
                frameSrcPage = (String) value;
                break;
            }
            case TAG_MANUALSRCPAGE: {
                manualSrcPage = (String) value;
                break;
            }
            case TAG_FRAMESRCCLICK: {
                frameSrcClick = (String) value;
                break;
            }
            case TAG_MANUALSRCCLICK: {
                manualSrcClick = (String) value;
                break;
            }
            case TAG_FRAMESRCCLICKSEQ: {
                frameSrcClickSeq = (String) value;
                break;
            }
            case TAG_MANUALSRCCLICKSEQ: {
                manualSrcClickSeq = (String) value;
                break;
            }
            case TAG_EXISTMANUALPAGE: {
                // Tag 22 expects a Boolean object; passing the string "true" fails the cast rather
                // than being parsed.
                existManualPage = (Boolean) value;
                break;
            }
            case TAG_STARTUPID: {
                startUpId = (String) value;
                break;
            }
            case TAG_ISFIRST: {
                // Tag 24 is the other Boolean field and follows the same cast rule as tag 22.
                isFirst = (Boolean) value;
                break;
            }
            case TAG_SDKVERSION: {
                sdkVersion = (String) value;
                break;
            }
            case TAG_SPMPARAMS: {
                spmParams = (String) value;
                break;
            }
            case TAG_EXTPARAMS: {
                extParams = (String) value;
                break;
            }
            case TAG_ACTIONSRC: {
                actionSrc = (String) value;
                break;
            }
            case TAG_AUTOPAGESRC: {
                autoPageSrc = (String) value;
                break;
            }
            case TAG_AUTOCLICKSRC: {
                autoClickSrc = (String) value;
                break;
            }
            case TAG_AUTOCLICKSRCSEQ: {
                autoClickSrcSeq = (String) value;
                break;
            }
            case TAG_GPATH: {
                gPath = (String) value;
                break;
            }
            // Tag 33 is the highest known tag; any larger or non-positive tag falls through to
            // default and leaves the message unchanged.
            case TAG_SDKPARAMS: {
                sdkParams = (String) value;
                break;
            }
            default: {
                break;
            }
        }
        // Returning this lets callers chain calls. For example, new
        // AntTrackerPageOpenEventFieldsPB().fillTagValue(1, "home").fillTagValue(24, true) sets
        // pageName and isFirst.
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        // Identity skips the 33 field comparisons.
        if (o == this) return true;
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(o instanceof AntTrackerPageOpenEventFieldsPB)) return false;

        AntTrackerPageOpenEventFieldsPB rhs = (AntTrackerPageOpenEventFieldsPB) o;
        // Fields are compared in tag order with the two-argument equals helper from Message, and
        // the chain stops at the first mismatch. Two freshly built messages are equal because all
        // their fields are null.
        return equals(pageName, rhs.pageName)
            && equals(pageSubName, rhs.pageSubName)
            && equals(pageType, rhs.pageType)
            && equals(pageToken, rhs.pageToken)
            && equals(pageTokenRefer, rhs.pageTokenRefer)
            && equals(pageSeq, rhs.pageSeq)
            && equals(pageSeqRefer, rhs.pageSeqRefer)
            && equals(actionRefer, rhs.actionRefer)
            && equals(appVersion, rhs.appVersion)
            && equals(appSession, rhs.appSession)
            && equals(spm, rhs.spm)
            && equals(scm, rhs.scm)
            && equals(chinfo, rhs.chinfo)
            && equals(behaviorType, rhs.behaviorType)
            && equals(abTest, rhs.abTest)
            && equals(frameSrcPage, rhs.frameSrcPage)
            && equals(manualSrcPage, rhs.manualSrcPage)
            && equals(frameSrcClick, rhs.frameSrcClick)
            && equals(manualSrcClick, rhs.manualSrcClick)
            && equals(frameSrcClickSeq, rhs.frameSrcClickSeq)
            && equals(manualSrcClickSeq, rhs.manualSrcClickSeq)
            && equals(existManualPage, rhs.existManualPage)
            && equals(startUpId, rhs.startUpId)
            && equals(isFirst, rhs.isFirst)
            && equals(sdkVersion, rhs.sdkVersion)
            && equals(spmParams, rhs.spmParams)
            && equals(extParams, rhs.extParams)
            && equals(actionSrc, rhs.actionSrc)
            && equals(autoPageSrc, rhs.autoPageSrc)
            && equals(autoClickSrc, rhs.autoClickSrc)
            && equals(autoClickSrcSeq, rhs.autoClickSrcSeq)
            && equals(gPath, rhs.gPath)
            && equals(sdkParams, rhs.sdkParams);
    }

    @Override
    public final int hashCode() {
        // The hashCode field inherited from Message holds the cached value, and 0 means not yet
        // computed. A message whose computed hash is itself 0, such as one with every field null
        // or empty, recomputes on every call.
        int result = hashCode;
        // Assigning a field never clears the cache, so set all fields before the first hashCode
        // call, for example before using the message as a HashSet element or a map key.
        return result != 0 ? result : computeHashCode();
    }

    /**
     * Folds the fields in tag order as result * 37 plus each field's hash, with int overflow
     * wrapping. A null field counts as 0, the same as an empty string, whose String hash is also
     * 0.
     */
    private int computeHashCode() {
        int result = 0;
        // For example, with only pageName set, the result is pageName.hashCode() multiplied by 37
        // thirty-two times, wrapping. With only sdkParams = "a" set, the result is just 97, the
        // hash of "a".
        result = (result * 37) + (pageName != null ? pageName.hashCode() : 0);
        result = (result * 37) + (pageSubName != null ? pageSubName.hashCode() : 0);
        result = (result * 37) + (pageType != null ? pageType.hashCode() : 0);
        result = (result * 37) + (pageToken != null ? pageToken.hashCode() : 0);
        result = (result * 37) + (pageTokenRefer != null ? pageTokenRefer.hashCode() : 0);
        result = (result * 37) + (pageSeq != null ? pageSeq.hashCode() : 0);
        result = (result * 37) + (pageSeqRefer != null ? pageSeqRefer.hashCode() : 0);
        result = (result * 37) + (actionRefer != null ? actionRefer.hashCode() : 0);
        result = (result * 37) + (appVersion != null ? appVersion.hashCode() : 0);
        result = (result * 37) + (appSession != null ? appSession.hashCode() : 0);
        result = (result * 37) + (spm != null ? spm.hashCode() : 0);
        result = (result * 37) + (scm != null ? scm.hashCode() : 0);
        result = (result * 37) + (chinfo != null ? chinfo.hashCode() : 0);
        result = (result * 37) + (behaviorType != null ? behaviorType.hashCode() : 0);
        result = (result * 37) + (abTest != null ? abTest.hashCode() : 0);
        result = (result * 37) + (frameSrcPage != null ? frameSrcPage.hashCode() : 0);
        result = (result * 37) + (manualSrcPage != null ? manualSrcPage.hashCode() : 0);
        result = (result * 37) + (frameSrcClick != null ? frameSrcClick.hashCode() : 0);
        result = (result * 37) + (manualSrcClick != null ? manualSrcClick.hashCode() : 0);
        result = (result * 37) + (frameSrcClickSeq != null ? frameSrcClickSeq.hashCode() : 0);
        result = (result * 37) + (manualSrcClickSeq != null ? manualSrcClickSeq.hashCode() : 0);
        // Boolean.hashCode gives 1231 for true and 1237 for false, so null, false and true each
        // contribute a different amount.
        result = (result * 37) + (existManualPage != null ? existManualPage.hashCode() : 0);
        result = (result * 37) + (startUpId != null ? startUpId.hashCode() : 0);
        result = (result * 37) + (isFirst != null ? isFirst.hashCode() : 0);
        result = (result * 37) + (sdkVersion != null ? sdkVersion.hashCode() : 0);
        result = (result * 37) + (spmParams != null ? spmParams.hashCode() : 0);
        result = (result * 37) + (extParams != null ? extParams.hashCode() : 0);
        result = (result * 37) + (actionSrc != null ? actionSrc.hashCode() : 0);
        result = (result * 37) + (autoPageSrc != null ? autoPageSrc.hashCode() : 0);
        result = (result * 37) + (autoClickSrc != null ? autoClickSrc.hashCode() : 0);
        result = (result * 37) + (autoClickSrcSeq != null ? autoClickSrcSeq.hashCode() : 0);
        // With only gPath = "a" set, the result is 97 * 37 = 3589, because sdkParams then adds 0
        // after the final multiply.
        result = (result * 37) + (gPath != null ? gPath.hashCode() : 0);
        result = (result * 37) + (sdkParams != null ? sdkParams.hashCode() : 0);
        // Storing the result fills the cache that hashCode reads. Two threads computing at once
        // store the same value as long as no field changes in between.
        hashCode = result;
        return result;
    }

}
