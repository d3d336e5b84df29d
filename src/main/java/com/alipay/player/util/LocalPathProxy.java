/*
 * Keeps one process-wide offline cache path and total cache size in a lazily created singleton.
 * The setters and getters just store and return the values. The path stays null and the size 0
 * until they are set.
 */
package com.alipay.player.util;

public class LocalPathProxy {

    /** 离线缓存路径*/
    private String mLocalStoragePath;
    /** 离线缓存总大小*/
    private long mLocalStorageSize;

    public static LocalPathProxy getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 设置本地存储路径
     * @param path 绝对路径
     */
    public void setLocalStoragePath(String path) {
        mLocalStoragePath = path;
    }

    /**
     * 获取本地存储路径
     * @return 绝对路径
     */
    public String getLocalStoragePath() {
        return mLocalStoragePath;
    }

    /**
     * 设置本地存储缓存大小
     * @param size 大小
     */
    public void setLocalStorageSize(long size) {
        mLocalStorageSize = size;
    }

    /**
     * 获取本地存储缓存大小
     * @return 大小
     */
    public long getLocalStorageSize() {
        return mLocalStorageSize;
    }

    private LocalPathProxy() {
    };

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates the instance exactly once.
     */
    private static final class InstanceHolder {
        private static final LocalPathProxy instance = new LocalPathProxy();
    }

}
