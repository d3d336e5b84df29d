/*
 * Creates the OssCredentialUploadModule for the IM layer, starting its credential fetch before
 * returning it.
 */
package com.milavan.sdk.msg;

import android.content.Context;

import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.module.upload.FileUploadModuleCreator;
import com.milavan.wireless.im.module.upload.IFileUploadModule;

public class UploadModule extends FileUploadModuleCreator {

    private final Context context;
    private final EnvType envTypeParam;

    public UploadModule(Context context, EnvType envTypeParam) {
        this.context = context;
        this.envTypeParam = envTypeParam;
    }

    @Override
    protected IFileUploadModule create() {

        // Passes the stored context and environment through unchanged.
        OssCredentialUploadModule uploadModule =  new OssCredentialUploadModule(context, envTypeParam);

        // Fire and forget
        try {
            // Null configuration is accepted because initialize never reads the map; any throwable
            // is swallowed, so creation always returns the module.
            uploadModule.initialize(null);
        } catch (Throwable t) {
            // Do nothing
        }

        return uploadModule;
    }
}
