/*
 * Target for parsing the OSS config response: string STS credentials nested under data.
 */
package com.milavan.wireless.danbird.behavior.upload;

public class OSSStsObj {
    public Sts data;

    public static class Sts{
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String expiration;
    }
}
