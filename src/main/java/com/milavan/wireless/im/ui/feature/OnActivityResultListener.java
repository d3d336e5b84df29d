package com.milavan.wireless.im.ui.feature;

import android.content.Intent;

/**
 * Receives the result of the screen a feature item started, by its id as request code.
 */
public interface OnActivityResultListener {

    void onActivityResult(int resultCode, FeatureContext context, Intent data);
}
