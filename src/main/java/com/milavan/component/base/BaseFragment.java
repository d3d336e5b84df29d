/*
 * Adds to a support-library Fragment an Activity reference that callers set and read through the
 * accessor pair.
 */
package com.milavan.component.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public Activity getAttachActivity() {
        return attachActivity;
    }

    public void setAttachActivity(Activity attachActivity) {
        this.attachActivity = attachActivity;
    }

    private Activity attachActivity;
}
