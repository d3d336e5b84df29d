package com.alipay.mobileinno.biz.outservice.rpc.response;

/** Stand-in for the file-storage upload answer: the stored path, its bind id and a status. */
public class SFSUploadResult {
    public String path;
    public String bindId;
    public int resultStatus;
}
