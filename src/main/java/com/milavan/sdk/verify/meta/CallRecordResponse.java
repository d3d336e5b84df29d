package com.milavan.sdk.verify.meta;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the call-record page API ("mtop.milavan.yima.callrecord.page"): the order's call
 * records, newest first, under data.data.callRecords.
 */
public class CallRecordResponse extends BaseOutDo {
    private Result data;

    @Override
    public Result getData() {
        return data;
    }

    public void setData(Result data) {
        this.data = data;
    }

    public static class Result {
        private Page data;

        public Page getData() {
            return data;
        }

        public void setData(Page data) {
            this.data = data;
        }
    }

    public static class Page {
        private List<CallRecord> callRecords;

        public List<CallRecord> getCallRecords() {
            return callRecords;
        }

        public void setCallRecords(List<CallRecord> callRecords) {
            this.callRecords = callRecords;
        }
    }

    /** One call: its id and length in seconds (0 when there is no recording). */
    public static class CallRecord {
        private String callId;
        private long duration;

        public String getCallId() {
            return callId;
        }

        public void setCallId(String callId) {
            this.callId = callId;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }
}
