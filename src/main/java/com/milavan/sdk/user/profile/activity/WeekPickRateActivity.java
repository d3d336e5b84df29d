package com.milavan.sdk.user.profile.activity;

import android.os.Bundle;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.profile.fragment.CpPersonWeekPickRateFragment;

/**
 * Weekly pick rate screen (cp://weekpickdetail, from the person center header): hosts
 * CpPersonWeekPickRateFragment.
 */
public class WeekPickRateActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new CpPersonWeekPickRateFragment()).commit();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_fragment_host_layout;
    }
}
