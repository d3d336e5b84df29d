/*
 * Carries the shared attributes of one tracking record as a Wire protobuf message of 42 nullable
 * fields. Each field is bound by @ProtoField to a TAG_ constant and a wire type, and the same
 * constants drive the switch in fillTagValue, so a tag number means the same field on the wire and
 * in code. A message is filled field by field, copied whole by the copy constructor, or filled by
 * tag, then compared by equals and hashed by hashCode. Those four members list every field in tag
 * order and must be changed together when a field is added.
 */
package com.alipay.anttracker.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 *公共字段protobuf声明
 */
public final class AntTrackerCommonFieldsPB extends Message {
    /** 事件发生的时间戳 */
    public static final int TAG_EVENTTIME = 1;
    /** 业务类型 */
    public static final int TAG_BIZTYPE = 2;
    /** 业务分组 */
    public static final int TAG_BIZGROUP = 3;
    /** 事件类型 */
    public static final int TAG_EVENTTYPE = 4;
    /** 事件id */
    public static final int TAG_EVENTID = 5;
    /** 平台id */
    public static final int TAG_PLATFORMID = 6;
    /** 用户id */
    public static final int TAG_USERID = 7;
    /** utdid */
    public static final int TAG_UTDID = 8;
    /** clientId */
    public static final int TAG_CLIENTID = 9;
    /** sessionId */
    public static final int TAG_SESSIONID = 10;
    /** appId */
    public static final int TAG_APPID = 11;
    /** 采样等级 */
    public static final int TAG_SAMPLELEVEL = 12;
    /** 采样率 */
    public static final int TAG_SAMPLERATE = 13;
    /** 限频控制 */
    public static final int TAG_FLOODRATE = 14;
    /** 限频事件id */
    public static final int TAG_FLOODEVENT = 15;
    /** 设备型号 */
    public static final int TAG_DEVICEMODEL = 16;
    /** 客户端版本 */
    public static final int TAG_CLIENTVERSION = 17;
    /** 内部版本号 */
    public static final int TAG_INNERVERSION = 18;
    /** 操作系统版本号 */
    public static final int TAG_SYSVERSION = 19;
    /** 操作系统类型 */
    public static final int TAG_SYSTYPE = 20;
    /** 网络类型 */
    public static final int TAG_NETTYPE = 21;
    /** 用户设备使用的运营商 */
    public static final int TAG_CARRIER = 22;
    /** 渠道ID */
    public static final int TAG_CHANNELID = 23;
    /** 语言 */
    public static final int TAG_LANGUAGE = 24;
    /** 热修复版本 */
    public static final int TAG_HPVERSION = 25;
    /** 热修复版本描述 */
    public static final int TAG_HPDESC = 26;
    /** 热修复bundle版本 */
    public static final int TAG_HPBUNDLEVERSION = 27;
    /** cpu的核数 */
    public static final int TAG_CPUCORENUM = 28;
    /** cpu的最大主频 */
    public static final int TAG_CPUMAXFREQ = 29;
    /** 设备内存 */
    public static final int TAG_TOTALMEM = 30;
    /** 进程名 */
    public static final int TAG_PROCESSNAME = 31;
    /** 屏幕分辨率 */
    public static final int TAG_RESOLUTION = 32;
    /** VoiceOver状态 */
    public static final int TAG_VOICEOVER = 33;
    /** 程序所在时区 */
    public static final int TAG_TIMEZONE = 34;
    /** rom版本 */
    public static final int TAG_ROMVERSION = 35;
    /** 设备品牌 */
    public static final int TAG_BRAND = 36;
    /** 广告id */
    public static final int TAG_ADID = 37;
    /** 消息生产序列号 */
    public static final int TAG_SEQID = 38;
    /** 消息生产时间 */
    public static final int TAG_LOGTIME = 39;
    /** 前后台状态 */
    public static final int TAG_ISFORGROUND = 40;
    /** clientIp */
    public static final int TAG_CLIENTIP = 41;
    /** appSession */
    public static final int TAG_APPSESSION = 42;

    /**
     * Boxed Long to match the nullable INT64 field; nothing in this class reads the DEFAULT_
     * constants, so a new message keeps eventTime null rather than 0.
     */
    public static final Long DEFAULT_EVENTTIME = 0L;

    /**
     * Each STRING field has an empty-string default; a null field is never replaced by it inside
     * this class, so null and "" stay distinct values for equals and hashCode.
     */
    public static final String DEFAULT_BIZTYPE = "";

    public static final String DEFAULT_BIZGROUP = "";

    public static final String DEFAULT_EVENTTYPE = "";

    public static final String DEFAULT_EVENTID = "";

    public static final String DEFAULT_PLATFORMID = "";

    public static final String DEFAULT_USERID = "";

    public static final String DEFAULT_UTDID = "";

    public static final String DEFAULT_CLIENTID = "";

    public static final String DEFAULT_SESSIONID = "";

    public static final String DEFAULT_APPID = "";

    /**
     * Unlike most numeric defaults here, this one and DEFAULT_SAMPLERATE are not zero, so any code
     * that falls back on the defaults for unset fields sees 2 and 1000 rather than 0.
     */
    public static final Integer DEFAULT_SAMPLELEVEL = 2;

    public static final Integer DEFAULT_SAMPLERATE = 1000;

    /**
     * Integer defaults pair with INT32 fields, so any value stored in those fields must fit the
     * int range, at most 2147483647.
     */
    public static final Integer DEFAULT_FLOODRATE = 0;

    public static final String DEFAULT_FLOODEVENT = "";

    public static final String DEFAULT_DEVICEMODEL = "";

    public static final String DEFAULT_CLIENTVERSION = "";

    public static final String DEFAULT_INNERVERSION = "";

    public static final String DEFAULT_SYSVERSION = "";

    public static final String DEFAULT_SYSTYPE = "";

    public static final String DEFAULT_NETTYPE = "";

    public static final String DEFAULT_CARRIER = "";

    public static final String DEFAULT_CHANNELID = "";

    public static final String DEFAULT_LANGUAGE = "";

    public static final String DEFAULT_HPVERSION = "";

    public static final String DEFAULT_HPDESC = "";

    public static final String DEFAULT_HPBUNDLEVERSION = "";

    /**
     * These three INT32 fields share a default of 0, and a stored value is limited to the int
     * range.
     */
    public static final Integer DEFAULT_CPUCORENUM = 0;

    public static final Integer DEFAULT_CPUMAXFREQ = 0;

    public static final Integer DEFAULT_TOTALMEM = 0;

    public static final String DEFAULT_PROCESSNAME = "";

    public static final String DEFAULT_RESOLUTION = "";

    /**
     * Boolean defaults are false; the fields themselves are boxed, so unset means null, a third
     * state beside true and false.
     */
    public static final Boolean DEFAULT_VOICEOVER = false;

    public static final String DEFAULT_TIMEZONE = "";

    public static final String DEFAULT_ROMVERSION = "";

    public static final String DEFAULT_BRAND = "";

    public static final String DEFAULT_ADID = "";

    /**
     * INT64 fields use Long, so values beyond the int range fit here but not in the Integer
     * fields.
     */
    public static final Long DEFAULT_SEQID = 0L;

    public static final Long DEFAULT_LOGTIME = 0L;

    /**
     * Default for isForground, which is spelled this way in the field, the tag constant and every
     * method that uses it.
     */
    public static final Boolean DEFAULT_ISFORGROUND = false;

    public static final String DEFAULT_CLIENTIP = "";

    /**
     * Last default, paired with tag 42, the highest tag in this message.
     */
    public static final String DEFAULT_APPSESSION = "";

    /** 事件发生的时间戳 */
    @ProtoField(tag = TAG_EVENTTIME, type = Message.Datatype.INT64)
    public Long eventTime;

    /** 业务类型 */
    @ProtoField(tag = TAG_BIZTYPE, type = Message.Datatype.STRING)
    public String bizType;

    /** 业务分组 */
    @ProtoField(tag = TAG_BIZGROUP, type = Message.Datatype.STRING)
    public String bizGroup;

    /** 事件类型 */
    @ProtoField(tag = TAG_EVENTTYPE, type = Message.Datatype.STRING)
    public String eventType;

    /** 事件id */
    @ProtoField(tag = TAG_EVENTID, type = Message.Datatype.STRING)
    public String eventId;

    /** 平台id */
    @ProtoField(tag = TAG_PLATFORMID, type = Message.Datatype.STRING)
    public String platformId;

    /** 用户id */
    @ProtoField(tag = TAG_USERID, type = Message.Datatype.STRING)
    public String userId;

    /** utdid */
    @ProtoField(tag = TAG_UTDID, type = Message.Datatype.STRING)
    public String utdid;

    /** clientId */
    @ProtoField(tag = TAG_CLIENTID, type = Message.Datatype.STRING)
    public String clientId;

    /** sessionId */
    @ProtoField(tag = TAG_SESSIONID, type = Message.Datatype.STRING)
    public String sessionId;

    /** appId */
    @ProtoField(tag = TAG_APPID, type = Message.Datatype.STRING)
    public String appId;

    /** 采样等级 */
    @ProtoField(tag = TAG_SAMPLELEVEL, type = Message.Datatype.INT32)
    public Integer sampleLevel;

    /** 采样率 */
    @ProtoField(tag = TAG_SAMPLERATE, type = Message.Datatype.INT32)
    public Integer sampleRate;

    /** 限频控制 */
    @ProtoField(tag = TAG_FLOODRATE, type = Message.Datatype.INT32)
    public Integer floodRate;

    /** 限频事件id */
    @ProtoField(tag = TAG_FLOODEVENT, type = Message.Datatype.STRING)
    public String floodEvent;

    /** 设备型号 */
    @ProtoField(tag = TAG_DEVICEMODEL, type = Message.Datatype.STRING)
    public String deviceModel;

    /** 客户端版本 */
    @ProtoField(tag = TAG_CLIENTVERSION, type = Message.Datatype.STRING)
    public String clientVersion;

    /** 内部版本号 */
    @ProtoField(tag = TAG_INNERVERSION, type = Message.Datatype.STRING)
    public String innerVersion;

    /** 操作系统版本号 */
    @ProtoField(tag = TAG_SYSVERSION, type = Message.Datatype.STRING)
    public String sysVersion;

    /** 操作系统类型 */
    @ProtoField(tag = TAG_SYSTYPE, type = Message.Datatype.STRING)
    public String sysType;

    /** 网络类型 */
    @ProtoField(tag = TAG_NETTYPE, type = Message.Datatype.STRING)
    public String netType;

    /** 用户设备使用的运营商 */
    @ProtoField(tag = TAG_CARRIER, type = Message.Datatype.STRING)
    public String carrier;

    /** 渠道ID */
    @ProtoField(tag = TAG_CHANNELID, type = Message.Datatype.STRING)
    public String channelId;

    /** 语言 */
    @ProtoField(tag = TAG_LANGUAGE, type = Message.Datatype.STRING)
    public String language;

    /** 热修复版本 */
    @ProtoField(tag = TAG_HPVERSION, type = Message.Datatype.STRING)
    public String hpVersion;

    /** 热修复版本描述 */
    @ProtoField(tag = TAG_HPDESC, type = Message.Datatype.STRING)
    public String hpDesc;

    /** 热修复bundle版本 */
    @ProtoField(tag = TAG_HPBUNDLEVERSION, type = Message.Datatype.STRING)
    public String hpBundleVersion;

    /** cpu的核数 */
    @ProtoField(tag = TAG_CPUCORENUM, type = Message.Datatype.INT32)
    public Integer cpuCoreNum;

    /** cpu的最大主频 */
    @ProtoField(tag = TAG_CPUMAXFREQ, type = Message.Datatype.INT32)
    public Integer cpuMaxFreq;

    /** 设备内存 */
    @ProtoField(tag = TAG_TOTALMEM, type = Message.Datatype.INT32)
    public Integer totalMem;

    /** 进程名 */
    @ProtoField(tag = TAG_PROCESSNAME, type = Message.Datatype.STRING)
    public String processName;

    /** 屏幕分辨率 */
    @ProtoField(tag = TAG_RESOLUTION, type = Message.Datatype.STRING)
    public String resolution;

    /** VoiceOver状态 */
    @ProtoField(tag = TAG_VOICEOVER, type = Message.Datatype.BOOL)
    public Boolean voiceOver;

    /** 程序所在时区 */
    @ProtoField(tag = TAG_TIMEZONE, type = Message.Datatype.STRING)
    public String timeZone;

    /** rom版本 */
    @ProtoField(tag = TAG_ROMVERSION, type = Message.Datatype.STRING)
    public String romVersion;

    /** 设备品牌 */
    @ProtoField(tag = TAG_BRAND, type = Message.Datatype.STRING)
    public String brand;

    /** 广告id */
    @ProtoField(tag = TAG_ADID, type = Message.Datatype.STRING)
    public String adId;

    /** 消息生产序列号 */
    @ProtoField(tag = TAG_SEQID, type = Message.Datatype.INT64)
    public Long seqId;

    /** 消息生产时间 */
    @ProtoField(tag = TAG_LOGTIME, type = Message.Datatype.INT64)
    public Long logTime;

    /** 前后台状态 */
    @ProtoField(tag = TAG_ISFORGROUND, type = Message.Datatype.BOOL)
    public Boolean isForground;

    /** clientIp */
    @ProtoField(tag = TAG_CLIENTIP, type = Message.Datatype.STRING)
    public String clientIP;

    /** appSession */
    @ProtoField(tag = TAG_APPSESSION, type = Message.Datatype.STRING)
    public String appSession;

    /**
     * Copies every one of the 42 fields by reference. All field types are Long, Integer, Boolean
     * or String, which are immutable, so the copy can be changed without affecting the source.
     */
    public AntTrackerCommonFieldsPB(AntTrackerCommonFieldsPB copyFrom) {
        super();
        // A null source leaves every field null, the same result as the no-argument constructor.
        if (copyFrom == null) return;
        // Assignments follow tag order 1 to 42; a field missing here would silently stay null in
        // copies.
        eventTime = copyFrom.eventTime;
        bizType = copyFrom.bizType;
        bizGroup = copyFrom.bizGroup;
        eventType = copyFrom.eventType;
        eventId = copyFrom.eventId;
        platformId = copyFrom.platformId;
        userId = copyFrom.userId;
        utdid = copyFrom.utdid;
        clientId = copyFrom.clientId;
        sessionId = copyFrom.sessionId;
        appId = copyFrom.appId;
        sampleLevel = copyFrom.sampleLevel;
        sampleRate = copyFrom.sampleRate;
        floodRate = copyFrom.floodRate;
        floodEvent = copyFrom.floodEvent;
        deviceModel = copyFrom.deviceModel;
        clientVersion = copyFrom.clientVersion;
        innerVersion = copyFrom.innerVersion;
        sysVersion = copyFrom.sysVersion;
        sysType = copyFrom.sysType;
        netType = copyFrom.netType;
        carrier = copyFrom.carrier;
        channelId = copyFrom.channelId;
        language = copyFrom.language;
        hpVersion = copyFrom.hpVersion;
        hpDesc = copyFrom.hpDesc;
        hpBundleVersion = copyFrom.hpBundleVersion;
        cpuCoreNum = copyFrom.cpuCoreNum;
        cpuMaxFreq = copyFrom.cpuMaxFreq;
        totalMem = copyFrom.totalMem;
        processName = copyFrom.processName;
        resolution = copyFrom.resolution;
        voiceOver = copyFrom.voiceOver;
        timeZone = copyFrom.timeZone;
        romVersion = copyFrom.romVersion;
        brand = copyFrom.brand;
        adId = copyFrom.adId;
        seqId = copyFrom.seqId;
        logTime = copyFrom.logTime;
        isForground = copyFrom.isForground;
        clientIP = copyFrom.clientIP;
        appSession = copyFrom.appSession;
    }

    /**
     * Starts with all 42 fields null; defaults are not applied.
     */
    public AntTrackerCommonFieldsPB() {
    }

    /**
     * Stores value in the field named by tag and returns this. The tag must be one of the TAG_
     * constants, and value must be the exact boxed type of that field or null; null clears the
     * field.
     */
    public final AntTrackerCommonFieldsPB fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_EVENTTIME: 
                // The cast needs a Long: passing an Integer such as 5 throws ClassCastException,
                // even though the number would fit.
                eventTime = ( Long)value;
                break;
            case TAG_BIZTYPE: 
                bizType = ( String)value;
                break;
            case TAG_BIZGROUP: 
                bizGroup = ( String)value;
                break;
            case TAG_EVENTTYPE: 
                eventType = ( String)value;
                break;
            case TAG_EVENTID: 
                eventId = ( String)value;
                break;
            case TAG_PLATFORMID: 
                platformId = ( String)value;
                break;
            case TAG_USERID: 
                userId = ( String)value;
                break;
            case TAG_UTDID: 
                utdid = ( String)value;
                break;
            case TAG_CLIENTID: 
                clientId = ( String)value;
                break;
            case TAG_SESSIONID: 
                sessionId = ( String)value;
                break;
            case TAG_APPID: 
                appId = ( String)value;
                break;
            case TAG_SAMPLELEVEL: 
                // The sampling and flood fields take Integer; a Long value here throws
                // ClassCastException.
                sampleLevel = ( Integer)value;
                break;
            case TAG_SAMPLERATE: 
                sampleRate = ( Integer)value;
                break;
            case TAG_FLOODRATE: 
                floodRate = ( Integer)value;
                break;
            case TAG_FLOODEVENT: 
                floodEvent = ( String)value;
                break;
            case TAG_DEVICEMODEL: 
                deviceModel = ( String)value;
                break;
            case TAG_CLIENTVERSION: 
                clientVersion = ( String)value;
                break;
            case TAG_INNERVERSION: 
                innerVersion = ( String)value;
                break;
            case TAG_SYSVERSION: 
                sysVersion = ( String)value;
                break;
            case TAG_SYSTYPE: 
                sysType = ( String)value;
                break;
            case TAG_NETTYPE: 
                netType = ( String)value;
                break;
            case TAG_CARRIER: 
                carrier = ( String)value;
                break;
            case TAG_CHANNELID: 
                channelId = ( String)value;
                break;
            case TAG_LANGUAGE: 
                language = ( String)value;
                break;
            case TAG_HPVERSION: 
                hpVersion = ( String)value;
                break;
            case TAG_HPDESC: 
                hpDesc = ( String)value;
                break;
            case TAG_HPBUNDLEVERSION: 
                hpBundleVersion = ( String)value;
                break;
            case TAG_CPUCORENUM: 
                // Device figures are Integer casts, so callers must box them as int values, not
                // long.
                cpuCoreNum = ( Integer)value;
                break;
            case TAG_CPUMAXFREQ: 
                cpuMaxFreq = ( Integer)value;
                break;
            case TAG_TOTALMEM: 
                totalMem = ( Integer)value;
                break;
            case TAG_PROCESSNAME: 
                processName = ( String)value;
                break;
            case TAG_RESOLUTION: 
                resolution = ( String)value;
                break;
            case TAG_VOICEOVER: 
                // Boolean cast; a String such as "true" is not converted and throws
                // ClassCastException.
                voiceOver = ( Boolean)value;
                break;
            case TAG_TIMEZONE: 
                timeZone = ( String)value;
                break;
            case TAG_ROMVERSION: 
                romVersion = ( String)value;
                break;
            case TAG_BRAND: 
                brand = ( String)value;
                break;
            case TAG_ADID: 
                adId = ( String)value;
                break;
            case TAG_SEQID: 
                // seqId and logTime take Long, like eventTime.
                seqId = ( Long)value;
                break;
            case TAG_LOGTIME: 
                logTime = ( Long)value;
                break;
            case TAG_ISFORGROUND: 
                isForground = ( Boolean)value;
                break;
            case TAG_CLIENTIP: 
                clientIP = ( String)value;
                break;
            case TAG_APPSESSION: 
                appSession = ( String)value;
                break;
            // An unknown tag, for example 43 or 0, changes nothing and still returns this.
            default: 
                break;
        }

        // Returning this lets calls chain, for example new
        // AntTrackerCommonFieldsPB().fillTagValue(TAG_BIZTYPE, "a").fillTagValue(TAG_SEQID, 1L).
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        // The same instance is equal without comparing its fields.
        if (o == this) return true;
        // A null argument or any other type returns false; the class is final, so no subclass can
        // take part.
        if (!(o instanceof AntTrackerCommonFieldsPB)) return false;
        final AntTrackerCommonFieldsPB other = (AntTrackerCommonFieldsPB)o;
        // Compares field by field in tag order and stops at the first pair that differs; all 42
        // must match for true. Boxed values are compared as objects, so a field holding 0 differs
        // from one left null.
        return equals(eventTime,other.eventTime) && equals(bizType,other.bizType) && equals(bizGroup,other.bizGroup) && equals(eventType,other.eventType) && equals(eventId,other.eventId) && equals(platformId,other.platformId) && equals(userId,other.userId) && equals(utdid,other.utdid) && equals(clientId,other.clientId) && equals(sessionId,other.sessionId) && equals(appId,other.appId) && equals(sampleLevel,other.sampleLevel) && equals(sampleRate,other.sampleRate) && equals(floodRate,other.floodRate) && equals(floodEvent,other.floodEvent) && equals(deviceModel,other.deviceModel) && equals(clientVersion,other.clientVersion) && equals(innerVersion,other.innerVersion) && equals(sysVersion,other.sysVersion) && equals(sysType,other.sysType) && equals(netType,other.netType) && equals(carrier,other.carrier) && equals(channelId,other.channelId) && equals(language,other.language) && equals(hpVersion,other.hpVersion) && equals(hpDesc,other.hpDesc) && equals(hpBundleVersion,other.hpBundleVersion) && equals(cpuCoreNum,other.cpuCoreNum) && equals(cpuMaxFreq,other.cpuMaxFreq) && equals(totalMem,other.totalMem) && equals(processName,other.processName) && equals(resolution,other.resolution) && equals(voiceOver,other.voiceOver) && equals(timeZone,other.timeZone) && equals(romVersion,other.romVersion) && equals(brand,other.brand) && equals(adId,other.adId) && equals(seqId,other.seqId) && equals(logTime,other.logTime) && equals(isForground,other.isForground) && equals(clientIP,other.clientIP) && equals(appSession,other.appSession);
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 means not yet computed; a record whose hash really works out to 0 is
        // recomputed on every call.
        int hash = hashCode;
        if (hash == 0) {
            // Folds the 42 field hashes in tag order as hash = 37*hash + fieldHash, with null
            // adding 0 and int overflow wrapping. Example: only eventTime = 1L and bizType = "a"
            // (hash 97) set gives 1, then 37 + 97 = 134, then 134 multiplied by 37 once for each
            // of the 40 later null fields.
            hash = eventTime != null?eventTime.hashCode() : 0;
            hash = (37 * hash) + (bizType != null?bizType.hashCode() : 0);
            hash = (37 * hash) + (bizGroup != null?bizGroup.hashCode() : 0);
            hash = (37 * hash) + (eventType != null?eventType.hashCode() : 0);
            hash = (37 * hash) + (eventId != null?eventId.hashCode() : 0);
            hash = (37 * hash) + (platformId != null?platformId.hashCode() : 0);
            hash = (37 * hash) + (userId != null?userId.hashCode() : 0);
            hash = (37 * hash) + (utdid != null?utdid.hashCode() : 0);
            hash = (37 * hash) + (clientId != null?clientId.hashCode() : 0);
            hash = (37 * hash) + (sessionId != null?sessionId.hashCode() : 0);
            hash = (37 * hash) + (appId != null?appId.hashCode() : 0);
            hash = (37 * hash) + (sampleLevel != null?sampleLevel.hashCode() : 0);
            hash = (37 * hash) + (sampleRate != null?sampleRate.hashCode() : 0);
            hash = (37 * hash) + (floodRate != null?floodRate.hashCode() : 0);
            hash = (37 * hash) + (floodEvent != null?floodEvent.hashCode() : 0);
            hash = (37 * hash) + (deviceModel != null?deviceModel.hashCode() : 0);
            hash = (37 * hash) + (clientVersion != null?clientVersion.hashCode() : 0);
            hash = (37 * hash) + (innerVersion != null?innerVersion.hashCode() : 0);
            hash = (37 * hash) + (sysVersion != null?sysVersion.hashCode() : 0);
            hash = (37 * hash) + (sysType != null?sysType.hashCode() : 0);
            hash = (37 * hash) + (netType != null?netType.hashCode() : 0);
            hash = (37 * hash) + (carrier != null?carrier.hashCode() : 0);
            hash = (37 * hash) + (channelId != null?channelId.hashCode() : 0);
            hash = (37 * hash) + (language != null?language.hashCode() : 0);
            hash = (37 * hash) + (hpVersion != null?hpVersion.hashCode() : 0);
            hash = (37 * hash) + (hpDesc != null?hpDesc.hashCode() : 0);
            hash = (37 * hash) + (hpBundleVersion != null?hpBundleVersion.hashCode() : 0);
            hash = (37 * hash) + (cpuCoreNum != null?cpuCoreNum.hashCode() : 0);
            hash = (37 * hash) + (cpuMaxFreq != null?cpuMaxFreq.hashCode() : 0);
            hash = (37 * hash) + (totalMem != null?totalMem.hashCode() : 0);
            hash = (37 * hash) + (processName != null?processName.hashCode() : 0);
            hash = (37 * hash) + (resolution != null?resolution.hashCode() : 0);
            hash = (37 * hash) + (voiceOver != null?voiceOver.hashCode() : 0);
            hash = (37 * hash) + (timeZone != null?timeZone.hashCode() : 0);
            hash = (37 * hash) + (romVersion != null?romVersion.hashCode() : 0);
            hash = (37 * hash) + (brand != null?brand.hashCode() : 0);
            hash = (37 * hash) + (adId != null?adId.hashCode() : 0);
            hash = (37 * hash) + (seqId != null?seqId.hashCode() : 0);
            hash = (37 * hash) + (logTime != null?logTime.hashCode() : 0);
            hash = (37 * hash) + (isForground != null?isForground.hashCode() : 0);
            hash = (37 * hash) + (clientIP != null?clientIP.hashCode() : 0);
            hash = (37 * hash) + (appSession != null?appSession.hashCode() : 0);
            // The cached value is not cleared when a field changes later, so a message must not be
            // mutated after it is used as a hash key.
            hashCode = hash;
        }

        // Returns the cached value on later calls without touching the fields.
        return hash;
    }
}
