/*
 * Aggregates the check outcome for a whole request as a Wire protobuf message. It holds an overall
 * result code, overall risk labels and a map object of per-input ContentDetailOutputResultPB
 * results. Fields are set directly or through fillTagValue, and equals and hashCode cover all
 * three. The hash is cached after its first nonzero computation, so fields should be settled
 * before hashing.
 */
package com.alipay.holoxlib.common.shared.model.check;

import com.alipay.infosec.content.service.facade.model.MapStringContentDetailOutputResultPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 所有识别结果对应输出对象
 * 
 */
public final class ContentPropertyOutputResultPB extends Message {

    public static final int TAG_RESULTCODE = 1;
    public static final int TAG_RISKLABELS = 2;
    public static final int TAG_CONTENTDETAILOUTPUTRESULTMAP = 3;

    /** 错误码 */
    @ProtoField(tag = TAG_RESULTCODE, type = Message.Datatype.STRING)
    public String resultCode;

    /** 风险标签 */
    @ProtoField(tag = TAG_RISKLABELS, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> riskLabels;

    /** 单个输入的识别结果map对象 */
    @ProtoField(tag = TAG_CONTENTDETAILOUTPUTRESULTMAP)
    public MapStringContentDetailOutputResultPB contentDetailOutputResultMap;

    /**
     * riskLabels goes through copyOf, while the result map is assigned by reference and so is
     * shared with src. A null src leaves all three fields null.
     */
    public ContentPropertyOutputResultPB(ContentPropertyOutputResultPB src) {
        super();
        if (src == null) {
            return;
        }
        resultCode = src.resultCode;
        riskLabels = copyOf(src.riskLabels);
        contentDetailOutputResultMap = src.contentDetailOutputResultMap;
    }

    public ContentPropertyOutputResultPB() {
        super();
    }

    /**
     * Tag 2 stores the list via immutableCopyOf. Tag 3 needs a
     * MapStringContentDetailOutputResultPB or the cast throws ClassCastException. Other tags are
     * ignored and this is returned for chaining.
     */
    public final ContentPropertyOutputResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
        case 1:
            resultCode = (String) value;
            break;
        case 2:
            riskLabels = immutableCopyOf((List<String>) value);
            break;
        case 3:
            contentDetailOutputResultMap = (MapStringContentDetailOutputResultPB) value;
            break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ContentPropertyOutputResultPB)) {
            return false;
        }

        ContentPropertyOutputResultPB msg = (ContentPropertyOutputResultPB) obj;

        return equals(resultCode, msg.resultCode) && equals(riskLabels, msg.riskLabels)
               && equals(contentDetailOutputResultMap, msg.contentDetailOutputResultMap);
    }

    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = resultCode != null ? resultCode.hashCode() : 0;
            // A null riskLabels adds 1 and a null map adds 0, so a message with all fields null
            // hashes to (0*37+1)*37+0 = 37. That value is nonzero, so it is cached.
            result = result * 37 + (riskLabels != null ? riskLabels.hashCode() : 1);
            result = result * 37 + (contentDetailOutputResultMap != null
                ? contentDetailOutputResultMap.hashCode()
                : 0);
            hashCode = result;
        }
        return result;
    }

    public static final String DEFAULT_RESULTCODE = "";
    public static final List<String> DEFAULT_RISKLABELS = Collections.emptyList();

}
