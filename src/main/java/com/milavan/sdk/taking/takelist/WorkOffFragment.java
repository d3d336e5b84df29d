package com.milavan.sdk.taking.takelist;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.taking.R;

/**
 * Off-duty panel that TakingOrderFragment shows in place of the grab list while the courier is
 * offline; refresh() re-shows its notice each time the courier goes off duty.
 */
public class WorkOffFragment extends BaseFragment {
    private TextView mNotice;

    public WorkOffFragment() {
    }

    public WorkOffFragment(Activity activity) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_fragment_work_off, container, false);
        mNotice = (TextView) root.findViewById(R.id.work_off_notice);
        refresh();
        return root;
    }

    public void refresh() {
        if (mNotice != null) {
            mNotice.setText(R.string.cn_work_off_notice);
        }
    }
}
