/*
 * A mutable data holder that describes one path as returned by IFileService. HxFileApi copies its
 * six public fields into JSON under the same names, and the no-argument constructor leaves them
 * false, null and zero.
 */
package com.milavan.wireless.hybridx.ecology.api.file.bean;

public class FileInfo {
    /**
     * 文件是否存在
     */
    public boolean exist;

    public boolean isDirectory;

    /**
     * 文件路径
     */
    public String path;

    public long size;

    public long createTime;

    public long lastModifiedTime;


    public FileInfo(){}

    public FileInfo(boolean exist, boolean isDirectory, String path, long size, long createTime, long lastModifiedTime) {
        this.exist = exist;
        this.isDirectory = isDirectory;
        this.path = path;
        this.size = size;
        this.createTime = createTime;
        this.lastModifiedTime = lastModifiedTime;
    }
}
