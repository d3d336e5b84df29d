/*
 * Serves files from a tar archive loaded into shared memory, using an index that maps each path to
 * the entry's position and size in that memory.
 */
package com.alipay.mobile.nebula.base;

import com.alipay.mobile.nebula.util.tar.TarResIndex;

import java.util.concurrent.ConcurrentHashMap;

public class H5SharedPackage {

    private NBSharedMemory sharedContent;
    private ConcurrentHashMap<String,TarResIndex> resMap;

    public H5SharedPackage(NBSharedMemory sharedContent,ConcurrentHashMap<String,TarResIndex> resMap) {
        this.sharedContent = sharedContent;
        this.resMap = resMap;
    }

    public NBSharedMemory getSharedContent() {
        return sharedContent;
    }

    public ConcurrentHashMap<String, TarResIndex> getResMap() {
        return resMap;
    }

    public byte[] getRes(String path) {
        if (resMap == null || sharedContent == null ) {
            return null;
        }
        TarResIndex tarResIndex = resMap.get(path);

        if(tarResIndex == null){
            return null;
        }

        int size = (int) tarResIndex.getSize();
        byte[] data = new byte[size];
        // Copies size bytes starting at the entry's position; for example, position 512 with size
        // 100 reads bytes 512 to 611. A short read, or a range past the end of memory where
        // readBytes returns -1, gives null.
        if (size != sharedContent.readBytes(data, (int) tarResIndex.getPosition(), 0, size)) {
            return null;
        }
        return data;
    }
}
