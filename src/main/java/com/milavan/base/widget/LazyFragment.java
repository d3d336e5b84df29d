/*
 * Delays the subclass's initData() until the fragment's activity is created and the fragment is
 * visible to the user, and runs it once per view lifetime. isPrepared is set in onActivityCreated,
 * visibility arrives through setUserVisibleHint or is replayed in onStart, and onDestroyView
 * resets both flags so a recreated view loads again.
 */
package com.milavan.base.widget;

import android.os.Bundle;

public abstract class LazyFragment extends BaseFragment {

    /** 是否第一次 */
    private boolean isFirst = true;
    /** 是否ready */
    private boolean isPrepared = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            lazyLoad();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //onStart晚于setUserVisibleHint
        if (getUserVisibleHint()){
            // Replays the visible hint so lazyLoad runs now that isPrepared is true, even if the
            // hint arrived before the activity was created.
            setUserVisibleHint(true);
        }
    }

    /**
     * 延迟加载
     */
    protected void lazyLoad(){
        // Both flags must hold: visible before preparation does nothing, and later visibility
        // changes do not reload.
        if (isFirst && isPrepared){
            isFirst = false;
            initData();
        }
    }

    protected abstract void initData();

    /** 回滚状态 */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetState();
    }

    /**
     * 回滚标志位
     */
    private void resetState(){
        isFirst = true;
        isPrepared = false;
    }


}
