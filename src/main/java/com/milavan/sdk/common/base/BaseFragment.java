/*
 * Base fragment giving subclasses shortcuts to the CourierSDK singleton's request queue,
 * preferences, account service and local broadcast registration, plus the host activity's display
 * and toolbar. The host must be a ToolbarActivity: onAttach stores it under that type and
 * getDisplay reads the stored reference, while getToolbar casts getActivity() anew on each call.
 */
package com.milavan.sdk.common.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.milavan.sdk.CourierSDK;
import com.milavan.wireless.common.service.account.IAccountService;

public class BaseFragment extends Fragment {
    private ToolbarActivity mBaseActivity;

    protected final RequestQueue requestQueue() {
        return CourierSDK.instance().requestQueue();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the fragment is attached to an activity that is
        // not a ToolbarActivity.
        mBaseActivity = (ToolbarActivity) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    protected void setTitle(String title) {
        getActivity().setTitle(title);
    }


    protected SharedPreferences preferences() {
        return CourierSDK.instance().preferences();
    }

    public IAccountService accountService() {
        return CourierSDK.instance().accountService();
    }


    protected Display getDisplay() {
        // Reads the reference saved in onAttach, so calling this before attachment fails with a
        // NullPointerException.
        return mBaseActivity.getMDisplay();
    }

    protected void registerLocalReceiver(BroadcastReceiver receiver,
                                         IntentFilter filter) {
        CourierSDK.instance().registerLocalReceiver(receiver, filter);
    }

    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        CourierSDK.instance().unregisterReceiver(receiver);
    }


    public Toolbar getToolbar() {
        return ((ToolbarActivity) getActivity()).getMDisplay().getToolbar();
    }

    public boolean isPresent() {
        // True only while added, not detached, and hosted by an activity that exists and is not
        // finishing.
        return (isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing());
    }


}
