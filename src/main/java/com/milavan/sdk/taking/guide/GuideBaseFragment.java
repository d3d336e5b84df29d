package com.milavan.sdk.taking.guide;

import android.support.v4.app.Fragment;

/**
 * Base of the beginner guide pages: a page moves on by replacing itself in its container.
 */
public class GuideBaseFragment extends Fragment {

    protected void replaceFragment(Fragment next) {
        android.view.View view = getView();
        int containerId = view != null && view.getParent() instanceof android.view.View
                ? ((android.view.View) view.getParent()).getId() : android.R.id.content;
        getFragmentManager().beginTransaction().replace(containerId, next).commit();
    }
}
