package com.taobao.accs;

/**
 * Stand-in for the push channel SDK's client settings; the tag names the client that
 * ACCSClient.getAccsClient hands out.
 */
public class AccsClientConfig {
    private String appKey;
    private String autoCode;
    private int configEnv;
    private int inappPubKey;
    private int channelPubKey;
    private String inappHost;
    private String channelHost;
    private boolean autoUnit;
    private String tag;

    public String getAppKey() {
        return appKey;
    }

    public int getConfigEnv() {
        return configEnv;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAutoCode(String autoCode) {
            config.autoCode = autoCode;
            return this;
        }

        public Builder setConfigEnv(int env) {
            config.configEnv = env;
            return this;
        }

        public Builder setInappPubKey(int pubKey) {
            config.inappPubKey = pubKey;
            return this;
        }

        public Builder setChannelPubKey(int pubKey) {
            config.channelPubKey = pubKey;
            return this;
        }

        public Builder setInappHost(String host) {
            config.inappHost = host;
            return this;
        }

        public Builder setChannelHost(String host) {
            config.channelHost = host;
            return this;
        }

        public Builder setAutoUnit(boolean autoUnit) {
            config.autoUnit = autoUnit;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public AccsClientConfig build() throws AccsException {
            if (config.appKey == null || config.appKey.length() == 0) {
                throw new AccsException("appkey null");
            }
            if (config.tag == null) {
                config.tag = config.appKey;
            }
            return config;
        }
    }
}
