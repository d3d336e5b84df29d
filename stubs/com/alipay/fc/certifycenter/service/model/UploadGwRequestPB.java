package com.alipay.fc.certifycenter.service.model;

/** Stand-in for the papers gateway's upload request: JSON content, the paper token, whether it is encrypted. */
public class UploadGwRequestPB {
    public String content;
    public String token;
    public Boolean encrypted;
}
