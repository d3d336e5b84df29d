/* Stand-in for the page-performance monitor (APM) framework: passes fragment lifecycle steps with their times to listeners. */
package com.taobao.monitor.impl.trace;

import android.support.v4.app.Fragment;

public class FragmentLifecycleDispatcher extends AbsDispatcher<FragmentLifecycleDispatcher.IFragmentLifeCycle> {
    public interface IFragmentLifeCycle {
        void onFragment(Fragment fragment, String step, long time);
    }

    private void dispatch(Fragment fragment, String step, long time) {
        for (IFragmentLifeCycle l : listeners) l.onFragment(fragment, step, time);
    }

    public void dispatchFragmentCreated(Fragment fragment, long time) {
        dispatch(fragment, "onFragmentCreated", time);
    }

    public void dispatchFragmentStarted(Fragment fragment, long time) {
        dispatch(fragment, "onFragmentStarted", time);
    }

    public void dispatchFragmentResumed(Fragment fragment, long time) {
        dispatch(fragment, "onFragmentResumed", time);
    }

    public void dispatchFragmentPaused(Fragment fragment, long time) {
        dispatch(fragment, "onFragmentPaused", time);
    }

    public void dispatchFragmentStopped(Fragment fragment, long time) {
        dispatch(fragment, "onFragmentStopped", time);
    }

    public void dispatchFragmentDestroyed(Fragment fragment, long time) {
        dispatch(fragment, "onFragmentDestroyed", time);
    }
}
