/*
 * Represents the result of a batch step-history query as a Wire message: a success flag, a status
 * code and memo, and a repeated list of ProStepDataInfoPB records. The list is the only repeated
 * field and the only one passed through the inherited helpers, copyOf in the copy constructor and
 * immutableCopyOf in fillTagValue, while scalar fields are assigned directly. equals and hashCode
 * cover all four fields.
 */
package com.alipay.mobilelbs.rpc.stepcounter;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 该类用于描述批量查询步行数据返回对象
 */
public final class StepProBatchQueryResponsePB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_STATUSCODE = 0;
    public static final String DEFAULT_STATUSMEMO = "";
    /**
     * The default for an absent list is the shared immutable list from Collections.emptyList; it
     * is not assigned to the field, which starts null.
     */
    public static final List<ProStepDataInfoPB> DEFAULT_STEPDATAINFOLIST = Collections
        .emptyList();

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_STATUSCODE = 2;
    public static final int TAG_STATUSMEMO = 3;
    public static final int TAG_STEPDATAINFOLIST = 4;

    @ProtoField(tag = TAG_SUCCESS, type = BOOL)
    public Boolean success;

    @ProtoField(tag = TAG_STATUSCODE, type = INT32)
    public Integer statusCode;

    @ProtoField(tag = TAG_STATUSMEMO, type = STRING)
    public String statusMemo;

    /**数据列表*/
    @ProtoField(tag = TAG_STEPDATAINFOLIST, label = REPEATED)
    public List<ProStepDataInfoPB> stepDataInfoList;

    /**
     * A null source leaves all four fields null.
     */
    public StepProBatchQueryResponsePB(StepProBatchQueryResponsePB src) {
        super();
        if (src == null) {
            return;
        }
        this.success = src.success;
        this.statusCode = src.statusCode;
        this.statusMemo = src.statusMemo;
        this.stepDataInfoList = copyOf(src.stepDataInfoList);
    }

    public StepProBatchQueryResponsePB() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StepProBatchQueryResponsePB)) {
            return false;
        }
        StepProBatchQueryResponsePB that = (StepProBatchQueryResponsePB) o;
        return equals(success, that.success) &&
               equals(statusCode, that.statusCode) &&
               equals(statusMemo, that.statusMemo) &&
               equals(stepDataInfoList, that.stepDataInfoList);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (statusCode != null ? statusCode.hashCode() : 0);
            result = result * 37 + (statusMemo != null ? statusMemo.hashCode() : 0);
            // A null list adds 1 rather than 0, which matches the hash of an empty List, so a null
            // list and an empty list hash the same. With every field null the result is
            // ((0*37+0)*37+0)*37+1 = 1, which is then cached.
            result = result * 37 + (stepDataInfoList != null ? stepDataInfoList.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public StepProBatchQueryResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
        case TAG_SUCCESS:
            this.success = (Boolean) value;
            break;
        case TAG_STATUSCODE:
            this.statusCode = (Integer) value;
            break;
        case TAG_STATUSMEMO:
            this.statusMemo = (String) value;
            break;
        case TAG_STEPDATAINFOLIST:
            // The raw List cast accepts any list without checking element types, and the field
            // receives the result of immutableCopyOf rather than the given list itself.
            this.stepDataInfoList = immutableCopyOf((List) value);
            break;
        }
        return this;
    }

}
