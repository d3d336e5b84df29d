package com.alipay.mobile.nebulax.engine.api.extensions.url;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Stand-in for the mini-app engine's extension point asked before a page loads a URL: the load
 * passes, is redirected, waits for a pending answer or is intercepted.
 */
public interface ShouldLoadUrlPoint extends Extension {
    /** Why the URL is loaded: the page's first load, or a navigation inside the page. */
    enum LoadType {
        INIT,
        SHOULD_OVERRIDE_URL_LOADING
    }

    /** The answers of all extensions folded into one: the first that is not a pass, else a pass. */
    ResultResolver<LoadResult> DEFAULT_RESOLVER = new ResultResolver<LoadResult>() {
        @Override
        public LoadResult resolve(List<LoadResult> results) {
            if (results != null) {
                for (LoadResult result : results) {
                    if (result != null && result.type != LoadResult.Type.PASS) {
                        return result;
                    }
                }
            }
            return LoadResult.pass();
        }
    };

    LoadResult shouldLoad(JSONObject config, String url, LoadType loadType);

    class LoadResult {
        public enum Type {
            PASS,
            REDIRECT,
            PENDING,
            INTERCEPT
        }

        public final Type type;
        public final String redirectUrl;
        /** For a pending result: the answer still to come. */
        public final Future<LoadResult> future;

        private LoadResult(Type type, String redirectUrl, Future<LoadResult> future) {
            this.type = type;
            this.redirectUrl = redirectUrl;
            this.future = future;
        }

        public static LoadResult pass() {
            return new LoadResult(Type.PASS, null, null);
        }

        public static LoadResult redirect(String url) {
            return new LoadResult(Type.REDIRECT, url, null);
        }

        public static LoadResult pending(Future<LoadResult> future) {
            return new LoadResult(Type.PENDING, null, future);
        }

        public static LoadResult intercept() {
            return new LoadResult(Type.INTERCEPT, null, null);
        }

        @Override
        public String toString() {
            return "LoadResult{" + type + (redirectUrl == null ? "" : ", " + redirectUrl) + "}";
        }
    }
}
