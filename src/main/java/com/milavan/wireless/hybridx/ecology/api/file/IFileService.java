/*
 * The provider contract, resolved through ARouter as an IProvider, that does the actual file work
 * for HxFileSdk. It lists a directory, describes one path, and deletes or creates a directory or
 * file, with deletion and creation reporting their outcome as a boolean.
 */
package com.milavan.wireless.hybridx.ecology.api.file;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.file.bean.FileInfo;

import java.util.List;

public interface IFileService extends IProvider {

    /**
     * 获取列表
     * @param dir 目录
     */
    List<FileInfo> list(String dir);

    /**
     * 获取文件的基本信息
     * @param file 文件路径
     */
    FileInfo info(String file);

    /**
     * 删除本地文件
     * @param file 文件路径
     */
    boolean remove(String file);

    /**
     * 创建目录
     * @param dir 目录
     */
    boolean mkdir(String dir);

    /**
     * 创建文件
     * @param file 文件路径
     */
    boolean mkfile(String file);
}
