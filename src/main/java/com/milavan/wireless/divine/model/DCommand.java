/*
 * Holds one command as a mutable bean: send id, name, a parameter string, type, module name,
 * expiry time, a version range and a batch flag. Every field has a plain getter and setter that
 * stores or returns the value with no checks or conversion.
 */
package com.milavan.wireless.divine.model;

public class DCommand {

    private long cmdSendId;
    private String cmdName;
    private String cmdParams;
    private String cmdType;
    private String moduleName;
    /**
     * Stored as a raw long with no validation; it reads as 0 until it is set.
     */
    private long expireTime;

    /**
     * 命令适用的版本区间
     */
    private String vstart;
    /**
     * Upper bound paired with vstart. Both are plain strings, and nothing here parses or compares
     * them.
     */
    private String vend;

    private boolean isBatchCommand;

    public long getCmdSendId() {
        return cmdSendId;
    }

    public void setCmdSendId(long cmdSendId) {
        this.cmdSendId = cmdSendId;
    }

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getCmdParams() {
        return cmdParams;
    }

    public void setCmdParams(String cmdParams) {
        this.cmdParams = cmdParams;
    }

    public String getCmdType() {
        return cmdType;
    }

    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getVstart() {
        return vstart;
    }

    public void setVstart(String vstart) {
        this.vstart = vstart;
    }

    public String getVend() {
        return vend;
    }

    public void setVend(String vend) {
        this.vend = vend;
    }

    /**
     * The boolean is exposed as isBatchCommand/setBatchCommand, so JavaBeans-style mappers see the
     * property name "batchCommand".
     */
    public boolean isBatchCommand() {
        return isBatchCommand;
    }

    public void setBatchCommand(boolean batchCommand) {
        isBatchCommand = batchCommand;
    }
}
