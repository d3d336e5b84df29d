/*
 * Supplies the upload module for the engine. On first use it builds an OSSUploadModule from the
 * context, environment and logger given to the constructor, initializes it with the stored
 * parameter map, and reports the outcome to the engine callback.
 */
package com.milavan.wireless.im.module.upload;

import android.content.Context;

import com.milavan.wireless.im.IEngineCallback;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.util.EngineCallbackUtils;

import java.util.Map;

public class FileUploadModuleProxy extends FileUploadModuleCreator {

    private final Map<String, Object> extra;
    private final IEngineCallback engineInitCallback;
    private final EnvType mEnvType;
    private final Context mContext;
    private final L log;

    public FileUploadModuleProxy(Context context, EnvType envType, L logger,
            Map<String, Object> parameters, IEngineCallback engineCallback) {
        this.extra = parameters;
        this.engineInitCallback = engineCallback;
        this.mContext = context;
        this.mEnvType = envType;

        this.log = logger;
    }

    @Override
    protected IFileUploadModule create() {
        OSSUploadModule module = new OSSUploadModule(mContext, mEnvType, log);
        // The module is returned even when initialization fails, and its upload then logs and
        // returns without sending. Because isInit stays false, a later initialize call through
        // this proxy runs again.
        boolean initResult = module.initialize(extra);
        EngineCallbackUtils
                .dispatchCallback(engineInitCallback, initResult, 11000, 11001, "Failed to login the OSS.");
        return module;
    }
}
