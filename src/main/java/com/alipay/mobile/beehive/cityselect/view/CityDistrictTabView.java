/*
 * A vertical tab that inflates its layout and shows "当前城市：" followed by the home city, hiding
 * itself when no home city is available. The title text is chosen once, at construction.
 * onCityLocationUpdate can make the tab visible when the located city differs from the home city.
 * onCityCardComplete adds a bottom margin under the title.
 */
package com.alipay.mobile.beehive.cityselect.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.beecitypicker.R;
import com.alipay.mobile.beehive.cityselect.util.CityUtils;
import com.alipay.mobile.city.cfg.HomeCityConfig;
import com.alipay.mobile.openplatform.biz.city.HomeCityInfo;

/**
 * 城市/区域选择TAB
 *  	当前城市： XX市
 */
public class CityDistrictTabView extends AULinearLayout {

    private static final String TITLE_PREFIX = "当前城市：";

    protected HomeCityInfo mHomeCityInfo;
    protected AUTextView mTitleView;

    public CityDistrictTabView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_city_district_tab, this, true);
        setOrientation(VERTICAL);
        mHomeCityInfo = CityUtils.getHomeCity();
        // With no home city the view is hidden and mTitleView stays null, so onCityCardComplete
        // then returns false.
        if (mHomeCityInfo == null) {
            setVisibility(GONE);
            return;
        }
        mTitleView = findViewById(R.id.city_tab_title);
        // The bare district name is used only when HomeCityConfig.a.b() is true, districtName is
        // non-empty and isMarketingDistrict is set; every other path shows format().
        if(HomeCityConfig.a.b()){
            if(!TextUtils.isEmpty(mHomeCityInfo.districtName)){
                if(mHomeCityInfo.isMarketingDistrict){
                    mTitleView.setText(TITLE_PREFIX + mHomeCityInfo.districtName);
                }else {
                    mTitleView.setText(TITLE_PREFIX + mHomeCityInfo.format());
                }
            }else {
                mTitleView.setText(TITLE_PREFIX + mHomeCityInfo.format());
            }
        }else {
            mTitleView.setText(TITLE_PREFIX + mHomeCityInfo.format());
        }
    }

    public boolean onCityLocationUpdate(String locationCityCode) {
        if (TextUtils.isEmpty(locationCityCode) || mHomeCityInfo == null) {
            return false;
        }
        // A non-marketing home city whose code equals the located code needs no change, e.g. both
        // "X" gives false; a marketing district goes on even when codes match.
        if (!mHomeCityInfo.isMarketingDistrict && TextUtils.equals(locationCityCode, mHomeCityInfo.code)) {
            return false;
        }
        // Visibility is changed on the main thread, and true is returned before the posted task
        // runs.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        });
        return true;
    }

    public boolean onCityCardComplete(boolean rankEnable) {
        if (mTitleView == null || !rankEnable) {
            return false;
        }
        // Only margin-aware params get the 4dp bottom margin; setLayoutParams is reapplied so the
        // change takes effect, and true is returned either way.
        if (mTitleView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) mTitleView.getLayoutParams()).bottomMargin = DimensionUtil.dip2px(getContext(), 4.0F);
            mTitleView.setLayoutParams(mTitleView.getLayoutParams());
        }
        return true;
    }
}
