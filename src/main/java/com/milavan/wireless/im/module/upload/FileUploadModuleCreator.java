/*
 * Adapts a lazily created IFileUploadModule to the same interface. Each call goes through
 * CacheSupplier.get(), so the first call of any method builds the real module through the
 * subclass's create(), and every later call reuses that module. The methods are final, which
 * leaves create() as the only hook.
 */
package com.milavan.wireless.im.module.upload;

import com.milavan.wireless.im.support.CacheSupplier;

import java.io.InputStream;
import java.util.Map;

public abstract class FileUploadModuleCreator extends CacheSupplier<IFileUploadModule> implements IFileUploadModule {
    @Override
    public final boolean initialize(Map<String, Object> parameters) {
        return get().initialize(parameters);
    }

    @Override
    public final void recycle() {
        get().recycle();
    }

    @Override
    public final void upload(UploadFileInfo uploadFileInfo, IFileUploadListener listener) {
        get().upload(uploadFileInfo, listener);
    }

    @Override
    public final void upload(String filePath, InputStream is, IFileUploadListener listener) {
        get().upload(filePath, is, listener);
    }

    @Override
    public final void cancelUpload(UploadFileInfo fileInfo) {
        get().cancelUpload(fileInfo);
    }
}
