/*
 * Binds one row of a weekly pick-rate list from a PickRate: the week period, grasp count, grasp
 * rate and a marker shown only when the week is reached.
 */
package com.milavan.sdk.user.profile.viewmodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.user.entity.PickRate;

public class PersonWeekPickRateViewHolder extends BaseViewHolder {
    private TextView mTimeTV;
    private TextView mGraspCountTV;
    private TextView mGraspRateTV;
    private View mIsReachedView;

    public PersonWeekPickRateViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only this constructor looks up the four views, so setPickRate needs a holder built this way.
     */
    public PersonWeekPickRateViewHolder(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);
        setupViews();
    }

    private void setupViews() {
        mTimeTV = (TextView) findViewById(R.id.cn_person_week_pick_rate_fragment_item_time);
        mGraspCountTV = (TextView) findViewById(R.id.cn_person_week_pick_rate_fragment_item_number);
        mGraspRateTV = (TextView) findViewById(R.id.cn_person_week_pick_rate_fragment_item_rate);
        mIsReachedView = findViewById(R.id.cn_person_week_pick_rate_fragment_item_is_reached);
    }

    @Override
    public void setObject(Object object) {
        // Only forwards to the base class. Row data is bound through setPickRate.
        super.setObject(object);
    }

    public void setPickRate(PickRate pickRate) {
        mTimeTV.setText(pickRate.getWeekPeriod());
        mGraspRateTV.setText(pickRate.getGraspRate());
        mGraspCountTV.setText(pickRate.getGraspCount());
        // INVISIBLE, unlike GONE, keeps the marker's layout space when the week is not reached.
        mIsReachedView.setVisibility(pickRate.isReached() ? View.VISIBLE : View.INVISIBLE);
    }
}
