/*
 * Data holder that CnUserPlugin serializes into its "user" reply. Field names become JSON keys, so
 * renaming a field changes the reply.
 */
package com.milavan.sdk.common.webview.wvplugin;

public class UserInfo {

    public CnUser cnPersonalUser;
    public CnUser cnBusinessUser;
    public CpUser cpUser;

    public static class CnUser {
        public String session;
        public String userId;
        public String cpCode;
        public String phone;
        public String alipayId;
        public String company;
        /**
         * This int defaults to 0 when never set, so it always appears in the serialized output.
         */
        public int companyType;
        public String employeeNo;
    }

    public static class CpUser {
        public String employeeCode;
        public String token;
        public String companyCode;
        public String companyName;
        public String userId;
        public String phone;
    }
}
