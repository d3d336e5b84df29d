package com.alibaba.security.biometrics.face.auth.util;

import java.security.MessageDigest;

/**
 * 签名工具类
 */
public class SignHelper {

    /**
     * 字符串的MD5，十六进制（可用作文件名）；失败时返回null
     */
    public static String MD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return StringUtil.toHexString(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }
}
