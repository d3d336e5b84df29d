package com.alipay.mobile.beehive.cityselect.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beecitypicker.R;
import com.alipay.mobile.beehive.cityselect.data.ProvinceCacheData;
import com.alipay.mobile.beehive.cityselect.model.CityInfo;
import com.alipay.mobile.beehive.cityselect.model.CountryInfo;
import com.alipay.mobile.beehive.cityselect.model.ProvinceInfo;
import com.alipay.mobile.beehive.cityselect.service.CitySelectService;
import com.alipay.mobile.beehive.cityselect.util.CityUtils;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The country/province/city list: countries (or only the provinces of filter_country), then a
 * country's provinces, then a province's cities, from the cached world province data, with the
 * located place as a header unless hide_locate_header is "true". The chosen names go back as
 * location_country / location_province / location_city: to the city select service's callback
 * when started by the service, else as the screen's result.
 */
public class ProvinceCityListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    AUTitleBar titleBar;
    TextView locateHeader;
    ListView listView;

    private List<CountryInfo> mCountries = Collections.emptyList();
    private CountryInfo mCountry;
    private ProvinceInfo mProvince;
    private boolean mFiltered;
    private final List<String> mNames = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    protected void afterViews() {
        Intent intent = getIntent();
        ProvinceCacheData.WorldProvince world = ProvinceCacheData.INSTANCE.getProvinceOfWorld();
        if (world == null) {
            world = ProvinceCacheData.INSTANCE.readProvinceOfWorldFromFile(this, false);
        }
        if (world != null) {
            List<CountryInfo> countries = "false".equals(intent.getStringExtra("use_chinese"))
                    ? world.getEnProvinces() : world.getProvinces();
            mCountries = countries != null ? countries : mCountries;
        }
        String filterCountry = intent.getStringExtra("filter_country");
        if (!TextUtils.isEmpty(filterCountry)) {
            for (CountryInfo country : mCountries) {
                if (filterCountry.equals(country.getCountryName())) {
                    mCountry = country;
                    mFiltered = true;
                }
            }
        }
        final String country = intent.getStringExtra("location_country");
        final String province = intent.getStringExtra("location_province");
        final String city = intent.getStringExtra("location_city");
        String located = !TextUtils.isEmpty(city) ? city : !TextUtils.isEmpty(province) ? province : country;
        if ("true".equals(intent.getStringExtra("hide_locate_header")) || TextUtils.isEmpty(located)) {
            locateHeader.setVisibility(View.GONE);
        } else {
            locateHeader.setText(located);
            locateHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(country, province, city);
                }
            });
        }
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        showLevel();
    }

    private void showLevel() {
        mNames.clear();
        if (mProvince != null) {
            titleBar.setTitleText(mProvince.getProvinceName());
            for (CityInfo city : mProvince.getCitys()) {
                mNames.add(city.getCityName());
            }
        } else if (mCountry != null) {
            titleBar.setTitleText(mCountry.getCountryName());
            for (ProvinceInfo province : mCountry.getProvinces()) {
                mNames.add(province.getProvinceName());
            }
        } else {
            titleBar.setTitleText(getString(R.string.city_select_title));
            for (CountryInfo country : mCountries) {
                mNames.add(country.getCountryName());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mProvince != null) {
            select(mCountry.getCountryName(), mProvince.getProvinceName(), mProvince.getCitys().get(position).getCityName());
        } else if (mCountry != null) {
            ProvinceInfo province = mCountry.getProvinces().get(position);
            if (province.getCitys().isEmpty()) {
                select(mCountry.getCountryName(), province.getProvinceName(), null);
            } else {
                mProvince = province;
                showLevel();
            }
        } else {
            CountryInfo country = mCountries.get(position);
            if (country.getProvinces().isEmpty()) {
                select(country.getCountryName(), null, null);
            } else {
                mCountry = country;
                showLevel();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mProvince != null) {
            mProvince = null;
            showLevel();
        } else if (mCountry != null && !mFiltered) {
            mCountry = null;
            showLevel();
        } else {
            super.onBackPressed();
        }
    }

    private void select(String country, String province, String city) {
        Intent result = new Intent();
        result.putExtra("location_country", country);
        result.putExtra("location_province", province);
        result.putExtra("location_city", city);
        if (getIntent().getBooleanExtra("isFromService", false)) {
            CitySelectService service = CityUtils.findCitySelectService();
            CitySelectService.IProvinceCitySelectCallBack callBack = service == null ? null : service.getProvinceCitySelectCallBack();
            if (callBack != null) {
                callBack.OnProvinceCitySelect(result);
            }
        } else {
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
