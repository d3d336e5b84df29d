// Stand-in for the DinamicX template engine's per-business settings.
package com.taobao.android.dinamicx;

public class DXEngineConfig {
    private final String bizType;
    private int downgradeType;

    DXEngineConfig(String bizType) {
        this.bizType = bizType;
    }

    public String getBizType() {
        return bizType;
    }

    public int getDowngradeType() {
        return downgradeType;
    }

    public static class Builder {
        private final DXEngineConfig config;

        public Builder(String bizType) {
            config = new DXEngineConfig(bizType);
        }

        public Builder withDowngradeType(int downgradeType) {
            config.downgradeType = downgradeType;
            return this;
        }

        public DXEngineConfig build() {
            return config;
        }
    }
}
