/*
 * Base fragment with helpers that set the host activity's title and report whether the fragment is
 * attached to a live activity that is not finishing.
 */
package com.milavan.base.widget;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected void setTitle(String title){
        // getActivity() is null while detached, so callers should check isPresent() first.
        getActivity().setTitle(title);
    }

    /**
     * 判断该fragment是否可用
     */
    public boolean isPresent() {
        return isAdded()
                //非detaching
                && !isDetached()
                //activity已获取
                && getActivity() != null
                //activity未在结束中
                && !getActivity().isFinishing();
    }

}
