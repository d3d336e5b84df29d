package com.milavan.phoenix.pop;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Pops the given page: the activity is finished at once, and the page below it comes back.
 */
public class Pop implements PopTarget {

    public Pop(@NonNull Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
