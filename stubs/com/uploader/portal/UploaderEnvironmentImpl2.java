package com.uploader.portal;

import android.content.Context;

/**
 * Stand-in for the file upload service's environment choice (0 online, 1 pre, 2 daily).
 */
public class UploaderEnvironmentImpl2 {
    private final Context context;
    private int environment;

    public UploaderEnvironmentImpl2(Context context) {
        this.context = context;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}
