/*
 * First guide page, which steps through two overlays inside one layout and then hands over to
 * Guide2Fragment.
 */
package com.milavan.sdk.taking.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.taking.R;

public class Guide1Fragment extends GuideBaseFragment {

    /**
     * Attaches an empty argument bundle, since this page reads no arguments.
     */
    public static Guide1Fragment newInstance() {
        Guide1Fragment fragment = new Guide1Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments() {
        Bundle args = getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_fragment_guide_1, container, false);
        View target0 = root.findViewById(R.id.target0);
        View target1 = root.findViewById(R.id.target1);

        // Declared final so the click listeners below can capture them.
        final View step0 = root.findViewById(R.id.step_0);
        final View step1 = root.findViewById(R.id.step_1);
        // Tapping the first target swaps the visible step from step_0 to step_1 within this same
        // view, with no fragment transaction.
        target0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step0.setVisibility(View.GONE);
                step1.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the second target moves on by replacing this fragment with Guide2Fragment
        // through the base class.
        target1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(Guide2Fragment.newInstance());
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
