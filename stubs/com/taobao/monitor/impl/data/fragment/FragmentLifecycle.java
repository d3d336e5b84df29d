/* Stand-in for the page-performance monitor (APM) framework: the page lifecycle a collector follows for one fragment. */
package com.taobao.monitor.impl.data.fragment;

import android.support.v4.app.Fragment;

public class FragmentLifecycle {
    public interface IFragmentLoadLifeCycle {
        void onFragmentCreated(Fragment fragment);
        void onFragmentStarted(Fragment fragment);
        void onFragmentResumed(Fragment fragment);
        void onFragmentPaused(Fragment fragment);
        void onFragmentStopped(Fragment fragment);
        void onFragmentDestroyed(Fragment fragment);
    }
}
