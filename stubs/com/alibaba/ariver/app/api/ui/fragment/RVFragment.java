package com.alibaba.ariver.app.api.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the mini-app container's fragment that hosts an app; its arguments are the app's
 * start params. The page engine is a host not in this build, so it shows nothing.
 */
public class RVFragment extends Fragment {
}
