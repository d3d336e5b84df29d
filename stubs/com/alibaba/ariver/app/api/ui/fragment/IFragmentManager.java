package com.alibaba.ariver.app.api.ui.fragment;

/** Stand-in for the mini-app container's type of the manager of an app's page fragments. */
public interface IFragmentManager {
    /** The support fragment manager the pages are added to. */
    android.support.v4.app.FragmentManager getInnerManager();
}
