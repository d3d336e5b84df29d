/*
 * Mutable bean for a command reply. It carries a send-log id, an int success value, error text, a
 * file string, a utdid string and an ack time. Nothing is validated, and every field keeps its
 * Java default (0 or null) until a setter is called.
 */
package com.milavan.wireless.divine.support.data;

public class DCommandResponse {
    private long cmdSendLogId;
    private int success;
    private String errorInfo;
    private String fileStr;
    private String utdid;
    private long ackTime;

    public long getCmdSendLogId() {
        return cmdSendLogId;
    }

    public void setCmdSendLogId(long cmdSendLogId) {
        this.cmdSendLogId = cmdSendLogId;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getFileStr() {
        return fileStr;
    }

    public void setFileStr(String fileStr) {
        this.fileStr = fileStr;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public long getAckTime() {
        return ackTime;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }
}
