/*
 * Login check reply. Its data holds a cp session with user and session ids, and a signature block
 * of token, domain, nonce, org, signature and timestamp strings, all named after their JSON keys.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.top.model.ApiModel;

public class SessionModel implements ApiModel {
    public Data data;

    public static class Data {
        public CpSession cp_session;
        public SignatureDo signature_do;
    }

    public static class CpSession {
        public String cn_user_id;
        public String session_id;
    }

    public static class SignatureDo {
        public String app_token;
        public String domain;
        public String nonce;
        public String org;
        public String signature;
        public String timestamp;
    }
}
