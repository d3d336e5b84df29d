/*
 * Holds the outcome for one checked item: its content, an MD5 string, a result code, a data type,
 * risk labels and per-service CheckServiceResponseOutputPB results. The two repeated fields pass
 * through immutableCopyOf in fillTagValue and through copyOf in the copy constructor, while the
 * string fields are assigned directly. equals compares all six fields. hashCode folds them with
 * multiplier 37 into a value cached in the inherited hashCode field, so fields should not change
 * after the first hash.
 */
package com.alipay.holoxlib.common.shared.model.check;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 单个识别结果
 * 
 */
public final class ContentDetailOutputResultPB extends Message {

    /**
     * Tags 5 and 6 are the repeated fields. All six numbers reappear as literal case labels in
     * fillTagValue and must stay in step.
     */
    public static final int TAG_CONTENT = 1;
    public static final int TAG_MD5 = 2;
    public static final int TAG_RESULTCODE = 3;
    public static final int TAG_DATATYPE = 4;
    public static final int TAG_RISKLABELS = 5;
    public static final int TAG_CHECKSERVICERESPONSEOUTPUTS = 6;

    /** 识别内容 */
    @ProtoField(tag = TAG_CONTENT, type = Message.Datatype.STRING)
    public String content;

    /** 识别文本的MD5 */
    @ProtoField(tag = TAG_MD5, type = Message.Datatype.STRING)
    public String md5;

    /** 错误码 */
    @ProtoField(tag = TAG_RESULTCODE, type = Message.Datatype.STRING)
    public String resultCode;

    /** 内容类型 */
    @ProtoField(tag = TAG_DATATYPE, type = Message.Datatype.STRING)
    public String dataType;

    /** 风险标签 */
    @ProtoField(tag = TAG_RISKLABELS, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> riskLabels;

    /** 多服务响应对象 */
    @ProtoField(tag = TAG_CHECKSERVICERESPONSEOUTPUTS, label = Message.Label.REPEATED)
    public List<CheckServiceResponseOutputPB> checkServiceResponseOutputs;

    /**
     * The four strings are assigned directly and the two lists go through copyOf. A null src gives
     * a message whose fields are all null.
     */
    public ContentDetailOutputResultPB(ContentDetailOutputResultPB src) {
        super();
        if (src == null) {
            return;
        }
        content = src.content;
        md5 = src.md5;
        resultCode = src.resultCode;
        dataType = src.dataType;
        riskLabels = copyOf(src.riskLabels);
        checkServiceResponseOutputs = copyOf(src.checkServiceResponseOutputs);
    }

    public ContentDetailOutputResultPB() {
        super();
    }

    /**
     * Cases 5 and 6 cast the value to a List and store the result of immutableCopyOf; other cases
     * store the cast value as is. A non-List value for tag 5 or 6 throws ClassCastException.
     */
    public final ContentDetailOutputResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
        case 1:
            content = (String) value;
            break;
        case 2:
            md5 = (String) value;
            break;
        case 3:
            resultCode = (String) value;
            break;
        case 4:
            dataType = (String) value;
            break;
        case 5:
            riskLabels = immutableCopyOf((List<String>) value);
            break;
        case 6:
            checkServiceResponseOutputs = immutableCopyOf((List<CheckServiceResponseOutputPB>) value);
            break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ContentDetailOutputResultPB)) {
            return false;
        }

        ContentDetailOutputResultPB msg = (ContentDetailOutputResultPB) obj;

        return equals(content, msg.content) && equals(md5, msg.md5) && equals(resultCode, msg.resultCode)
               && equals(dataType, msg.dataType) && equals(riskLabels, msg.riskLabels)
               && equals(checkServiceResponseOutputs, msg.checkServiceResponseOutputs);
    }

    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = content != null ? content.hashCode() : 0;
            result = result * 37 + (md5 != null ? md5.hashCode() : 0);
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (dataType != null ? dataType.hashCode() : 0);
            // A null list adds 1, which equals an empty List's hashCode, so null and empty lists
            // hash alike. With every field null the steps give 0, 0, 0, 0, 1 and then 1*37+1 = 38.
            result = result * 37 + (riskLabels != null ? riskLabels.hashCode() : 1);
            result = result * 37 + (checkServiceResponseOutputs != null ? checkServiceResponseOutputs.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_DATATYPE = "";
    /**
     * These are Collections.emptyList defaults, which throw UnsupportedOperationException if
     * modified. No constructor here assigns them to the fields.
     */
    public static final List<String> DEFAULT_RISKLABELS = Collections.emptyList();
    public static final List<CheckServiceResponseOutputPB> DEFAULT_CHECKSERVICERESPONSEOUTPUTS = Collections.emptyList();

}
