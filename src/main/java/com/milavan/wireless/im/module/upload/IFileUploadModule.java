package com.milavan.wireless.im.module.upload;

import com.milavan.wireless.im.module.ILifeCircle;

import java.io.InputStream;

/**
 * Uploads media files and reports to the listener.
 */
public interface IFileUploadModule extends ILifeCircle {

    void upload(UploadFileInfo uploadFileInfo, IFileUploadListener listener);

    void upload(String filePath, InputStream is, IFileUploadListener listener);

    void cancelUpload(UploadFileInfo fileInfo);
}
