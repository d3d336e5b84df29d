package com.antfin.cube.cubecore.api;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the native cube render engine's app instance, which makes the app's pages. */
public interface CKApp {
    CKView createPage(Activity activity, String pageName, int width, int height, Bundle createOptions);

    void onDestroy();

    String getAppInstanceId();
}
