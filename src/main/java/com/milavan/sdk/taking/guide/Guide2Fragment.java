package com.milavan.sdk.taking.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;

/**
 * Second guide page, opened from Guide1Fragment; a tap moves on to the last page, Guide4Fragment.
 */
public class Guide2Fragment extends GuideBaseFragment {

    public static Guide2Fragment newInstance() {
        Guide2Fragment fragment = new Guide2Fragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_fragment_guide_2, container, false);
        root.findViewById(R.id.target).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(Guide4Fragment.newInstance());
            }
        });
        return root;
    }
}
