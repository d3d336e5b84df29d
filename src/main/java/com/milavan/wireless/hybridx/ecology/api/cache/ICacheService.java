package com.milavan.wireless.hybridx.ecology.api.cache;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

/**
 * The cacheId and mode strings are passed through from the page as given, possibly null.
 */
public interface ICacheService extends IProvider {

    /**
     * 获取缓存
     * @param cacheId 缓存Id
     * @param mode 缓存模式
     * @return 缓存内容
     */
    JSONObject getCache(String cacheId, String mode);

    /**
     * 保存缓存
     * @param cacheId 缓存Id
     * @param mode 缓存模式
     * @param cacheData 缓存内容
     * @return 缓存是否成功
     */
    boolean saveCache(String cacheId, String mode, JSONObject cacheData);

    /**
     * 清除缓存
     * @param cacheId 缓存Id
     * @param mode 缓存模式
     * @return 清除缓存是否成功
     */
    boolean clearCache(String cacheId, String mode);

}
