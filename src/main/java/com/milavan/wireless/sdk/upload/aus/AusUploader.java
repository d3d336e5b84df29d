/*
 * Wraps the uploader library behind one shared instance. init writes the context, environment,
 * tenant key, logging settings and dependency into the library's global state, and upload and
 * cancelUpload then hand tasks to UploaderCreator.get(). Each upload wraps the caller's listener
 * in TaskListenerProxy.
 */
package com.milavan.wireless.sdk.upload.aus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.milavan.wireless.sdk.upload.aus.wrapper.ICNTaskListener;
import com.milavan.wireless.sdk.upload.aus.wrapper.ICNUploadTask;
import com.milavan.wireless.sdk.upload.aus.wrapper.TaskListenerProxy;
import com.uploader.export.UploaderCreator;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.uploader.portal.UploaderLogImpl;

public class AusUploader {
    private static final String TAG = "AusUploader";
    private static AusUploader instance;
    /**
     * Bound to the main looper and passed with every upload as the handler for listener callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static AusUploader getInstance() {
        if (instance == null) {
            synchronized (AusUploader.class) {
                // The second null check, inside the lock, stops two threads that both saw null
                // from each building an instance.
                if (instance == null) {
                    instance = new AusUploader();
                }
            }
        }
        return instance;
    }

    private AusUploader() {
    }

    public void init(Context context, String tenantKey, EnvMode envMode) {
        UploaderGlobal.setContext(context);
        UploaderLogImpl uploaderLog = new UploaderLogImpl();
        UploaderEnvironmentImpl2 uploaderEnvironment = new UploaderEnvironmentImpl2(context);
        // online maps to index 0 with logging left at its default. prepare maps to 1. daily, or
        // any other value including null, maps to 2. Both prepare and daily also call enable(2),
        // and the same index keys the tenant key.
        if (envMode == EnvMode.online) {
            uploaderEnvironment.setEnvironment(0);
            UploaderGlobal.putElement(0, tenantKey);
            uploaderLog.setEnableTLog(false);
        } else if (envMode == EnvMode.prepare) {
            uploaderEnvironment.setEnvironment(1);
            UploaderGlobal.putElement(1, tenantKey);
            uploaderLog.setEnableTLog(false);
            uploaderLog.enable(2);
        } else {
            uploaderEnvironment.setEnvironment(2);
            UploaderGlobal.putElement(2, tenantKey);
            uploaderLog.setEnableTLog(false);
            uploaderLog.enable(2);
        }
        UploaderGlobal.putDependency(new UploaderDependencyImpl(context, uploaderEnvironment));
    }

    /**
     * A new proxy is made per call, and the library's boolean result is returned unchanged.
     */
    public boolean upload(ICNUploadTask task, ICNTaskListener listener) {
        return UploaderCreator.get().uploadAsync(task, TaskListenerProxy.proxy(listener), this.mHandler);
    }

    public boolean cancelUpload(ICNUploadTask task) {
        return UploaderCreator.get().cancelAsync(task);
    }
}
