package com.alipay.fc.certifycenter.service.model;

/** Stand-in for the papers gateway's upload answer: result code, message and extra info. */
public class UploadGwResultPB {
    public String retCode;
    public String retMessage;
    public String extInfo;
}
