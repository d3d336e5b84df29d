/*
 * Holds one page-monitor tracking record as a Wire protobuf message with 39 optional fields,
 * tagged 1 to 39, each a public field of a boxed or String type that starts out null. Values
 * arrive in one of three ways: assigned directly, copied from another instance by the copy
 * constructor, or routed by tag number through fillTagValue. The TAG_ constants, the @ProtoField
 * annotations and the fillTagValue switch all repeat the same numbers, so the three must change
 * together. equals compares every field, and hashCode combines the same fields in the same order
 * and caches the result in state inherited from Message.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 自动化页面埋点信息protobuf
 */
public final class AntTrackerPageMonitorEventFieldsPB extends Message {

    /**
     * 预置的页面名称
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String pageName;

    /**
     * 页面的别名,如果没有的话就和PageName字段一样
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String pageSubName;

    /**
     * 页面的类型,如果没有预置的页面类型
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String pageType;

    /**
     * 入口token
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String pageToken;

    /**
     * 入口refer
     */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String pageTokenRefer;

    /**
     * token下页面浏览序列
     */
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String pageSeq;

    /**
     * 页面跳转上一个seq
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String pageSeqRefer;

    /**
     * 页面A跳转页面B的点击id=onAction的值
     */
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String actionRefer;

    /**
     * 页面的停留时间
     */
    @ProtoField(tag = 9, type = Datatype.INT64)
    public Long stayTime;

    /**
     * App的版本
     */
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String appVersion;

    /**
     * App的session
     */
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String appSession;

    /**
     * 页面的全路径, level1^leve2^level3^...
     */
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String spm;

    /**
     * 页面的父路径, level1^leve2^level3^...
     */
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String scm;

    /**
     * 浏览渠道, recomand^9279^00001^000055373^xxxxxx@tab?index=1@strategyID=xxx....
     */
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String chinfo;

    /**
     * 浏览行为，访问的方式,有click,scroll,slide
     */
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String behaviorType;

    /**
     * ab实验
     */
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String abTest;

    /**
     * weexH5,"spm1^spm2^spm3^..."
     */
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String frameSrcPage;

    /**
     * 原生,"spment id1(page name)^spment id2(spm)..."
     */
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String manualSrcPage;

    /**
     * onAction(page spm)3^seq==2^seq==1
     */
    @ProtoField(tag = 19, type = Datatype.STRING)
    public String frameSrcClick;

    /**
     * onAction(spmId(spm)1)^onAction(spmId(spm)2)^onAction(spmId(spm)3)或者 spmId(原生)原生action
     */
    @ProtoField(tag = 20, type = Datatype.STRING)
    public String manualSrcClick;

    /**
     * seq实验通道
     */
    @ProtoField(tag = 21, type = Datatype.STRING)
    public String frameSrcClickSeq;

    /**
     * seq新老通道标识,如:onAction(xxx)==old^onAction(xxx)==true
     */
    @ProtoField(tag = 22, type = Datatype.STRING)
    public String manualSrcClickSeq;

    /**
     * mu标识,如果使用了自动化页面命名，则设置这里,默认是false
     */
    @ProtoField(tag = 23, type = Datatype.BOOL)
    public Boolean existManualPage;

    /**
     * 启动ID
     */
    @ProtoField(tag = 24, type = Datatype.STRING)
    public String startUpId;

    /**
     * 页面是否该App第一次打开,默认false
     */
    @ProtoField(tag = 25, type = Datatype.BOOL)
    public Boolean isFirst;

    /**
     * Sdk的版本
     */
    @ProtoField(tag = 26, type = Datatype.STRING)
    public String sdkVersion;

    /**
     * 行为spm串,如果客户上送了以后spm的表达为$s-1,$$s-1......spm的真实值可以通过该字段来拿到
     */
    @ProtoField(tag = 27, type = Datatype.STRING)
    public String spmParams;

    /**
     * 其他扩展字段
     */
    @ProtoField(tag = 28, type = Datatype.STRING)
    public String extParams;

    /**
     * 如果客户不走spm的话将自动化埋点出入口上送qp
     */
    @ProtoField(tag = 29, type = Datatype.STRING)
    public String actionSrc;
    
    /**
     * H5页面自动上送A（B:C）,A是source_channel的source，B表示source_channel参数，C表示seq
     */
    @ProtoField(tag = 30, type = Datatype.STRING)
    public String autoPageSrc;
    
    /**
     * H5 框架上送的点击对象 xxx@sourc_channel
     */
    @ProtoField(tag = 31, type = Datatype.STRING)
    public String autoClickSrc;
    
    /**
     * H5点击序列，全跳转过程，有框架通道上送 key1@seq_channel^key2@seq_channel
     */
    @ProtoField(tag = 32, type = Datatype.STRING)
    public String autoClickSrcSeq;
    
    /**
     * 当前页面的grandparent的路径,level1^leve2^level3^...
     */
    @ProtoField(tag = 33, type = Datatype.STRING)
    public String gPath;
    
    /**
     * 当前页面的grandparent的路径
     */
    @ProtoField(tag = 34, type = Datatype.STRING)
    public String manualGpath;
    
    /**
     * 记录页面命名方式
     */
    @ProtoField(tag = 35, type = Datatype.STRING)
    public String combineType;

    /**
     * 当前页面来源列表
     */
    @ProtoField(tag = 36, type = Datatype.STRING)
    public String actionSrcSpm;

    /**
     * 当前页面来源列表
     */
    @ProtoField(tag = 37, type = Datatype.STRING)
    public String actionSrcScm;
    /**
     * 页面点击次数
     */
    @ProtoField(tag = 38, type = Datatype.INT32)
    public Integer clickCount;

    /**
     * sdk参数
     */
    @ProtoField(tag = 39, type = Datatype.STRING)
    public String sdkParams;


    /**
     * The DEFAULT_ values give the value each field stands for when it is unset: an empty string
     * for every String field, and zero or false for the numeric and boolean fields further down.
     * Nothing in this class assigns them, so a new instance keeps every field null rather than
     * these defaults. Callers that want the default must apply it themselves, for example by
     * writing pageName != null ? pageName : DEFAULT_PAGENAME.
     */
    public static final String DEFAULT_ABTEST = "";
    public static final String DEFAULT_ACTIONREFER = "";
    public static final String DEFAULT_ACTIONSRC = "";
    public static final String DEFAULT_ACTIONSRCSCM = "";
    public static final String DEFAULT_ACTIONSRCSPM = "";
    public static final String DEFAULT_APPSESSION = "";
    public static final String DEFAULT_APPVERSION = "";
    public static final String DEFAULT_AUTOCLICKSRC = "";
    public static final String DEFAULT_AUTOCLICKSRCSEQ = "";
    public static final String DEFAULT_AUTOPAGESRC = "";
    public static final String DEFAULT_BEHAVIORTYPE = "";
    public static final String DEFAULT_CHINFO = "";
    public static final String DEFAULT_COMBINETYPE = "";
    public static final String DEFAULT_EXTPARAMS = "";
    public static final String DEFAULT_FRAMESRCCLICK = "";
    public static final String DEFAULT_FRAMESRCCLICKSEQ = "";
    public static final String DEFAULT_FRAMESRCPAGE = "";
    public static final String DEFAULT_GPATH = "";
    public static final String DEFAULT_MANUALGPATH = "";
    public static final String DEFAULT_MANUALSRCCLICK = "";
    public static final String DEFAULT_MANUALSRCCLICKSEQ = "";
    public static final String DEFAULT_MANUALSRCPAGE = "";
    public static final String DEFAULT_PAGENAME = "";
    public static final String DEFAULT_PAGESEQ = "";
    public static final String DEFAULT_PAGESEQREFER = "";
    public static final String DEFAULT_PAGESUBNAME = "";
    public static final String DEFAULT_PAGETOKEN = "";
    public static final String DEFAULT_PAGETOKENREFER = "";
    public static final String DEFAULT_PAGETYPE = "";
    public static final String DEFAULT_SCM = "";
    public static final String DEFAULT_SDKPARAMS = "";
    public static final String DEFAULT_SDKVERSION = "";
    public static final String DEFAULT_SPM = "";
    public static final String DEFAULT_SPMPARAMS = "";
    public static final String DEFAULT_STARTUPID = "";

    public static final int TAG_ABTEST = 16;
    public static final int TAG_ACTIONREFER = 8;
    public static final int TAG_ACTIONSRC = 29;
    public static final int TAG_ACTIONSRCSCM = 37;
    public static final int TAG_ACTIONSRCSPM = 36;
    public static final int TAG_APPSESSION = 11;
    public static final int TAG_APPVERSION = 10;
    public static final int TAG_AUTOCLICKSRC = 31;
    public static final int TAG_AUTOCLICKSRCSEQ = 32;
    public static final int TAG_AUTOPAGESRC = 30;
    public static final int TAG_BEHAVIORTYPE = 15;
    public static final int TAG_CHINFO = 14;
    public static final int TAG_CLICKCOUNT = 38;
    public static final int TAG_COMBINETYPE = 35;
    public static final int TAG_EXISTMANUALPAGE = 23;
    public static final int TAG_EXTPARAMS = 28;
    public static final int TAG_FRAMESRCCLICK = 19;
    public static final int TAG_FRAMESRCCLICKSEQ = 21;
    public static final int TAG_FRAMESRCPAGE = 17;
    public static final int TAG_GPATH = 33;
    public static final int TAG_ISFIRST = 25;
    public static final int TAG_MANUALGPATH = 34;
    public static final int TAG_MANUALSRCCLICK = 20;
    public static final int TAG_MANUALSRCCLICKSEQ = 22;
    public static final int TAG_MANUALSRCPAGE = 18;
    public static final int TAG_PAGENAME = 1;
    public static final int TAG_PAGESEQ = 6;
    public static final int TAG_PAGESEQREFER = 7;
    public static final int TAG_PAGESUBNAME = 2;
    public static final int TAG_PAGETOKEN = 4;
    public static final int TAG_PAGETOKENREFER = 5;
    public static final int TAG_PAGETYPE = 3;
    public static final int TAG_SCM = 13;
    public static final int TAG_SDKPARAMS = 39;
    public static final int TAG_SDKVERSION = 26;
    public static final int TAG_SPM = 12;
    public static final int TAG_SPMPARAMS = 27;
    public static final int TAG_STARTUPID = 24;
    public static final int TAG_STAYTIME = 9;

    /**
     * These defaults match the wire types of their fields: a Long for the INT64 stayTime, Booleans
     * for the BOOL flags, and an Integer for the INT32 clickCount. As with the String defaults,
     * the constructors never copy them into the fields.
     */
    public static final Long DEFAULT_STAYTIME = 0L;
    public static final Boolean DEFAULT_EXISTMANUALPAGE = false;
    public static final Boolean DEFAULT_ISFIRST = false;
    public static final Integer DEFAULT_CLICKCOUNT = 0;

    /**
     * The copy constructor calls the superclass first, then copies each field
     * reference one by one. Field values are shared with the source, not duplicated. A null source
     * gives the same result as the no-argument constructor, with every field null.
     */
    public AntTrackerPageMonitorEventFieldsPB(AntTrackerPageMonitorEventFieldsPB builder) {
        super();
        // The null check comes after super() because Java requires the superclass call to
        // be the first statement.
        if (builder == null) {
            return;
        }
        // Every declared field needs its own line here. A field added to the class but left out of
        // this list would be null in the copy, and the copy would then fail equals against its
        // source.
        this.pageName = builder.pageName;
        this.pageSubName = builder.pageSubName;
        this.pageType = builder.pageType;
        this.pageToken = builder.pageToken;
        this.pageTokenRefer = builder.pageTokenRefer;
        this.pageSeq = builder.pageSeq;
        this.pageSeqRefer = builder.pageSeqRefer;
        this.actionRefer = builder.actionRefer;
        this.stayTime = builder.stayTime;
        this.appVersion = builder.appVersion;
        this.appSession = builder.appSession;
        this.spm = builder.spm;
        this.scm = builder.scm;
        this.chinfo = builder.chinfo;
        this.behaviorType = builder.behaviorType;
        this.abTest = builder.abTest;
        this.frameSrcPage = builder.frameSrcPage;
        this.manualSrcPage = builder.manualSrcPage;
        this.frameSrcClick = builder.frameSrcClick;
        this.manualSrcClick = builder.manualSrcClick;
        this.frameSrcClickSeq = builder.frameSrcClickSeq;
        this.manualSrcClickSeq = builder.manualSrcClickSeq;
        this.existManualPage = builder.existManualPage;
        this.startUpId = builder.startUpId;
        this.isFirst = builder.isFirst;
        this.sdkVersion = builder.sdkVersion;
        this.spmParams = builder.spmParams;
        this.extParams = builder.extParams;
        this.actionSrc = builder.actionSrc;
        this.autoPageSrc = builder.autoPageSrc;
        this.autoClickSrc = builder.autoClickSrc;
        this.autoClickSrcSeq = builder.autoClickSrcSeq;
        this.gPath = builder.gPath;
        this.manualGpath = builder.manualGpath;
        this.combineType = builder.combineType;
        this.actionSrcSpm = builder.actionSrcSpm;
        this.actionSrcScm = builder.actionSrcScm;
        this.clickCount = builder.clickCount;
        this.sdkParams = builder.sdkParams;
    }

    /**
     * Leaves every field null. The object gets values later, either by direct assignment or
     * through fillTagValue.
     */
    public AntTrackerPageMonitorEventFieldsPB() {
    }

    /**
     * Sets the single field whose protobuf tag equals tag and returns this instance, so calls can
     * be chained, for example new AntTrackerPageMonitorEventFieldsPB().fillTagValue(1,
     * "home").fillTagValue(9, 1500L). The value must already have the field's Java type. Passing
     * null is allowed and clears the field, because a cast of null always succeeds.
     */
    public final AntTrackerPageMonitorEventFieldsPB fillTagValue(int tag, Object value) {
        // The cases run in tag order from 1 to 39, with one case per declared field. Each case
        // casts value to its field's type, so a value of any other type throws ClassCastException
        // and leaves the field unchanged.
        switch(tag) {
            case 1 : pageName = (String)value; break;
            case 2 : pageSubName = (String)value; break;
            case 3 : pageType = (String)value; break;
            case 4 : pageToken = (String)value; break;
            case 5 : pageTokenRefer = (String)value; break;
            case 6 : pageSeq = (String)value; break;
            case 7 : pageSeqRefer = (String)value; break;
            case 8 : actionRefer = (String)value; break;
            // stayTime is an INT64 field, so value must be a Long. An Integer such as 1500 without
            // the L suffix fails this cast, while 1500L is accepted.
            case 9 : stayTime = (Long)value; break;
            case 10 : appVersion = (String)value; break;
            case 11 : appSession = (String)value; break;
            case 12 : spm = (String)value; break;
            case 13 : scm = (String)value; break;
            case 14 : chinfo = (String)value; break;
            case 15 : behaviorType = (String)value; break;
            case 16 : abTest = (String)value; break;
            case 17 : frameSrcPage = (String)value; break;
            case 18 : manualSrcPage = (String)value; break;
            case 19 : frameSrcClick = (String)value; break;
            case 20 : manualSrcClick = (String)value; break;
            case 21 : frameSrcClickSeq = (String)value; break;
            case 22 : manualSrcClickSeq = (String)value; break;
            // The two BOOL fields, existManualPage here and isFirst at tag 25, need Boolean
            // values. A String such as "true" fails the cast.
            case 23 : existManualPage = (Boolean)value; break;
            case 24 : startUpId = (String)value; break;
            case 25 : isFirst = (Boolean)value; break;
            case 26 : sdkVersion = (String)value; break;
            case 27 : spmParams = (String)value; break;
            case 28 : extParams = (String)value; break;
            case 29 : actionSrc = (String)value; break;
            case 30 : autoPageSrc = (String) value; break;
            case 31 : autoClickSrc = (String) value; break;
            case 32 : autoClickSrcSeq = (String) value; break;
            case 33 : gPath = (String) value; break;
            case 34 : manualGpath = (String) value; break;
            case 35 : combineType = (String) value; break;
            case 36 : actionSrcSpm = (String) value; break;
            case 37 : actionSrcScm = (String) value; break;
            // clickCount is the only INT32 field, so its value must be an Integer. A Long here
            // would throw ClassCastException.
            case 38 : clickCount = (Integer) value; break;
            case 39 : sdkParams = (String) value; break;
            // A tag outside 1 to 39 falls through without changing any field and without an error.
            // The call still returns this, so a chain keeps going after an unknown tag.
            default: break;
        }
        // Returning the same instance, rather than a copy, means every call in a chain changes one
        // shared object.
        return this;
    }

    /**
     * Two instances are equal when all 39 fields match pairwise. Each pair goes through the
     * two-argument equals helper inherited from Message. Fields cleared to null on both sides
     * count as matching, so two freshly built instances are equal.
     */
    @Override
    public final boolean equals(Object object) {
        // Comparing an instance with itself returns at once, without walking the field list.
        if (object == this) return true;
        // instanceof is false for null, so equals(null) returns false here before any field is
        // read.
        if (!(object instanceof AntTrackerPageMonitorEventFieldsPB)) return false;
        AntTrackerPageMonitorEventFieldsPB that = (AntTrackerPageMonitorEventFieldsPB)object;
        // The && chain stops at the first field that differs. The fields are compared in
        // declaration order, the same order hashCode uses, so a field added to the class must be
        // added both here and in hashCode.
        return equals(pageName, that.pageName)
               && equals(pageSubName, that.pageSubName)
               && equals(pageType, that.pageType)
               && equals(pageToken, that.pageToken)
               && equals(pageTokenRefer, that.pageTokenRefer)
               && equals(pageSeq, that.pageSeq)
               && equals(pageSeqRefer, that.pageSeqRefer)
               && equals(actionRefer, that.actionRefer)
               && equals(stayTime, that.stayTime)
               && equals(appVersion, that.appVersion)
               && equals(appSession, that.appSession)
               && equals(spm, that.spm)
               && equals(scm, that.scm)
               && equals(chinfo, that.chinfo)
               && equals(behaviorType, that.behaviorType)
               && equals(abTest, that.abTest)
               && equals(frameSrcPage, that.frameSrcPage)
               && equals(manualSrcPage, that.manualSrcPage)
               && equals(frameSrcClick, that.frameSrcClick)
               && equals(manualSrcClick, that.manualSrcClick)
               && equals(frameSrcClickSeq, that.frameSrcClickSeq)
               && equals(manualSrcClickSeq, that.manualSrcClickSeq)
               && equals(existManualPage, that.existManualPage)
               && equals(startUpId, that.startUpId)
               && equals(isFirst, that.isFirst)
               && equals(sdkVersion, that.sdkVersion)
               && equals(spmParams, that.spmParams)
               && equals(extParams, that.extParams)
               && equals(actionSrc, that.actionSrc)
                && equals(autoPageSrc, that.autoPageSrc)
                && equals(autoClickSrc, that.autoClickSrc)
                && equals(autoClickSrcSeq, that.autoClickSrcSeq)
                && equals(gPath, that.gPath)
                && equals(manualGpath, that.manualGpath)
                && equals(combineType, that.combineType)
                && equals(actionSrcSpm, that.actionSrcSpm)
                && equals(actionSrcScm, that.actionSrcScm)
                && equals(clickCount, that.clickCount)
                && equals(sdkParams, that.sdkParams);
    }

    /**
     * Builds the hash as a base-37 polynomial over all fields in declaration order, with a null
     * field adding 0. Equal objects therefore give equal hashes, because equals compares the same
     * fields.
     */
    @Override
    public final int hashCode() {
        // The inherited hashCode field serves as a cache, and 0 means not yet computed. Once a
        // nonzero result is stored, later calls return it without reading the fields again.
        int hashCode = this.hashCode;
        // A result that is itself 0 looks the same as no cached value, so it is recomputed on
        // every call. For example, when all fields are null, each step gives 0 * 37 + 0, so the
        // hash stays 0 and is never cached.
        if (hashCode == 0) {
            // The first field seeds the sum directly. Every later field first multiplies the
            // running total by 37, so the position of a field in this list changes the result.
            hashCode = pageName != null ? pageName.hashCode() : 0;
            // The multiplication overflows int and wraps around, which is expected. For example,
            // with only pageName set to "a", the seed is 97, and each of the remaining 38 steps
            // multiplies by 37, wrapping modulo 2^32.
            hashCode = hashCode * 37 + (pageSubName != null ? pageSubName.hashCode() : 0);
            hashCode = hashCode * 37 + (pageType != null ? pageType.hashCode() : 0);
            hashCode = hashCode * 37 + (pageToken != null ? pageToken.hashCode() : 0);
            hashCode = hashCode * 37 + (pageTokenRefer != null ? pageTokenRefer.hashCode() : 0);
            hashCode = hashCode * 37 + (pageSeq != null ? pageSeq.hashCode() : 0);
            hashCode = hashCode * 37 + (pageSeqRefer != null ? pageSeqRefer.hashCode() : 0);
            hashCode = hashCode * 37 + (actionRefer != null ? actionRefer.hashCode() : 0);
            hashCode = hashCode * 37 + (stayTime != null ? stayTime.hashCode() : 0);
            hashCode = hashCode * 37 + (appVersion != null ? appVersion.hashCode() : 0);
            hashCode = hashCode * 37 + (appSession != null ? appSession.hashCode() : 0);
            hashCode = hashCode * 37 + (spm != null ? spm.hashCode() : 0);
            hashCode = hashCode * 37 + (scm != null ? scm.hashCode() : 0);
            hashCode = hashCode * 37 + (chinfo != null ? chinfo.hashCode() : 0);
            hashCode = hashCode * 37 + (behaviorType != null ? behaviorType.hashCode() : 0);
            hashCode = hashCode * 37 + (abTest != null ? abTest.hashCode() : 0);
            hashCode = hashCode * 37 + (frameSrcPage != null ? frameSrcPage.hashCode() : 0);
            hashCode = hashCode * 37 + (manualSrcPage != null ? manualSrcPage.hashCode() : 0);
            hashCode = hashCode * 37 + (frameSrcClick != null ? frameSrcClick.hashCode() : 0);
            hashCode = hashCode * 37 + (manualSrcClick != null ? manualSrcClick.hashCode() : 0);
            hashCode = hashCode * 37 + (frameSrcClickSeq != null ? frameSrcClickSeq.hashCode() : 0);
            hashCode = hashCode * 37 + (manualSrcClickSeq != null ? manualSrcClickSeq.hashCode() : 0);
            hashCode = hashCode * 37 + (existManualPage != null ? existManualPage.hashCode() : 0);
            hashCode = hashCode * 37 + (startUpId != null ? startUpId.hashCode() : 0);
            hashCode = hashCode * 37 + (isFirst != null ? isFirst.hashCode() : 0);
            hashCode = hashCode * 37 + (sdkVersion != null ? sdkVersion.hashCode() : 0);
            hashCode = hashCode * 37 + (spmParams != null ? spmParams.hashCode() : 0);
            hashCode = hashCode * 37 + (extParams != null ? extParams.hashCode() : 0);
            hashCode = hashCode * 37 + (actionSrc != null ? actionSrc.hashCode() : 0);
            hashCode = hashCode * 37 + (autoPageSrc != null ? autoPageSrc.hashCode() : 0);
            hashCode = hashCode * 37 + (autoClickSrc != null ? autoClickSrc.hashCode() : 0);
            hashCode = hashCode * 37 + (autoClickSrcSeq != null ? autoClickSrcSeq.hashCode() : 0);
            hashCode = hashCode * 37 + (gPath != null ? gPath.hashCode() : 0);
            hashCode = hashCode * 37 + (manualGpath != null ? manualGpath.hashCode() : 0);
            hashCode = hashCode * 37 + (combineType != null ? combineType.hashCode() : 0);
            hashCode = hashCode * 37 + (actionSrcSpm != null ? actionSrcSpm.hashCode() : 0);
            hashCode = hashCode * 37 + (actionSrcScm != null ? actionSrcScm.hashCode() : 0);
            hashCode = hashCode * 37 + (clickCount != null ? clickCount.hashCode() : 0);
            hashCode = hashCode * 37 + (sdkParams != null ? sdkParams.hashCode() : 0);
            // The result is stored so that later calls skip the computation.
            this.hashCode = hashCode;
        }
        // The local copy is returned, so the value is the same whether it came from the cache or
        // was just computed.
        return hashCode;
    }

}
