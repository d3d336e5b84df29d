/*
 * Runs a keyword search for points of interest, with paged results and a per-user search history.
 * onCreate reads the arguments and config flags, and may resolve the overseas flag and city by
 * reverse geocoding in the background. onActivityCreated then wires the search bar, the list and
 * the first data load, in that order. Typed or submitted text reaches doSearch, which sends a
 * SearchPoiRequest through the SDK proxy or GeocodeService; results arrive in updateList, and
 * scrolling to the end pages on with loadMoreData while canRefresh and hasMore allow it. The
 * history array is shared between the main thread and background tasks under the fragment's
 * monitor and is stored in SharedPreferences.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.poi.api.search.BeehivePoiSearchProxy;
import com.alipay.mobile.beehive.poiselect.adapter.PoiListAdapter;
import com.alipay.mobile.beehive.poiselect.api.OnPoiSelectedListener;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.beehive.poiselect.util.Constants;
import com.alipay.mobile.beehive.poiselect.util.PoiConfigUtils;
import com.alipay.mobile.beehive.poiselect.util.PoiMdapUtil;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.beelocationpicker.R;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.map.exception.GeocodeException;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is its own scroll and item-click listener, so paging and selection are handled by
 * onScrollStateChanged and onItemClick below.
 */
public class PoiSearchFragment extends BasePoiFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private LinearLayout searchHistoryContent;
    private FlowLayout searchHistoryFlow;
    private SharedPreferences searchHistoryPreferences;
    private JSONArray searchHistoryArray;
    private LinearLayout searchHistoryHeader;
    /**
     * Estimated number of characters that fit on one history row; it stays 1 unless initListData
     * computes it from the screen width.
     */
    private int searchHistoryMaxCharactersOneLine = 1;
    private static final String KEY_SEARCH_HISTORY = "search_history";

    /**
     * Set by the first edit of the search field; once true, updateSearchHistoryFlow no longer
     * shows the history chips.
     */
    private boolean mSearchInputTextChanged;
    
    /**
     * The last keyword actually sent; searches are skipped when the trimmed input equals it, which
     * stops the same query from going out twice.
     */
    private String query;
    private String mode;

    AUTextView emptyView;
    private View footer;
    AUListView listView;
    AUSearchBar searchBar;

    /**
     * Backing rows for the list; updateList clears or appends to this same list object that was
     * handed to the adapter.
     */
    private List<PoiItem> items = new ArrayList<PoiItem>();
    /**
     * True only while the last response reported a further page within the 100-item cap;
     * resetState clears it for each new search.
     */
    private boolean hasMore;
    private PoiListAdapter adapter;

    // Loading handle
    private static final String TAG = "poiselect_PoiSearchFragment";
    private HandlerThread mRpcThread;
    private Handler mHandler;

    private String appId;
    private boolean mInvalidLatLng;
    private double latitude;
    private double longitude;
    private String appKey;
    private String city;
    private String searchHint;
    private boolean showPoiDistance;
    /**
     * Page index for the next loadMoreData call; it is advanced only when a response sets hasMore.
     */
    private int nextPage;
    /**
     * Gate against overlapping loads: it is cleared when a search or page load starts and set
     * again in finishRefresh or a result callback.
     */
    private boolean canRefresh = false;
    /**
     * When true, the request always carries the coordinates, even if a city is known (see
     * addLatLngByCity).
     */
    private boolean hasCustomLatlng;
    /**
     * Bound to the main looper, so the debounced rpcTask and the delayed keyboard popup run on the
     * UI thread; onDestroy drops any pending posts.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Remote config flag, on by default: when true, edits trigger a debounced search; when false,
     * only the IME action or the search button searches.
     */
    private boolean mDoSearchOnTextChanged = true;
    /**
     * Remote config flag, off by default: when true, searches prefer the BeehivePoiSearchProxy
     * path over GeocodeService.
     */
    private boolean mDoPoiSearchBySDK = false;
    /**
     * Sent as setByfoursquare on every request; it is filled from arguments, reverse geocoding or
     * the location callback, whichever sets it last.
     */
    private boolean isOverseas;//是否属于海外
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Without arguments every field keeps its Java default, so latitude and longitude stay 0
        // and are not treated as invalid.
        Bundle bundle = getArguments();
        initHandler();

        if (bundle != null) {
            appId = getArguments().getString("appId", "");
            longitude = getArguments().getDouble("longitude");
            latitude = getArguments().getDouble("latitude");
            // -999999 in either coordinate marks the position as unknown; initListData then starts
            // a location request instead of an initial search.
            mInvalidLatLng = (latitude == -999999 || longitude == -999999);
            if (getArguments().containsKey("isOverseas")) {
                isOverseas = getArguments().getBoolean("isOverseas");
            } else {
                // Runs only when the caller gave no isOverseas value; the result arrives
                // asynchronously, so an early search may still go out with isOverseas false.
                reverse();
            }
            appKey = getArguments().getString("appKey");
            city = getArguments().getString("city");
            if (getArguments().containsKey("hasCustomLatlng")) {
                hasCustomLatlng = getArguments().getBoolean("hasCustomLatlng");
            } else {
                // Default when the caller says nothing: coordinates count as custom exactly when
                // neither is the -999999 sentinel.
                hasCustomLatlng = (longitude != -999999 && latitude != -999999);
            }
            searchHint = getArguments().getString("searchHint");
            mode = getArguments().getString("mode");
            showPoiDistance = bundle.getBoolean("showPoiDistance");
        }

        mDoSearchOnTextChanged = PoiConfigUtils.getConfigBooleanOfJSONObject("poi_search_on_text_change", appId, true);
        mDoPoiSearchBySDK = PoiConfigUtils.getConfigBooleanOfJSONObject("poi_search_by_sdk", appId, false);
        LoggerFactory.getTraceLogger().debug(TAG, "onCreate: longitude=" + longitude + " latitude=" + latitude);
    }

    private void reverse() {
        // Reverse geocoding is a blocking call, so it runs off the main thread; it reads latitude
        // and longitude as they are when the task runs.
        H5Utils.runNotOnMain("URGENT", new Runnable() {
            @Override
            public void run() {
                GeocodeService geocodeService = getGeocodeService();
                if (geocodeService == null) {
                    return;
                }
                try {
                    ReGeocodeResult reGeocodeResult = geocodeService.reverse(new LatLonPoint(latitude, longitude),
                            0, "cdp-sdk-reverse", 4);
                    if (reGeocodeResult == null) {
                        return;
                    }
                    // isOverseas becomes true unless the returned country code equals the literal
                    // compared here; a null result leaves both the flag and the city unchanged.
                    isOverseas = !"156".equals(reGeocodeResult.getCountryCode());
                    // An explicit city argument wins; the geocoded city only fills an empty one.
                    if (TextUtils.isEmpty(city)) {
                        city = reGeocodeResult.getCity();
                    }
                } catch (GeocodeException e) {
                    LoggerFactory.getTraceLogger().error(TAG , "geocodeService reverse error",e);
                }
            }
        });
    }

    /**
     * Must run before onDestroy, which calls quit on mRpcThread and would throw if the thread had
     * never been created.
     */
    private void initHandler() {
        mRpcThread = new HandlerThread("poi_rpc");
        mRpcThread.start();
        mHandler = new Handler(mRpcThread.getLooper());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSearchBar();
        initListView();
        initListData();
    }

    private void initListData() {
        // Two independent steps. First, fetch a location or run an empty-keyword search. Second,
        // in searchLocation mode and unless config hides it, load the saved history.
        final boolean fromSearchLocation = "searchLocation".equals(mode);
        if (mInvalidLatLng) {
            // The location callback only stores coordinates and the overseas flag; it starts no
            // search itself.
            doStartLocation();
        } else {
            if (fromSearchLocation) {
                // An empty keyword lists nearby results straight away; query stays null, so any
                // later non-empty input still counts as new.
                doSearch("");
            }
        }

        boolean hideSearchHistory = TextUtils.equals("1",H5WalletWrapper.getConfig("poi_hide_search_history"));
        if (fromSearchLocation && !hideSearchHistory) {
            DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
            // Treats one character as about 16dp. Example: a 1080px-wide screen at density 3 gives
            // 1080 / 48 = 22 characters per row.
            int pixel = 16;
            int pixels = (int) (pixel * dm.density);
            int width = dm.widthPixels;
            searchHistoryMaxCharactersOneLine = width / pixels;
            H5Utils.runNotOnMain("NORMAL", new Runnable() {
                @Override
                public void run() {
                    try {
                        String uid = LoggerFactory.getLogContext().getUserId();
                        // The preferences file is keyed by both user id and appId, so each user
                        // and app keeps a separate history.
                        searchHistoryPreferences = getActivity().getSharedPreferences("poi_search_" + uid + "_" + appId, Context.MODE_PRIVATE);
                        String data = searchHistoryPreferences.getString(KEY_SEARCH_HISTORY, "[]");

                        // The array is replaced under the fragment's monitor because the main
                        // thread reads and edits it in updateSearchHistoryFlow and
                        // saveCurrentSearchText.
                        synchronized (PoiSearchFragment.this) {
                            searchHistoryArray = JSON.parseArray(data);
                        }
                        if (searchHistoryArray.size() > 0) {
                            // Building views must happen on the main thread, so rendering is
                            // posted back only when there is something to show.
                            H5Utils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    updateSearchHistoryFlow();
                                }
                            });
                        }
                    } catch (Exception exception) {
                        H5Log.e(TAG, exception);
                    }
                }
            });
        }
    }

    private void updateSearchHistoryFlow() {
        // Guards against a late background load: once the user has typed, results are on screen
        // and the history must not reappear.
        if (mSearchInputTextChanged) {
            return;
        }
        Context activity = getActivity();
        if (activity == null) {
            return;
        }
        if (searchHistoryContent.getVisibility() != View.VISIBLE ) {
            searchHistoryContent.setVisibility(View.VISIBLE);
        }
        float density = activity.getResources().getDisplayMetrics().density;
        synchronized (PoiSearchFragment.this) {
            if (searchHistoryArray == null || searchHistoryArray.size() == 0) {
                return;
            }
            // Rebuilds all chips from the array each time, so repeated calls do not duplicate
            // buttons.
            searchHistoryFlow.removeAllViews();
            int verticalPadding = Math.round(8 * density);
            int horizontalPadding = Math.round(16 * density);
            int size = searchHistoryArray.size();
            for (int i = 0; i < size; i++) {
                final String historyText = searchHistoryArray.getString(i);
                TextView historyButton = new TextView(activity);
                historyButton.setSingleLine();
                historyButton.setEllipsize(TextUtils.TruncateAt.END);
                historyButton.setText(historyText);
                historyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                historyButton.setTextColor(0xff333333);
                historyButton.setBackgroundColor(0xfff5f5f5);
                historyButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                historyButton.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
                historyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chip's text is removed here and re-added at the front by
                        // saveCurrentSearchText, which moves it to the top of the history.
                        searchHistoryContent.setVisibility(View.GONE);

                        synchronized (PoiSearchFragment.this) {
                            searchHistoryArray.remove(historyText);
                        }

                        // setText fires afterTextChanged and schedules rpcTask; getKeyWordToSearch
                        // below searches at once and sets query, so the debounced run then finds
                        // the same text and does nothing.
                        searchBar.getSearchEditView().setText(historyText);
                        searchBar.getSearchEditView().setSelection(historyText.length());
                        getKeyWordToSearch();
                        hideKeyboard(getActivity(), searchBar.getSearchEditView());
                        saveCurrentSearchText(historyText);
                    }
                });
                searchHistoryFlow.addView(historyButton);
            }
        }
    }

    private void doStartLocation() {
        LoggerFactory.getTraceLogger().debug(TAG, "doStartLocation()");
        LBSLocationManagerService locationManagerService = MicroServiceUtil.getExtServiceByInterface(LBSLocationManagerService.class);

        // With no location service, no callback ever arrives, and the coordinates stay at the
        // sentinel.
        if (locationManagerService == null) {
            return;
        }

        LBSLocationRequest lbsLocationRequest = new LBSLocationRequest();
        lbsLocationRequest.setNeedAddress(true);
        lbsLocationRequest.setIsHighAccuracy(false);
        lbsLocationRequest.setReGeoLevel(4);
        lbsLocationRequest.setBizType("android-live-poiSearch");

        locationManagerService.locationWithRequest(lbsLocationRequest, new OnLBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation lbsLocation) {
                // The callback may arrive after the screen is closing; touching views then would
                // be pointless, so it exits early.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                LoggerFactory.getTraceLogger().debug(TAG, "onLocationUpdate: location=" + lbsLocation);

                if (lbsLocation != null) {
                    // Only replaces coordinates still at the sentinel, so coordinates given by the
                    // caller are never overwritten by the device fix.
                    if (longitude == -999999 || latitude == -999999) {
                        longitude = lbsLocation.getLongitude();
                        latitude = lbsLocation.getLatitude();
                    }
                    if (lbsLocation.getReGeocodeResult() != null) {
                        isOverseas = !lbsLocation.getReGeocodeResult().isChina();
                    }
                } else {
                    // A null location ends any pending refresh so paging is not left locked with
                    // canRefresh false.
                    finishRefresh();
                }
            }

            @Override
            public void onLocationFailed(int i) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                LoggerFactory.getTraceLogger().debug(TAG, "onLocationFailed: errCode=" + i);
                finishRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUiHandler.removeCallbacksAndMessages(null);
        // Stops the rpc looper so the thread does not outlive the fragment.
        mRpcThread.quit();
    }

    private void initSearchBar() {
        // The hint falls back to a bundled string when the caller supplies none.
        searchBar.getSearchButton().setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(searchHint)) {
            searchBar.getSearchEditView().setHint(searchHint);
        } else {
            searchBar.getSearchEditView().setHint(getString(R.string.poiselect_search_hint_2));
        }
        final AUEditText searchEditView = searchBar.getSearchEditView();
        searchEditView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditView.setFocusable(true);
        searchEditView.setFocusableInTouchMode(true);   
        searchEditView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchedText = searchEditView.getText().toString().trim();
                    // Empty input and a repeat of the current query start no search, but the
                    // keyboard is still hidden and the text still goes to history;
                    // saveCurrentSearchText ignores empty text.
                    if (!StringUtils.isEmpty(searchedText) && !searchedText.equals(query)) {
                        if(searchHistoryContent != null && searchHistoryContent.getVisibility() != View.GONE){
                            searchHistoryContent.setVisibility(View.GONE);
                        }
                        query = searchedText;
                        doSearch(query);
                    }
                    hideKeyboard(getActivity(), searchEditView);
                    saveCurrentSearchText(searchedText);
                    // Returning true consumes the IME search action, so the default editor
                    // handling does not also run.
                    return true;
                }
                return false;
            }
        });

        searchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Set before the config check, so history stays suppressed after typing even when
                // search-on-change is off.
                mSearchInputTextChanged = true;
                if (!mDoSearchOnTextChanged) {
                    return;
                }
                if(searchHistoryContent != null && searchHistoryContent.getVisibility() != View.GONE){
                    searchHistoryContent.setVisibility(View.GONE);
                }
                mUiHandler.removeCallbacks(rpcTask);
                // Debounces typing: each edit cancels the pending search and reschedules it 300 ms
                // later on the main thread, so only the last pause in typing triggers a request.
                mUiHandler.postDelayed(rpcTask, 300);
            }
        });

        //判断是否为地址搜索页面
        if ("searchLocation".equals(mode)) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // In searchLocation mode the keyboard is opened 500 ms later instead of
                    // immediately; other modes open it at once.
                    showKeyboard(getActivity(), searchEditView);
                }
            }, 500);
        } else {
            showKeyboard(getActivity(), searchEditView);
        }
        searchBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from hiding the keyboard or going back, for example with no
                    // activity attached, is swallowed so the click never crashes.
                    hideKeyboard(getActivity(), searchEditView);
                    getActivity().onBackPressed();
                } catch (Exception e) {
                }
            }
        });

        searchBar.getSearchButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKeyWordToSearch();
                hideKeyboard(getActivity(), searchEditView);
                // Passing null makes saveCurrentSearchText read the current field text itself.
                saveCurrentSearchText(null);
            }
        });
    }

    /**
     * Field-held so removeCallbacks can cancel the same instance before each repost in
     * afterTextChanged.
     */
    private Runnable rpcTask = new Runnable() {
        @Override
        public void run() {
            getKeyWordToSearch();
        }
    };

    /**
     * Shared by rpcTask, the search button and history chips: it searches only when the trimmed
     * text is non-empty and differs from query.
     */
    private void getKeyWordToSearch() {
        String searchQuery = searchBar.getSearchEditView().getText().toString().trim();
        if (!StringUtils.isEmpty(searchQuery) && !searchQuery.equals(query)) {
            query = searchQuery;
            doSearch(query);
        }
    }

    private void initListView() {
        // Inflated with the list as parent but not attached, so it takes the list's layout params;
        // addFooterView attaches it.
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_load_more, listView, false);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        listView.setFooterDividersEnabled(false);
        // The footer is added as non-selectable; it counts in getCount, so onScrollStateChanged
        // treats it as the last row.
        listView.addFooterView(footer, null, false);
        footer.setVisibility(View.GONE);

        // The header is also added before setAdapter below, which older Android versions require
        // for header and footer views.
        initListViewHeader();

        adapter = new PoiListAdapter(getActivity(), items, false);
        if ("searchLocation".equals(mode)) {
            adapter.setShowPoiDistance(showPoiDistance);
        }
        listView.setAdapter(adapter);

        if (null != items && !items.isEmpty()) {
            listView.setSelection(0);
        }

        // Enables paging only once the list, footer and adapter all exist.
        canRefresh = true;
    }

    private void initListViewHeader() {
        float density = getActivity().getResources().getDisplayMetrics().density;
        int hgap = Math.round(12 * density);
        int vgap = Math.round(14 * density);
        searchHistoryHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.header_search_history, listView, false);
        searchHistoryContent = (LinearLayout) searchHistoryHeader.findViewById(R.id.search_history_content);
        searchHistoryFlow = (FlowLayout) searchHistoryHeader.findViewById(R.id.search_history_flow);
        // Gaps are 12dp horizontal and 14dp vertical, converted to pixels with the screen density.
        searchHistoryFlow.setLayoutGap(hgap, vgap);
        // Limits the visible chips to two rows; saveCurrentSearchText trims the stored list with
        // its own row estimate.
        searchHistoryFlow.setMaxLines(2);
        
        searchHistoryHeader.findViewById(R.id.search_history_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchHistoryContent.setVisibility(View.GONE);
                // The close button clears the screen and the in-memory array at once, then writes
                // an empty array to storage in the background.
                searchHistoryFlow.removeAllViews();
                
                if (searchHistoryArray != null) {
                    searchHistoryArray.clear();
                }

                H5Utils.runNotOnMain("NORMAL", new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // searchHistoryPreferences is set only by the history load in
                            // initListData; if it is still null, the exception is caught and
                            // logged.
                            SharedPreferences.Editor editor = searchHistoryPreferences.edit();
                            editor.putString(KEY_SEARCH_HISTORY, "[]");
                            editor.commit();
                        } catch (Exception e) {
                            H5Log.e(TAG, e);
                        }
                    }
                });
            }
        });
        // The history starts hidden and becomes visible only through updateSearchHistoryFlow.
        searchHistoryContent.setVisibility(View.GONE);

        listView.addHeaderView(searchHistoryHeader, null, false);
    }

    private void saveCurrentSearchText(String searchedText) {
        // A null array means history was never loaded (wrong mode, hidden by config, or not loaded
        // yet), so nothing is recorded.
        if (searchHistoryArray == null) {
            return;
        }
        if (TextUtils.isEmpty(searchedText)) {
            searchedText = searchBar.getSearchEditView().getText().toString().trim();
        }
        if (TextUtils.isEmpty(searchedText)) {
            return;
        }
        final String searchText = searchedText;
        synchronized (this) {
            if (searchHistoryArray != null && searchHistoryArray.size() > 0) {
                String firstText = searchHistoryArray.getString(0);
                // Repeating the newest entry is a no-op, which avoids a write for the same search.
                if (TextUtils.equals(searchText, firstText)) {
                    return;
                }
            }
            if (searchHistoryArray != null) {
                // Drops every existing copy before inserting at index 0, so each text appears once
                // and the newest comes first.
                searchHistoryArray.removeAll(Arrays.asList(searchText));
                searchHistoryArray.add(0, searchText);
            }
        }

        H5Utils.runNotOnMain("NORMAL", new Runnable() {
            @Override
            public void run() {
                try {
                    int length = 0;
                    int rows = 0;
                    int i = 0;
                    int size = searchHistoryArray.size();
                    // Estimates wrapped rows by summing lengths and resetting once a row exceeds
                    // the limit. With 22 per row and ten-character entries, rows reach 1 at index
                    // 2, 2 at index 5 and 3 at index 8; the loop then stops with i = 9.
                    for (i = 0; i < size && rows <= 2; i++) {
                        String item = searchHistoryArray.getString(i);
                        length += item.length();
                        if (length > searchHistoryMaxCharactersOneLine) {
                            rows++;
                            length = 0;
                        }
                    }

                    List<Object> lines;
                    if (i < searchHistoryArray.size()) {
                        // Keeps the first i entries, including the one that pushed the count past
                        // two rows; the in-memory array itself is not shortened.
                        lines = searchHistoryArray.subList(0, i);
                    } else {
                        lines = searchHistoryArray;
                    }

                    String data = JSON.toJSONString(lines);
                    SharedPreferences.Editor editor = searchHistoryPreferences.edit();
                    editor.putString(KEY_SEARCH_HISTORY, data);
                    editor.commit();
                } catch (Exception e) {
                    H5Log.e(TAG, e);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final boolean fromSearchLocation = "searchLocation".equals(mode);
        PoiItem poi;
        try {
            // With the header present, the list hands over its wrapping adapter, and position
            // counts the header row; a failing cast or lookup just logs and ignores the tap.
            poi = (PoiItem) parent.getAdapter().getItem(position);
        } catch (Exception e) {
            H5Log.e(TAG, e);
            return;
        }

        hideKeyboard(getActivity(), searchBar.getSearchEditView());
        // In default mode the picked item and keyword go back to the list screen by event; other
        // modes report the selection and close the activity.
        if ("default".equals(mode)) {
            PoiListFragment.LoadData data = new PoiListFragment.LoadData();
            data.mSearchItem = poi;
            data.mSearchKeyword = query;
            EventBusManager.getInstance().post(data, "EVENT_POI_LOAD_SEARCH");
            
            getActivity().onBackPressed();
        } else {
            if (fromSearchLocation) {
                saveCurrentSearchText(poi != null ? poi.getTitle() : null);
            }
            OnPoiSelectedListener onPoiSelectedListener = findPoiSelectService().getPoiSelectListener();
            if (null != onPoiSelectedListener && poi != null) {
                onPoiSelectedListener.onPoiSelected(new PoiItemExt(poi, isOverseas));
            }
            
            // Page number is derived from position with 20 rows per page. Example: position 25
            // gives 25 / 20 + 1 = 2.
            PoiMdapUtil.onPoiItemClick(poi, position,  position / 20 + 1 , longitude, latitude);
            
            getActivity().finish(); //activity结束掉
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // Fires only when scrolling has stopped with the last row, the footer, in view;
            // canRefresh is cleared first so further idle events cannot start a second load.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (canRefresh && hasMore) {
                    canRefresh = false;
                    footer.setVisibility(View.VISIBLE);
                    loadMoreData();
                }
            }
        }
    }

    /**
     * Skips when the activity is gone because the footer view may no longer be in use.
     */
    protected void finishRefresh() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        
        LoggerFactory.getTraceLogger().debug(TAG, "finishRefresh()");
        canRefresh = true;
        footer.setVisibility(View.GONE);
    }

    protected void loadMoreData() {
        LoggerFactory.getTraceLogger().debug(TAG, "loadMoreData()");
        canRefresh = false;

        Object microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        LatLonPoint location = new LatLonPoint(latitude, longitude);
        SearchPoiRequest request = new SearchPoiRequest();
        // Builds the same request as doSearch but for nextPage, and routes results to
        // mLoadMoreListener so they are appended.
        request.setByfoursquare(isOverseas);
        request.setKeywords(query);
        request.setPagesize(20);
        request.setPagenum(nextPage);
        addLatLngByCity(location, request);
        PoiMdapUtil.autoTruncateKeywordsForSearchPoi(request);
        if (mDoPoiSearchBySDK || isUsingLbsGeocodeServiceOfInsideMode()) {
            BeehivePoiSearchProxy proxy = RVProxy.get(BeehivePoiSearchProxy.class);
            if(proxy != null) {
                // The SDK path always sends radius -1; if the proxy is absent, it falls through to
                // GeocodeService.
                request.setRadius(-1);
                proxy.searchPOI(((MicroApplicationContext)microApplicationContext).getApplicationContext(), request, mLoadMoreListener);
                return;
            }
        }

        GeocodeService geocodeService = getGeocodeService();
        if(geocodeService == null) {
            // With no service, paging is re-enabled and the footer hidden so the user can retry by
            // scrolling.
            finishRefresh();
            return;
        }

        geocodeService.searchpoi(((MicroApplicationContext) microApplicationContext).getApplicationContext(), appKey, mLoadMoreListener, request);

    }

    private void addLatLngByCity(LatLonPoint location, SearchPoiRequest request) {
        if (!TextUtils.isEmpty(city)) {
            request.setCity(city);
        }
        // Three cases. With no city, the request uses the coordinates. With a city and custom
        // coordinates, it sends both. With only a city, it sends the invalid point so the search
        // is by city name.
        if (TextUtils.isEmpty(city) || hasCustomLatlng) {
            request.setLatlng(location);
        } else {
            request.setLatlng(Constants.INVALID_LATLONPOINT);
        }
    }

    protected void doSearch(String query) {
        LoggerFactory.getTraceLogger().debug(TAG, "doSearch: query=" + query);
        // A new search starts from page 0 and drops hasMore, so a page load still pending cannot
        // pick up the old page number.
        this.canRefresh = false;
        this.resetState();
        this.footer.setVisibility(View.VISIBLE);

        Object microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        LatLonPoint location = new LatLonPoint(this.latitude, this.longitude);
        SearchPoiRequest request = new SearchPoiRequest();
        request.setByfoursquare(isOverseas);
        request.setKeywords(query);
        request.setPagesize(20);
        request.setPagenum(0);
        addLatLngByCity(location, request);
        PoiMdapUtil.autoTruncateKeywordsForSearchPoi(request);
        if (mDoPoiSearchBySDK || isUsingLbsGeocodeServiceOfInsideMode()) {
            BeehivePoiSearchProxy proxy = RVProxy.get(BeehivePoiSearchProxy.class);
            if(proxy != null) {
                request.setRadius(-1);
                proxy.searchPOI(((MicroApplicationContext)microApplicationContext).getApplicationContext(), request, mLoadListener);
                return;
            }
        }

        GeocodeService geocodeService = this.getGeocodeService();
        if (geocodeService == null) {
            return;
        }

        geocodeService.searchpoi(((MicroApplicationContext) microApplicationContext).getApplicationContext(), this.appKey, this.mLoadListener, request);

        // Records the search keyword with PoiMdapUtil after the GeocodeService request is sent.
        PoiMdapUtil.onSearchBtnClick(query);
    }

    private OnPoiSearchListener mLoadMoreListener = new OnPoiSearchListener() {

        @Override
        public void onPoiSearched(List<PoiItem> poiItems, int pageNum, int pageCount) {
            LoggerFactory.getTraceLogger().debug(TAG, "onPoiSearched: pageNum=" + pageNum + " pageCount=" + pageCount);
            canRefresh = true;
            finishRefresh();
            if (null != poiItems) {
                // Another page exists only if pageNum is not the last and the next page stays
                // under 100 items. Example: pageNum 3 of 10 gives 3 < 9 and 4 × 20 = 80 < 100, so
                // nextPage becomes 4; at pageNum 4, 5 × 20 = 100 stops paging.
                hasMore = (pageNum < pageCount - 1 && (pageNum + 1) * 20 < 100);
                if (hasMore) {
                    nextPage = pageNum + 1;
                }
                // Appends to the rows already shown; a null item list changes neither the rows nor
                // hasMore.
                updateList(poiItems, true);
            }
        }
    };

    private OnPoiSearchListener mLoadListener = new OnPoiSearchListener() {
        @Override
        public void onPoiSearched(List<PoiItem> poiItems, int pageNum, int pageCount) {
            LoggerFactory.getTraceLogger().debug(TAG, "onPoiSearched: pageNum=" + pageNum + " pageCount=" + pageCount);
            canRefresh = true;
            finishRefresh();
            if (null != poiItems) {
                // Same page rule as mLoadMoreListener; the only difference is that this result
                // replaces the list instead of appending.
                hasMore = (pageNum < pageCount - 1 && (pageNum + 1) * 20 < 100);
                if (hasMore) {
                    nextPage = pageNum + 1;
                }
                updateList(poiItems, false);
            }
        }
    };

    private void resetState() {
        this.nextPage = 0;
        this.hasMore = false;
    }

    protected void updateList(List<PoiItem> data, boolean isLoadMore) {
        // Results can arrive after the activity has started finishing; the update is then dropped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (null == data) {
            return;
        }

        LoggerFactory.getTraceLogger().debug(TAG, "updateList: append=" + isLoadMore);

        if (!isLoadMore) {
            this.items.clear();
        }
        this.items.addAll(data);
        // The empty view is attached only after the first response, so it does not show before any
        // search has returned.
        this.listView.setEmptyView(emptyView);

        // The adapter gets the query that produced these rows together with the new data.
        this.adapter.setKeyword(this.query);
        this.adapter.notifyDataSetChanged();
    }

    private void showKeyboard(Context context, View view) {
        // Focus is requested first so the soft keyboard has an input target.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard(Context context, View view) {
        // getActivity() can return null once the fragment is detached; the keyboard is then left
        // alone.
        if (context == null) {
            return;
        }
        
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

	@Override
	protected String getSpmID() {
		return "a310.b3490";
	}

	@Override
	protected Object getSpmObject() {
		return this;
	}
}
