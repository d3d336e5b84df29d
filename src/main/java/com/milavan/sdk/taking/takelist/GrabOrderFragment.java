/*
 * Provides the grab-order tab as a fragment that only inflates its fixed layout, with no data
 * binding or listeners.
 */
package com.milavan.sdk.taking.takelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;

public class GrabOrderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_grab_order, container, false);
        return contentView;
    }
}
