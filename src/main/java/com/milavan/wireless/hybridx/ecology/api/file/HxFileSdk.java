/*
 * A singleton façade that forwards file operations to the IFileService provider and gates each
 * call through checkService with the operation's name. When checkService returns false, the method
 * returns its default: null for list and info, and false for remove, mkdir and mkfile. HxFileApi
 * therefore treats these defaults as the outcome of the call.
 */
package com.milavan.wireless.hybridx.ecology.api.file;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfo;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

import java.util.List;

public class HxFileSdk extends HxApiSdk {

    /**
     * Annotated for ARouter to supply the provider registered under this route path, and
     * getService returns this field as it stands.
     */
    @Autowired(name = "/hx_file/file")
    IFileService iFileService;

    private HxFileSdk() {
    }

    /**
     * Holder idiom: the instance is created when InstanceHolder is first initialised, that is on
     * the first getInstance call, and JVM class initialisation creates only one.
     */
    private static class  InstanceHolder {
        static HxFileSdk INSTANCE = new HxFileSdk();
    }

    public static HxFileSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }


    @Override
    public IProvider getService() {
        return iFileService;
    }

    @Override
    public String getServiceName() {
        // The simple class name "IFileService" identifies the provider interface to HxApiSdk.
        return IFileService.class.getSimpleName();
    }

    /**
     * 获取列表
     *
     * @param dir 目录
     */
    public List<FileInfo> list(String dir) throws HeApiException {
        List<FileInfo> result = null;
        // The string names the operation for checkService. Any HeApiException propagates to the
        // caller, while a false return skips the provider and leaves result null.
        if (checkService("list")) {
            result = iFileService.list(dir);
        }
        return result;
    }

    /**
     * 获取文件的基本信息
     *
     * @param file 文件路径
     */
    public FileInfo info(String file) throws HeApiException {
        FileInfo result = null;
        if (checkService("info")) {
            result = iFileService.info(file);
        }
        return result;
    }

    /**
     * 删除本地文件
     *
     * @param file 文件路径
     */
    public boolean remove(String file) throws HeApiException {
        boolean result = false;
        if (checkService("remove")) {
            result = iFileService.remove(file);
        }
        return result;
    }

    /**
     * 创建目录
     *
     * @param dir 目录
     */
    public boolean mkdir(String dir) throws HeApiException {
        boolean result = false;
        if (checkService("mkdir")) {
            result = iFileService.mkdir(dir);
        }
        return result;
    }

    /**
     * 创建文件
     *
     * @param file 文件路径
     */
    public boolean mkfile(String file) throws HeApiException {
        boolean result = false;
        if (checkService("mkfile")) {
            result = iFileService.mkfile(file);
        }
        return result;
    }

}
