package com.alipay.mobile.base.config.model;

/**
 * Stand-in for the config SDK's record of one config key as the config server sent it: the value,
 * the stable value to roll back to, whether it is in grey release (and for how many per mille),
 * when it was fetched and last changed (ms), and its rollback flags.
 */
public class ConfigInfo {
    public String key;
    public String value;
    public String stableValue;
    public boolean stableValidity;
    public boolean gray;
    public int greyPermillage;
    public boolean autoRollback;
    public long fetchTime;
    public String lastModifiedTime;
    public boolean isRollbackTimePullGeryKey;
}
