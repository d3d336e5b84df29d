/*
 * Starts the POI picker: on a fresh start it builds PoiSelectParams from the intent extras and
 * adds one fragment to poiselect_fragment_container, a search fragment when mode is
 * "searchLocation" and a list fragment otherwise. On the first resume it logs the JS API launch
 * time, and when finishing it clears the service's listener. On back it reports a cancel to an
 * OnMapPoiSelectedListener unless a search fragment is open over the list.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.api.log.MapLoggerFactory;
import com.alipay.mobile.beehive.poiselect.api.OnMapPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiSelectParams;
import com.alipay.mobile.beehive.poiselect.service.PoiSelectService;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.beelocationpicker.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.util.List;

public class PoiSelectActivity extends BaseFragmentActivity {

    public static final String KEY_POI_PARAMS = "poi_params";

    /**
     * Set on the first onResume so the launch time is logged at most once per instance.
     */
    private boolean mResumed;

    /**
     * Assigned only in onCreate when there is no saved state, so it stays null in an activity
     * recreated from saved state.
     */
    private PoiSelectParams mParams;

    private boolean mSearchLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // earlier fragment and adding another would create a duplicate.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            PoiSelectParams params;
            if (intent != null && intent.getExtras() != null) {
                params = new PoiSelectParams(intent.getExtras());
            } else {
                params = new PoiSelectParams();
            }
            mParams = params;
            mSearchLocation = "searchLocation".equals(params.mode);
            if (mSearchLocation) {
                PoiSearchFragment fragment = new PoiSearchFragment_();
                // The search fragment receives individual keys rather than the parcelled params,
                // and an empty appKey is replaced by a fixed default string.
                Bundle searchBundle = new Bundle();
                searchBundle.putString("appId", params.appId);
                searchBundle.putDouble("longitude", params.longitude);
                searchBundle.putDouble("latitude", params.latitude);
                searchBundle.putString("appKey", TextUtils.isEmpty(params.appKey) ? "android-sendPosition-poiSearch" : params.appKey);
                searchBundle.putString("city", params.city);
                searchBundle.putString("searchHint", params.searchHint);
                searchBundle.putString("mode", params.mode);
                searchBundle.putBoolean("showPoiDistance", params.showPoiDistance);
                fragment.setArguments(searchBundle);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.poiselect_fragment_container, fragment, "poi_search")
                        .commitAllowingStateLoss();
            } else {
                PoiListFragment fragment = new PoiListFragment_();
                Bundle listBundle = new Bundle();
                listBundle.putParcelable(KEY_POI_PARAMS, params);
                fragment.setArguments(listBundle);
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.poiselect_fragment_container, fragment, "poi_list")
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!mResumed){
            mResumed = true;
            // Logs only when a tag is set and a positive start time was passed; for example, a
            // start of 1000 and a resume at 1350 records 350, in the units of
            // System.currentTimeMillis.
            if(mParams != null && !TextUtils.isEmpty(mParams.jsApiTag) && mParams.jsApiStartTime > 0){
                long resumeTime = System.currentTimeMillis();
                MapLoggerFactory.getPerformanceLogger().logJsApiLaunchTime(this, mParams.appId, mParams.jsApiTag, resumeTime - mParams.jsApiStartTime);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PoiSelectService poiSelectService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(PoiSelectService.class.getName());
        // Clears the listener so it is not kept after the picker closes; a picker that is only
        // recreated, as on rotation, keeps it.
        if (isFinishing()) {
            poiSelectService.setPoilistener(null);
        }
    }

    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            // In search mode back always counts as a cancel; in list mode any PoiSearchFragment in
            // the manager means back only leaves the search, so no cancel is sent; a null fragment
            // list sends no cancel at all.
            boolean isCancel = true;
            if (!mSearchLocation) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof PoiSearchFragment) {
                        isCancel = false;
                    }
                }
            }
            if (isCancel) {
                PoiSelectService service = MicroServiceUtil.getMicroService(PoiSelectService.class);
                OnPoiSelectedListener listener = service.getPoiSelectListener();
                // Only a listener of type OnMapPoiSelectedListener is told; a plain
                // OnPoiSelectedListener gets no callback.
                if (listener instanceof OnMapPoiSelectedListener) {
                    ((OnMapPoiSelectedListener) listener).onPoiSelectCancel();
                }
            }
        }
        // Default back handling runs in every case, after any cancel callback.
        super.onBackPressed();
    }
}
