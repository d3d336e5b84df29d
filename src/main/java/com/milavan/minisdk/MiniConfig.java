/*
 * Holds SDK-wide settings in one lazily created shared instance. The nested Builder collects
 * start-up values, and build() writes them into that same instance rather than a new object, so
 * every getInstance() caller sees them. The user id, cookie and lifecycle point are set separately
 * at runtime; for example, Mini.login sets the user id.
 */
package com.milavan.minisdk;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MiniConfig {

    private Application application;
    private int env;
    private String linkSecretKey;
    private String cnUserId;
    private String ua;
    private String cookies;
    private String alipayZhtAppId;
    private String utdid;
    /**
     * Starts empty, but build() overwrites it with the Builder's list, which is null when
     * setIgnoreAlipayIds was never called on the Builder.
     */
    private List<String> ignoreAlipayIds = new ArrayList<>();
    private static MiniConfig instance;
    /**
     * Held weakly, so this config does not keep the callback alive. It is null until registration,
     * and get() may return null later.
     */
    private WeakReference<LifeCyclePoint> mLifeCyclePoint = null;

    public static MiniConfig getInstance() {
        if (instance == null) {
            instance = new MiniConfig();
        }
        return instance;
    }

    /**
     * Replaces any earlier registration; only the latest point is kept.
     */
    public void regitserLifeCyclePoint(LifeCyclePoint point) {
        mLifeCyclePoint = new WeakReference<LifeCyclePoint>(point);
    }

    public WeakReference<LifeCyclePoint> getLifeCyclePoint() {
        return mLifeCyclePoint;
    }

    public Application getApplication() {
        return application;
    }

    public int getEnv() {
        return env;
    }

    public String getLinkSecretKey() {
        return linkSecretKey;
    }

    /**
     * Set by Mini.login from the nickname. build() never writes it, so it survives a later
     * Builder.build(); the cookie behaves the same way.
     */
    public void setCnUserId(String cnUserId) {
        this.cnUserId = cnUserId;
    }

    public String getCnUserId() {
        return cnUserId;
    }

    public String getUa() {
        return ua;
    }

    public String getCookie() {
        return cookies;
    }
    
    public void setCookie(String cookies) {
        this.cookies = cookies;
    }

    public String getAlipayZhtAppId() {
        return alipayZhtAppId;
    }

    public String getUtdid() {
        return utdid;
    }

    public List<String> getIgnoreAlipayIds() {
        return ignoreAlipayIds;
    }

    public void setIgnoreAlipayIds(List<String> ignoreAlipayIds) {
        this.ignoreAlipayIds = ignoreAlipayIds;
    }

    /**
     * Unset fields keep Java defaults (null, or 0 for env), and build() copies those defaults too.
     */
    public static class Builder {
        private Application application;
        private int env;
        private String linkSecretKey;
        private String ua;
        private String alipayZhtAppId;
        private String utdid;
        private List<String> ignoreAlipayIds;

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setEnv(int env) {
            this.env = env;
            return this;
        }

        public Builder setLinkSecretKey(String linkSecretKey) {
            this.linkSecretKey = linkSecretKey;
            return this;
        }

        public Builder setUa(String ua) {
            this.ua = ua;
            return this;
        }

        public Builder setAlipayZhtAppId(String alipayZhtAppId) {
            this.alipayZhtAppId = alipayZhtAppId;
            return this;
        }

        public Builder setUtdid(String utdid) {
            this.utdid = utdid;
            return this;
        }

        public Builder setIgnoreAlipayIds(List<String> ignoreAlipayIds) {
            this.ignoreAlipayIds = ignoreAlipayIds;
            return this;
        }

        /**
         * Copies every Builder field into the shared instance and overwrites earlier values, even
         * with null or 0. Example: a Builder with only setEnv(2) called yields env 2 and a null
         * application, ua and ignore list.
         */
        public MiniConfig build() {
            MiniConfig cfg = MiniConfig.getInstance();
            cfg.application = application;
            cfg.env = env;
            cfg.linkSecretKey = linkSecretKey;
            cfg.ua = ua;
            cfg.alipayZhtAppId = alipayZhtAppId;
            cfg.utdid = utdid;
            cfg.ignoreAlipayIds = ignoreAlipayIds;
            return cfg;
        }
    }
}
