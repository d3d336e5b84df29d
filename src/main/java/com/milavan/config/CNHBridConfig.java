/*
 * Holds one process-wide set of hybrid settings: app identity and versions, device and terminal
 * codes, user ids, the target environment and a debug flag. Builder collects the values, and build
 * copies every builder field into the shared instance, which getInstance creates lazily. build
 * returns that same shared object each time, so a later build replaces all fields, setting null or
 * false for any setter that was not called, and earlier references see the new values. The fields
 * are public and can also be written directly, bypassing the builder.
 */
package com.milavan.config;

import android.app.Application;

public class CNHBridConfig {

    /**
     * Created on the first getInstance call and never replaced, so every build and getter works on
     * this one object.
     */
    private static CNHBridConfig instance;
    public Application application;
    public String appKey;
    public String appVersion;
    public String appName;
    public String appId;
    public String appChannel;
    public String sdkVersion;
    public String pdaCode;
    public String opTerminal;
    public String deviceMac;
    /**
     * Stays null until a build is called after setAppEnv, so callers of isOnline and the other
     * checks must handle null.
     */
    public HybridEnv appEnv;
    public  String cnUserId;
    public String cpUserId;
    public  String cpUserName;
    public boolean isDebug;

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public  static  CNHBridConfig getInstance(){
        if (instance == null){
            synchronized (CNHBridConfig.class){
                instance = new CNHBridConfig();
            }

        }

        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getPdaCode() {
        return pdaCode;
    }

    public String getOpTerminal() {
        return opTerminal;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public HybridEnv getAppEnv() {
        return appEnv;
    }

    public String getCnUserId() {
        return cnUserId;
    }

    public String getCpUserId() {
        return cpUserId;
    }

    public String getCpUserName() {
        return cpUserName;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Every builder field starts as null, or false for isDebug. Each setter stores one value and
     * returns this, so calls can be chained before build.
     */
    public static class Builder{
        public Application application;
        public  String cnUserId;
        public String cpUserId;
        public  String cpUserName;
        public HybridEnv appEnv;
        public String appKey;
        public String appVersion;
        public String appName;
        public String appId;
        public String appChannel;
        public String sdkVersion;
        public String pdaCode;
        public String opTerminal;
        public String deviceMac;
        public boolean isDebug;

        public Builder setApplication(Application application) {
            this.application = application;
            return  this;
        }
        public Builder setCnUserId(String cnUserId) {
            this.cnUserId = cnUserId;
            return  this;
        }

        public Builder setCpUserId(String cpUserId) {
            this.cpUserId = cpUserId;
            return  this;
        }
        public Builder setCpUserName(String cpUserName) {
            this.cpUserName = cpUserName;
            return  this;
        }
        public Builder setAppEnv(HybridEnv appEnv) {
            this.appEnv = appEnv;
            return  this;
        }
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return  this;
        }
        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return  this;
        }
        public Builder setAppName(String appName) {
            this.appName = appName;
            return  this;
        }
        public Builder setAppId(String appId) {
            this.appId = appId;
            return  this;
        }
        public Builder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return  this;
        }
        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return  this;
        }
        public Builder setPdaCode(String pdaCode) {
            this.pdaCode = pdaCode;
            return  this;
        }

        public Builder setOpTerminal(String opTerminal) {
            this.opTerminal = opTerminal;
            return  this;
        }
        public Builder setDeviceMac(String deviceMac) {
            this.deviceMac = deviceMac;
            return  this;
        }

        /**
         * Writes the builder's isDebug field, which build then copies into the shared config.
         */
        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return  this;
        }
        /**
         * Creates no new object: it overwrites the shared instance field by field with this
         * builder's values. For example, a second builder that only sets appEnv leaves appKey and
         * the user ids null. It returns the same instance that getInstance returns.
         */
        public CNHBridConfig build(){
            CNHBridConfig.getInstance().application = application;
            CNHBridConfig.getInstance().cnUserId = cnUserId;
            CNHBridConfig.getInstance().cpUserId = cpUserId;
            CNHBridConfig.getInstance().cpUserName = cpUserName;
            CNHBridConfig.getInstance().appEnv = appEnv;
            CNHBridConfig.getInstance().appId = appId;
            CNHBridConfig.getInstance().appKey = appKey;
            CNHBridConfig.getInstance().appVersion = appVersion;
            CNHBridConfig.getInstance().appName = appName;
            CNHBridConfig.getInstance().appChannel = appChannel;
            CNHBridConfig.getInstance().sdkVersion = sdkVersion;
            CNHBridConfig.getInstance().pdaCode = pdaCode;
            CNHBridConfig.getInstance().opTerminal = opTerminal;
            CNHBridConfig.getInstance().deviceMac = deviceMac;
            CNHBridConfig.getInstance().pdaCode = pdaCode;
            CNHBridConfig.getInstance().pdaCode = pdaCode;
            CNHBridConfig.getInstance().isDebug = isDebug;

            return CNHBridConfig.getInstance();
        }

    }

}
