/*
 * Environments the SDK can run against, each with a numeric code and a description.
 */
package com.milavan.bgx.bgxcommon;

public enum SDKEnv {
    ONLINE(0, "线上"),
    PRE_ONLINE(1, "预发"),
    DAILY(2, "日常"),
    ;

    /**
     * The is* checks compare codes rather than identity. setCode and setDesc change the shared
     * constant for the whole process, so giving one constant another constant's code makes both
     * answer true to the same check.
     */
    public boolean isOnline() {
        return code == ONLINE.code;
    }

    public boolean isPreOnline() {
        return code == PRE_ONLINE.code;
    }

    public boolean isDaily() {
        return code == DAILY.code;
    }

    private int code;
    private String desc;

    private SDKEnv(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public SDKEnv setCode(int code) {
        this.code = code;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public SDKEnv setDesc(String desc) {
        this.desc = desc;
        return this;
    }


}
