package com.alipay.android.phone.fulllinktracker.api.msg.linkexception;

/**
 * Stand-in for the log schema's LinkExceptionPB record: the fields the full-link log processor fills, handed
 * to the monitor logger as one record.
 */
public final class LinkExceptionPB {
    public LinkLogLevelPB logLevel;
    public String bizType;
    public String expName;
    public String expType;
    public String expCode;
    public String expReason;
    public String expBiz;
    public String expSubBiz;
    public String expApp;
    public String expPage;
    public String customInfo;
    public String changeInfo;
    public String callStack;
    public String pageStack;
    public String expDiagnose;

    @Override
    public String toString() {
        return "LinkExceptionPB{" + "logLevel=" + logLevel
                + ", bizType=" + bizType
                + ", expName=" + expName
                + ", expType=" + expType
                + ", expCode=" + expCode
                + ", expReason=" + expReason
                + ", expBiz=" + expBiz
                + ", expSubBiz=" + expSubBiz
                + ", expApp=" + expApp
                + ", expPage=" + expPage
                + ", customInfo=" + customInfo
                + ", changeInfo=" + changeInfo
                + ", callStack=" + callStack
                + ", pageStack=" + pageStack
                + ", expDiagnose=" + expDiagnose
                + "}";
    }
}
