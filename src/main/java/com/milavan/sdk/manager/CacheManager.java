/*
 * Eagerly created singleton holding the content loader for the cache directory that
 * RouterPresenter supplies.
 */
package com.milavan.sdk.manager;

import android.content.Context;

import com.milavan.sdk.common.weex.cache.ContentLoader;
import com.milavan.sdk.router.RouterPresenter;

public class CacheManager {
    private static CacheManager manager = new CacheManager();
    private ContentLoader loader = null;

    private CacheManager() {
    }

    /**
     * Must run before getLoader is useful, since until then it returns null. Debug mode turns
     * caching off.
     */
    public void init(Context context, boolean isDebug) {
        loader = new ContentLoader(context, RouterPresenter.getWeexCacheDir(context));
        loader.setCacheable(!isDebug);
    }

    public ContentLoader getLoader() {
        return loader;
    }

    public static CacheManager getInstance() {
        return manager;
    }
}
