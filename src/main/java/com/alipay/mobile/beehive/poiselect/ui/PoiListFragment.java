package com.alipay.mobile.beehive.poiselect.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.apmap.AdapterMapView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.poiselect.adapter.PoiListAdapter;
import com.alipay.mobile.beehive.poiselect.api.OnMapPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.poiselect.api.PoiSelectParams;
import com.alipay.mobile.beehive.poiselect.util.PoiMdapUtil;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.beelocationpicker.R;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's main screen: a map centred on the given or located position, the places near that
 * centre page by page, a header for the located city and one for the current (or searched) place,
 * and a search bar that opens the search screen. A tapped place goes to the picker's listener and
 * the picker closes; with the confirm button on, a tap only chooses and the button sends.
 */
public class PoiListFragment extends BasePoiFragment implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, IEventSubscriber {
    private static final String TAG = "poiselect_PoiListFragment";
    static final String EVENT_LOAD_SEARCH = "EVENT_POI_LOAD_SEARCH";

    /** A place picked on the search screen in default mode, with the keyword that found it. */
    public static class LoadData {
        public PoiItem mSearchItem;
        public String mSearchKeyword;
    }

    AUFrameLayout mLayoutMapContainer;
    AUListView listView;
    AUSearchBar searchBar;
    AUIconView mPrivacyCloseBtn;
    AdapterMapView mMapView;
    AUTitleBar titleBar;
    AUImageView mIVMyLocation;
    LinearLayout mPrivacyBar;

    private PoiSelectParams mParams;
    private final List<PoiItem> mItems = new ArrayList<PoiItem>();
    private PoiListAdapter mAdapter;
    private View mFooter;
    private TextView mCityHeader;
    private TextView mCurrLocationHeader;
    private PoiItem mCityItem;
    private PoiItem mCurrLocation;
    private PoiItem mSelected;
    private double mCenterLat = PoiSelectParams.INVALID;
    private double mCenterLng = PoiSelectParams.INVALID;
    private double mMyLat = PoiSelectParams.INVALID;
    private double mMyLng = PoiSelectParams.INVALID;
    private boolean mOverseas;
    private boolean mCanRefresh;
    private boolean mHasMore;
    private int mNextPage;
    private String mKeyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        PoiSelectParams params = args == null ? null : (PoiSelectParams) args.getParcelable(PoiSelectActivity.KEY_POI_PARAMS);
        mParams = params != null ? params : new PoiSelectParams();
        mKeyword = mParams.keyword;
        EventBusManager.getInstance().register(this, ThreadMode.UI, EVENT_LOAD_SEARCH);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitleAndBars();
        initListView();
        if (mParams.latitude != PoiSelectParams.INVALID && mParams.longitude != PoiSelectParams.INVALID) {
            addOrUpdateCenterMarker(mParams.latitude, mParams.longitude);
            queryNearbyLocationsAndShowFooter(false);
        }
        startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    private void initTitleAndBars() {
        titleBar.setTitleText(TextUtils.isEmpty(mParams.title) ? getString(R.string.poiselect_title) : mParams.title);
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        if (mParams.isShowConfirmSelectBtn) {
            titleBar.getRightButton().setText(TextUtils.isEmpty(mParams.sendBtnText)
                    ? getString(R.string.poiselect_send) : mParams.sendBtnText);
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PoiItem chosen = mSelected != null ? mSelected : mCurrLocation;
                    if (chosen != null) {
                        deliver(chosen, 0);
                    }
                }
            });
        }
        if (mParams.hideSearch) {
            searchBar.setVisibility(View.GONE);
        } else {
            searchBar.getSearchEditView().setFocusable(false);
            searchBar.getSearchEditView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSearch();
                }
            });
        }
        // Only the map picker (default mode) shows the map.
        mLayoutMapContainer.setVisibility("default".equals(mParams.mode) ? View.VISIBLE : View.GONE);
        mIVMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyLat != PoiSelectParams.INVALID) {
                    addOrUpdateCenterMarker(mMyLat, mMyLng);
                    queryNearbyLocationsAndShowFooter(false);
                }
            }
        });
        mPrivacyCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrivacyBar.setVisibility(View.GONE);
            }
        });
    }

    private void initListView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (mParams.showHideLocation) {
            TextView hideLocation = (TextView) inflater.inflate(R.layout.header_poi_row, listView, false);
            hideLocation.setText(R.string.poiselect_hide_location);
            hideLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnPoiSelectedListener listener = findPoiSelectService().getPoiSelectListener();
                    if (listener instanceof OnMapPoiSelectedListener) {
                        ((OnMapPoiSelectedListener) listener).onHideLocationSelected();
                    }
                    getActivity().finish();
                }
            });
            listView.addHeaderView(hideLocation, null, false);
        }
        mCityHeader = (TextView) inflater.inflate(R.layout.header_poi_row, listView, false);
        mCityHeader.setVisibility(View.GONE);
        mCityHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver(mCityItem, 0);
            }
        });
        listView.addHeaderView(mCityHeader, null, false);
        mCurrLocationHeader = (TextView) inflater.inflate(R.layout.header_poi_row, listView, false);
        mCurrLocationHeader.setVisibility(View.GONE);
        mCurrLocationHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver(mCurrLocation, 0);
            }
        });
        listView.addHeaderView(mCurrLocationHeader, null, false);

        mFooter = inflater.inflate(R.layout.footer_load_more, listView, false);
        listView.setFooterDividersEnabled(false);
        listView.addFooterView(mFooter, null, false);
        mFooter.setVisibility(View.GONE);

        mAdapter = new PoiListAdapter(getActivity(), mItems, mParams.isShowConfirmSelectBtn);
        mAdapter.setShowPoiDistance(true);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        mCanRefresh = true;
    }

    /** Locates the device; the fix becomes the centre when the caller gave none. */
    private void startLocation() {
        LBSLocationManagerService locationService = MicroServiceUtil.getExtServiceByInterface(LBSLocationManagerService.class);
        if (locationService == null) {
            return;
        }
        LBSLocationRequest request = new LBSLocationRequest();
        request.setNeedAddress(true);
        request.setReGeoLevel(4);
        request.setBizType(TextUtils.isEmpty(mParams.appKey) ? "android-sendPosition-poiSearch" : mParams.appKey);
        locationService.locationWithRequest(request, new OnLBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation location) {
                if (getActivity() == null || getActivity().isFinishing() || location == null) {
                    finishRefresh();
                    return;
                }
                addOrUpdateMyLocationMarker(location.getLatitude(), location.getLongitude());
                ReGeocodeResult address = location.getReGeocodeResult();
                if (address != null) {
                    mOverseas = !address.isChina();
                    addOrUpdateLocatedCityHeader(address.getCityCode(), address);
                }
                if (mCenterLat == PoiSelectParams.INVALID) {
                    addOrUpdateCenterMarker(location.getLatitude(), location.getLongitude());
                    queryNearbyLocationsAndShowFooter(false);
                }
            }

            @Override
            public void onLocationFailed(int errorCode) {
                LoggerFactory.getTraceLogger().debug(TAG, "onLocationFailed: errCode=" + errorCode);
                finishRefresh();
            }
        });
    }

    private void openSearch() {
        PoiSearchFragment fragment = new PoiSearchFragment_();
        Bundle args = new Bundle();
        args.putString("appId", mParams.appId);
        args.putDouble("latitude", mCenterLat);
        args.putDouble("longitude", mCenterLng);
        args.putBoolean("isOverseas", mOverseas);
        args.putString("appKey", TextUtils.isEmpty(mParams.appKey) ? "android-sendPosition-poiSearch" : mParams.appKey);
        args.putString("city", mParams.city);
        args.putString("searchHint", mParams.searchHint);
        args.putString("mode", mParams.mode);
        fragment.setArguments(args);
        getActivity().getSupportFragmentManager().beginTransaction()
                .hide(this)
                .add(R.id.poiselect_fragment_container, fragment, "poi_search")
                .addToBackStack("poi_search")
                .commitAllowingStateLoss();
    }

    @Override
    public void onEvent(String eventName, Object params) {
        if (!(params instanceof LoadData) || ((LoadData) params).mSearchItem == null) {
            return;
        }
        PoiItem item = ((LoadData) params).mSearchItem;
        addOrUpdateCurrLocationHeader(item);
        LatLonPoint point = item.getLatLonPoint();
        if (point != null) {
            addOrUpdateCenterMarker(point.getLatitude(), point.getLongitude());
            queryNearbyLocationsAndShowFooter(false);
        }
    }

    protected void addOrUpdateCenterMarker(double latitude, double longitude) {
        mCenterLat = latitude;
        mCenterLng = longitude;
        mMapView.moveCamera(new LatLonPoint(latitude, longitude));
    }

    protected void addOrUpdateMyLocationMarker(double latitude, double longitude) {
        mMyLat = latitude;
        mMyLng = longitude;
        mIVMyLocation.setVisibility(View.VISIBLE);
    }

    /** The located city as a choice of its own, shown only when the caller asked for it. */
    protected void addOrUpdateLocatedCityHeader(String cityCode, ReGeocodeResult result) {
        if (!mParams.showLocatedCity || result == null || TextUtils.isEmpty(result.getCity())) {
            return;
        }
        PoiItem city = new PoiItem();
        city.setTitle(result.getCity());
        city.setCityName(result.getCity());
        city.setCityCode(cityCode);
        city.setProvinceName(result.getProvince());
        city.setAdCode(result.getAdcode());
        mCityItem = city;
        mCityHeader.setText(result.getCity());
        mCityHeader.setVisibility(View.VISIBLE);
    }

    protected void addOrUpdateCurrLocationHeader(PoiItem pi) {
        mCurrLocation = pi;
        mCurrLocationHeader.setText(pi.getTitle());
        mCurrLocationHeader.setVisibility(View.VISIBLE);
    }

    protected void getKeyWordToSearch() {
        String keyword = searchBar.getSearchEditView().getText().toString().trim();
        if (!TextUtils.isEmpty(keyword) && !keyword.equals(mKeyword)) {
            mKeyword = keyword;
            queryNearbyLocationsAndShowFooter(false);
        }
    }

    /** Asks for the places near the centre: page 0, or the next page when loading more. */
    protected void queryNearbyLocationsAndShowFooter(final boolean loadMore) {
        if (mCenterLat == PoiSelectParams.INVALID) {
            return;
        }
        mCanRefresh = false;
        mFooter.setVisibility(View.VISIBLE);
        SearchPoiRequest request = new SearchPoiRequest();
        request.setByfoursquare(mOverseas);
        request.setKeywords(mKeyword);
        request.setLatlng(new LatLonPoint(mCenterLat, mCenterLng));
        if (mParams.radius > 0) {
            request.setRadius(mParams.radius);
        }
        request.setPagesize(PAGE_SIZE);
        request.setPagenum(loadMore ? mNextPage : 0);
        PoiMdapUtil.autoTruncateKeywordsForSearchPoi(request);
        GeocodeService geocodeService = getGeocodeService();
        if (geocodeService == null) {
            finishRefresh();
            return;
        }
        geocodeService.searchpoi(getActivity().getApplicationContext(),
                TextUtils.isEmpty(mParams.appKey) ? "android-sendPosition-poiSearch" : mParams.appKey, new OnPoiSearchListener() {
            @Override
            public void onPoiSearched(List<PoiItem> poiItems, int pageNum, int pageCount) {
                finishRefresh();
                if (poiItems == null) {
                    return;
                }
                // Like the search screen: at most MAX_RESULT places, while a later page exists.
                mHasMore = pageNum < pageCount - 1 && (pageNum + 1) * PAGE_SIZE < MAX_RESULT;
                if (mHasMore) {
                    mNextPage = pageNum + 1;
                }
                updateList(poiItems, loadMore);
            }
        }, request);
    }

    protected void finishRefresh() {
        if (getActivity() == null || getActivity().isFinishing() || mFooter == null) {
            return;
        }
        mCanRefresh = true;
        mFooter.setVisibility(View.GONE);
    }

    protected void updateList(List<PoiItem> poiList, boolean shouldAdd) {
        if (getActivity() == null || getActivity().isFinishing() || poiList == null) {
            return;
        }
        if (!shouldAdd) {
            mItems.clear();
            mSelected = null;
            mAdapter.setSelectedPosition(-1);
        }
        mItems.addAll(poiList);
        mAdapter.setKeyword(mKeyword);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof PoiItem)) {
            return;
        }
        PoiItem poi = (PoiItem) item;
        if (mParams.isShowConfirmSelectBtn) {
            mSelected = poi;
            mAdapter.setSelectedPosition(position - listView.getHeaderViewsCount());
            LatLonPoint point = poi.getLatLonPoint();
            if (point != null) {
                mMapView.moveCamera(point);
            }
        } else {
            deliver(poi, position - listView.getHeaderViewsCount());
        }
    }

    private void deliver(PoiItem poi, int index) {
        if (poi == null) {
            return;
        }
        OnPoiSelectedListener listener = findPoiSelectService().getPoiSelectListener();
        if (listener != null) {
            listener.onPoiSelected(new PoiItemExt(poi, mOverseas));
        }
        PoiMdapUtil.onPoiItemClick(poi, index, index / PAGE_SIZE + 1, mCenterLng, mCenterLat);
        getActivity().finish();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && mCanRefresh && mHasMore) {
            queryNearbyLocationsAndShowFooter(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
