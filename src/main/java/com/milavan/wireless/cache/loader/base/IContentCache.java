/*
 * Generic cache that stores and fetches content of type T by path.
 */
package com.milavan.wireless.cache.loader.base;

/**
 * 用于获取缓存对象的泛型接口
 */
public interface IContentCache<T> {
   public T get(String path);
   public boolean save(String path,T content);
}
