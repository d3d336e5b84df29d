/*
 * Receives an activity's request code, result code and returned Intent.
 */
package com.milavan.minisdk;

import android.content.Intent;

public interface LifeCyclePoint {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
