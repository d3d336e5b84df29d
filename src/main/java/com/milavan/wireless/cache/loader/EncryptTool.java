package com.milavan.wireless.cache.loader;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Hash record of cached content: hash256 gives the SHA-256 of a text as lower-case hex ("" when
 * it cannot be computed), and valid checks a text against such a hash.
 */
class EncryptTool {

    String hash256(String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    boolean valid(String data, String hash) {
        String actual = hash256(data);
        return actual.length() > 0 && actual.equals(hash);
    }
}
