/*
 * Renders one tracker event as the Base64 text of a serialized AntTrackerAllFieldsPB ending in
 * "$$", and repacks a stored batch of such texts into one Base64 AntTrackerReportDatasPB for
 * upload. An instance holds the common, event and business-custom messages given to create.
 * doRender fills the common fields from the log context, device helpers and strategy manager at
 * render time. It fills an empty appId on the event message by reflection and nests the event and
 * business data as serialized bytes. Oversized results are dropped after being reported as a
 * behavior event. decodeSchemaUploadContent goes the other way, decrypting entries prefixed "1_"
 * with the log encryption client before decoding.
 */
package com.alipay.mobile.common.logging.render;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.anttracker.common.AntTrackerAllFieldsPB;
import com.alipay.anttracker.common.AntTrackerCommonFieldsPB;
import com.alipay.anttracker.common.AntTrackerReportDatasPB;
import com.alipay.fulllink.msg.ProtobufUtil;
import com.alipay.mobile.common.logging.api.DeviceInfo;
import com.alipay.mobile.common.logging.api.IRender;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient;
import com.alipay.mobile.common.logging.helper.DeviceHWRenderHelper;
import com.alipay.mobile.common.logging.strategy.LogStrategyManager;
import com.alipay.mobile.common.logging.strategy.StoreFloodManager;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.common.logging.util.DeviceUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.common.logging.util.inner.LoggingHelper;
import com.squareup.wire.Message;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.TimeZone;

import okio.ByteString;

public class SchemaRender implements IRender {
    private static final String TAG = "SchemaRender";

    /**
     * Must be an AntTrackerCommonFieldsPB, because doRender and fillCommonFields cast it. It is
     * filled in place on each render.
     */
    private Message commonFields;

    private Message eventFields;

    /**
     * Each constructor sets only one of bizCustomFields and bizCustomFieldsBytes. Serialization
     * prefers the bytes when they are present.
     */
    private Message bizCustomFields;

    private byte[] bizCustomFieldsBytes;

    public static SchemaRender create(Message commonFields, Message eventFields, Message bizCustomFields) {
        return new SchemaRender(commonFields, eventFields, bizCustomFields);
    }

    public static SchemaRender create(Message commonFields, Message eventFields, byte[] bizCustomFields) {
        return new SchemaRender(commonFields, eventFields, bizCustomFields);
    }

    private SchemaRender(Message commonFields, Message eventFields, Message bizCustomFields) {
        this.commonFields = commonFields;
        this.eventFields = eventFields;
        this.bizCustomFields = bizCustomFields;
    }

    private SchemaRender(Message commonFields, Message eventFields, byte[] bizCustomFieldsBytes) {
        this.commonFields = commonFields;
        this.eventFields = eventFields;
        this.bizCustomFieldsBytes = bizCustomFieldsBytes;
    }

    /**
     * 将日志字段转化为字符串
     * @return java.lang.String
     */
    @Override
    public String doRender() {
        // Every failure, including a failed cast of commonFields, is traced and returns "". An
        // oversized record also returns "", so callers see an empty string rather than an
        // exception.
        try {
            String retStr = Base64.encode(serializeAllFields()) + "$$";
            // The limit applies to the Base64 text plus "$$", not to raw bytes. Base64 grows data
            // by 4/3, so about 12 KB of serialized bytes (12288 bytes give 16384 characters)
            // already exceeds 16384.
            if (retStr.length() > 1024 * 16) {
                AntTrackerCommonFieldsPB commonFields = (AntTrackerCommonFieldsPB) this.commonFields;
                String bizType = commonFields.bizType;
                String eventId = commonFields.eventId;
                LoggerFactory.getTraceLogger().warn(TAG, "bizType= " + bizType + " length= " + retStr.length()
                        + ", abandan it");

                // The dropped record is reported under seed "LogLength" with its bizType, eventId
                // and length, so the loss shows up in behavior logs.
                Behavor behavor = new Behavor();
                behavor.setSeedID("LogLength");
                behavor.setParam1(bizType);
                behavor.setParam2(eventId);
                behavor.setParam3("" + retStr.length());
                behavor.addExtParam("schema", "T");
                behavor.setLoggerLevel(3);
                behavor.setBehaviourPro("LogMonitor");
                LoggerFactory.getBehavorLogger().event(null, behavor);
                return "";
            }
            return retStr;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(TAG, "doRender ex: " + e.toString(), e);
            return "";
        }
    }

    /**
     * 将消息对象序列化成字节流
     * @return byte[]
     */
    private byte[] serializeAllFields() {

        //公共字段
        AntTrackerCommonFieldsPB commonFields = fillCommonFields(this.commonFields);

        // fillCommonFields updates the held message in place and returns it, or returns null if
        // anything threw, which leaves the nested commonFields null. fillAppId must run before the
        // event message is serialized below, so that a filled-in appId is included.
        fillAppId(this.eventFields);

        AntTrackerAllFieldsPB allFields = new AntTrackerAllFieldsPB();
        allFields.commonFields = commonFields;
        if (this.eventFields != null) {
            allFields.eventFields = ByteString.of(ProtobufUtil.serialize(this.eventFields));
        } else {
            allFields.eventFields = null;
        }
        // Raw bytes take precedence over the business message. If both are absent, bizFields stays
        // null.
        if (this.bizCustomFieldsBytes != null) {
            allFields.bizFields = ByteString.of(this.bizCustomFieldsBytes);
        } else {
            if (this.bizCustomFields != null) {
                allFields.bizFields = ByteString.of(ProtobufUtil.serialize(this.bizCustomFields));
            } else {
                allFields.bizFields = null;
            }
        }
        return ProtobufUtil.serialize(allFields);
    }

    /**
     * 配置公共字段
     * @param m
     */
    private static AntTrackerCommonFieldsPB fillCommonFields(Message m) {
        // Most fields are overwritten on every render, but a positive eventTime set by the caller
        // is kept. bizType and sampleLevel must already be set, since sampleLevel.intValue() is
        // called on it. If that or any later step throws, the method returns null while the fields
        // assigned before the failure stay on the message.
        try {
            AntTrackerCommonFieldsPB commonFields = (AntTrackerCommonFieldsPB) m;
            // event_time
            if (commonFields.eventTime == null || commonFields.eventTime <= 0)
                commonFields.eventTime = System.currentTimeMillis();

            // log_time
            commonFields.logTime = System.currentTimeMillis();

            // platform
            commonFields.platformId = LoggerFactory.getLogContext().getProductId();
            // client_version
            commonFields.clientVersion = LoggerFactory.getLogContext().getProductVersion();
            commonFields.clientId = LoggerFactory.getLogContext().getClientId();
            commonFields.sessionId = LoggerFactory.getLogContext().getSessionId();
            // user_id
            commonFields.userId = LoggerFactory.getLogContext().getUserId();
            commonFields.isForground = LoggingHelper.getInstance().isForeGround();
            commonFields.clientIP = LoggingHelper.getInstance().getClientIP();
            commonFields.appSession = LoggingHelper.getInstance().getAppSession();

            String hitSampleRate = LogStrategyManager.getInstance().getHitTestRate(commonFields.bizType,
                commonFields.sampleLevel.intValue());
            // The strategy returns the rate as a string. A non-numeric value throws here and makes
            // the whole method return null.
            commonFields.sampleRate = Integer.valueOf(hitSampleRate);

            // sys_version
            commonFields.sysVersion = android.os.Build.VERSION.RELEASE;
            // sys_type
            commonFields.sysType = "android";
            commonFields.netType = NetUtil.getNetworkTypeOptimizedV2AfterStartup(LoggerFactory.getLogContext()
                .getApplicationContext());
            commonFields.carrier = NetUtil.getCarrier(LoggerFactory.getLogContext().getApplicationContext());
            commonFields.deviceModel = android.os.Build.MODEL;
            commonFields.channelId = LoggerFactory.getLogContext().getChannelId();
            commonFields.utdid = LoggerFactory.getLogContext().getDeviceId();
            commonFields.language = LoggerFactory.getLogContext().getLanguage();

            commonFields.cpuCoreNum = DeviceHWRenderHelper.getNumCoresOfCPUAfterStartup();
            commonFields.cpuMaxFreq = DeviceHWRenderHelper.getCPUMaxFreqMHzAfterStartup();
            commonFields.totalMem = (int) DeviceHWRenderHelper.getTotalMemAfterStartup(LoggerFactory.getLogContext()
                .getApplicationContext());

            commonFields.hpVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            commonFields.hpDesc = LoggerFactory.getLogContext().getHotpatchDesc();
            commonFields.hpBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();

            commonFields.resolution = DeviceInfo.getResolutionAfterStartup(LoggerFactory.getLogContext()
                .getApplicationContext());
            commonFields.processName = LoggerFactory.getProcessInfo().getProcessAlias();

            // The sequence comes from BaseRender as a string and is parsed to a long.
            commonFields.seqId = Long.valueOf(BaseRender.generateSequence());

            commonFields.adId = DeviceUtil.getAndroidId(LoggerFactory.getLogContext().getApplicationContext());

            commonFields.innerVersion = LoggerFactory.getLogContext().getReleaseCode();

            commonFields.timeZone = TimeZone.getDefault().getID();
            commonFields.voiceOver = DeviceInfo
                .getInstance(LoggerFactory.getLogContext().getApplicationContext()).getIsAccessibilityEnabled();
            commonFields.romVersion = LoggerFactory.getDeviceProperty().getRomVersion();
            commonFields.brand = LoggerFactory.getDeviceProperty().getBrandName();
            return commonFields;
        } catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error(TAG, "setCommonFields ex:" + ex.toString());
        }
        return null;
    }

    /**
     * getDeclaredField looks only at the message's own concrete class. Any failure, such as a
     * missing field or refused access, is ignored so that rendering goes on. A value is written
     * back only when String.valueOf of the current value is empty. The context param "appID" is
     * tried first, then the storage param.
     */
    private static void fillAppId(Message eventFields) {
        if (eventFields == null) {
            return;
        }
        try {
            Field appIdField = eventFields.getClass().getDeclaredField("appId");
            String appIdValue = String.valueOf(appIdField.get(eventFields));
            if (TextUtils.isEmpty(appIdValue)) {
                appIdValue = LoggerFactory.getLogContext().getContextParam("appID");
                if (TextUtils.isEmpty(appIdValue)) {
                    appIdValue = LoggerFactory.getLogContext().getStorageParam("appID");
                }
                // The fallback is written even when both lookups came back empty.
                appIdField.set(eventFields, appIdValue);
                Log.d(TAG, "=====setEventFileds,appid=" + appIdValue);
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Without an encryption client, srcData is returned as is and not repacked. Otherwise each
     * non-empty "$$" piece is decoded to one record. For example, "A$$1_B$$" yields "A" and "1_B",
     * and the "1_" piece is decrypted to Base64 before decoding. A piece that fails to decrypt is
     * traced with the file name and skipped. A plain piece that fails to decode reaches the outer
     * catch, and the whole batch returns "".
     */
    public static String decodeSchemaUploadContent(String srcData, File src, String floodEvent) {
        LogEncryptClient encryptClient = LoggerFactory.getLogContext().getLogEncryptClient();
        if (encryptClient == null) {
            return srcData;
        }
        // split takes a regex, so the dollar signs are escaped, and trailing empty strings are
        // dropped from the result.
        String[] schemaParsedArr = srcData.split("\\$\\$");
        int len = schemaParsedArr.length;
        try {
            AntTrackerReportDatasPB reportDatasPB = new AntTrackerReportDatasPB();
            reportDatasPB.pdatas = new ArrayList<AntTrackerAllFieldsPB>();
            for (int index = 0; index < len; index++) {
                String schemaStr = schemaParsedArr[index];
                if (!TextUtils.isEmpty(schemaStr)) {
                    AntTrackerAllFieldsPB allFields = null;
                    if (schemaStr.startsWith("1_")) { // 加密的字段前缀标记：1_
                        try {
                            String decodedStr = encryptClient.decrypt(schemaStr.substring(2));
                            if (!TextUtils.isEmpty(decodedStr)) {
                                allFields = (AntTrackerAllFieldsPB) ProtobufUtil.deserialize(AntTrackerAllFieldsPB.class,
                                    Base64.decode(decodedStr));
                            }
                        } catch (Throwable decryptError) {
                            Log.e(TAG, "decodeSchema ex1:" + decryptError.toString() + ",fileName = "
                                    + src.getName());
                        }
                    } else {
                        allFields = (AntTrackerAllFieldsPB) ProtobufUtil.deserialize(AntTrackerAllFieldsPB.class,
                            Base64.decode(schemaStr));
                    }
                    if (allFields != null) {
                        // The flood rate for the record's bizType is stamped only while the
                        // delay-upload config enables it. floodEvent is copied only when it
                        // contains "floodDischarge".
                        if (StoreFloodManager.getInstance().getDelayUploadConfig().isFloodRateEnabled()) {
                            allFields.commonFields.floodRate = StoreFloodManager.getInstance()
                                .getFloodRate(allFields.commonFields.bizType);
                        }
                        if (!TextUtils.isEmpty(floodEvent) && floodEvent.contains("floodDischarge")) {
                            allFields.commonFields.floodEvent = floodEvent;
                        }
                        reportDatasPB.pdatas.add(allFields);
                    }
                }
            }

            // All records that decoded successfully are packed into one report message and
            // Base64-encoded as a single string.
            return Base64.encode(ProtobufUtil.serialize(reportDatasPB));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "decodeSchema ex2:" + e.toString());
            return "";
        }
    }

    public Message getCommonFields() {
        return commonFields;
    }

    public Message getEventFields() {
        return eventFields;
    }

    public Message getBizCustomFields() {
        return bizCustomFields;
    }

    public byte[] getBizCustomFieldsBytes() {
        return bizCustomFieldsBytes;
    }

}
