// Stand-in for the Weex SDK's engine set-up options (adapters handed to WXSDKEngine.initialize).
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.adapter.IWXUserTrackAdapter;

public class InitConfig {
    private IWXImgLoaderAdapter imgAdapter;
    private IWXHttpAdapter httpAdapter;
    private IWXUserTrackAdapter utAdapter;
    private IWXJSExceptionAdapter jsExceptionAdapter;
    private Object debugAdapter;
    private Object drawableLoader;
    private Object webSocketAdapterFactory;
    private Object apmGenerater;
    private String framework;

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public IWXHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public IWXUserTrackAdapter getUtAdapter() {
        return utAdapter;
    }

    public IWXJSExceptionAdapter getJSExceptionAdapter() {
        return jsExceptionAdapter;
    }

    public String getFramework() {
        return framework;
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        public Builder setUtAdapter(IWXUserTrackAdapter adapter) {
            config.utAdapter = adapter;
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
            config.jsExceptionAdapter = adapter;
            return this;
        }

        public Builder setDebugAdapter(Object adapter) {
            config.debugAdapter = adapter;
            return this;
        }

        public Builder setDrawableLoader(Object loader) {
            config.drawableLoader = loader;
            return this;
        }

        public Builder setWebSocketAdapterFactory(Object factory) {
            config.webSocketAdapterFactory = factory;
            return this;
        }

        public Builder setApmGenerater(Object generator) {
            config.apmGenerater = generator;
            return this;
        }

        public Builder setFramework(String framework) {
            config.framework = framework;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
