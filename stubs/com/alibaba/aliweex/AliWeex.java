// Stand-in for the Weex host SDK's entry: keeps the application and the adapters it is set up with.
package com.alibaba.aliweex;

import android.app.Application;

import com.alibaba.aliweex.adapter.IUserModuleAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class AliWeex {
    private static final AliWeex sInstance = new AliWeex();
    private Application application;
    private Config config;

    public static AliWeex getInstance() {
        return sInstance;
    }

    public void initWithConfig(Application application, Config config) {
        this.application = application;
        this.config = config;
    }

    public Application getApplication() {
        return application;
    }

    public IConfigAdapter getConfigAdapter() {
        return config == null ? null : config.configAdapter;
    }

    public IUserModuleAdapter getUserModuleAdapter() {
        return config == null ? null : config.userModuleAdapter;
    }

    public IWXImgLoaderAdapter getImgLoaderAdapter() {
        return config == null ? null : config.imgLoaderAdapter;
    }

    public static class Config {
        IConfigAdapter configAdapter;
        IUserModuleAdapter userModuleAdapter;
        IWXImgLoaderAdapter imgLoaderAdapter;
        Object shareModuleAdapter;
        Object eventModuleAdapter;

        public static class Builder {
            private final Config config = new Config();

            public Builder setConfigAdapter(IConfigAdapter adapter) {
                config.configAdapter = adapter;
                return this;
            }

            public Builder setUserModuleAdapter(IUserModuleAdapter adapter) {
                config.userModuleAdapter = adapter;
                return this;
            }

            public Builder setImgLoaderAdapter(IWXImgLoaderAdapter adapter) {
                config.imgLoaderAdapter = adapter;
                return this;
            }

            public Builder setShareModuleAdapter(Object adapter) {
                config.shareModuleAdapter = adapter;
                return this;
            }

            public Builder setEventModuleAdapter(Object adapter) {
                config.eventModuleAdapter = adapter;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
