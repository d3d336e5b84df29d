/*
 * Binds the header of a weekly pick-rate list, filling this week's grasp rate and grasp count from
 * a PickRate.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.user.entity.PickRate;

public class PersonWeekPickRateHeaderViewHolder extends BaseViewHolder {
    private TextView mGraspRateTV;
    private TextView mGraspCountTV;

    public PersonWeekPickRateHeaderViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only this constructor runs setupViews, so setPickRate needs a holder built this way.
     */
    public PersonWeekPickRateHeaderViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        setupViews();
    }

    private void setupViews() {
        mGraspRateTV = (TextView) findViewById(R.id.cn_thisweek_grasp_rate);
        mGraspCountTV = (TextView) findViewById(R.id.cn_thisweek_grasp_num);
    }

    @Override
    public void setObject(Object object) {
        // Only forwards to the base class. Data is bound through setPickRate.
        super.setObject(object);
    }

    public void setPickRate(PickRate pickRate) {
        mGraspRateTV.setText(pickRate.getGraspRate());
        mGraspCountTV.setText(pickRate.getGraspCount());
    }
}
