package com.uploader.portal;

import android.content.Context;

/**
 * Stand-in for the file upload service's dependency set: context, environment, log, statistics.
 */
public class UploaderDependencyImpl {
    private final Context context;
    private final UploaderEnvironmentImpl2 environment;

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment) {
        this(context, environment, new UploaderLogImpl(), new UploaderStatisticsImpl());
    }

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment,
                                  UploaderLogImpl log, UploaderStatisticsImpl statistics) {
        this.context = context;
        this.environment = environment;
    }
}
