/*
 * Implements IFileService by passing each path operation straight to FileUtil. init does nothing.
 */
package com.milavan.wireless.fileservice;

import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.file.IFileService;
import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfo;

import java.util.List;

public class FileService implements IFileService {
    @Override
    public void init(Context context) {

    }

    @Override
    public List<FileInfo> list(String path) {
        return FileUtil.getFileList(path);
    }

    @Override
    public FileInfo info(String path) {
        return FileUtil.getFileInfo(path);
    }

    @Override
    public boolean mkdir(String path) {
        return FileUtil.mkdirs(path);
    }

    @Override
    public boolean mkfile(String path) {
        return FileUtil.mkfile(path);
    }

    @Override
    public boolean remove(String path) {
        // Checks that the path exists first. True means the path existed when removal was
        // attempted; false means there was nothing to remove.
        if (FileUtil.isExist(path)) {
            FileUtil.delete(path);
            return true;
        }
        return false;
    }
}
