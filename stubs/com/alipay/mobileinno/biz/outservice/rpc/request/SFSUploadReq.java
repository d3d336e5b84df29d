package com.alipay.mobileinno.biz.outservice.rpc.request;

/** Stand-in for the file-storage upload request: business scene, scope, base64 content and a reference. */
public class SFSUploadReq {
    public String bizScene;
    public String scope;
    public String content;
    public String reference;
}
