package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Stand-in for the mini-app container's call from a page's process into the main process. This
 * app runs in one process, so the handler class named by "remote_handler" is built here and
 * given the call; it must be a {@link RemoteHandler}. An unknown handler answers an empty result.
 */
public class RVRemoteUtils {
    private static final String TAG = "RVRemoteUtils";

    /** The main-process side of a remote call. */
    public interface RemoteHandler {
        void handle(Bundle params, RemoteCallback callback);
    }

    public static void call(Page page, Bundle params, RemoteCallback callback) {
        String handlerName = params == null ? null : params.getString("remote_handler");
        try {
            RemoteHandler handler = (RemoteHandler) Class.forName(handlerName).newInstance();
            handler.handle(params, callback);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
            if (callback != null) {
                callback.callback(new Bundle());
            }
        }
    }
}
