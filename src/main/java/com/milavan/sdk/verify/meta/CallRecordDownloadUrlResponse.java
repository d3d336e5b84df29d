package com.milavan.sdk.verify.meta;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the recording download-URL API ("mtop.milavan.yima.callrecord.downloadurl.query"):
 * the URL of the call's recording under data.data.
 */
public class CallRecordDownloadUrlResponse extends BaseOutDo {
    private Result data;

    @Override
    public Result getData() {
        return data;
    }

    public void setData(Result data) {
        this.data = data;
    }

    public static class Result {
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
