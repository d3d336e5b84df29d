/*
 * Adds view binding and UI-thread hand-off to PoiListFragment. During onCreate it registers itself
 * with its own OnViewChangedNotifier. After onCreateView stores the root view and onViewCreated
 * runs, that notifier calls onViewChanged, which fills the parent's view fields through
 * findViewById on the stored root. Every other public method reposts the parent's implementation
 * through UiThreadExecutor with no delay. Each such call is dropped when the fragment has no
 * activity, the activity is finishing or the fragment is detached.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.apmap.AdapterMapView;
import com.alipay.mobile.beelocationpicker.R;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PoiListFragment_ extends PoiListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; it stays null until then, and findViewById returns null
     * while it does.
     */
    private View contentView_;
    /**
     * Per-instance notifier that holds this fragment's listener registration and fires
     * onViewChanged once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PoiListFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Makes this instance's notifier the current one, so the registration in init_ lands on it
        // rather than on whichever notifier was active; the previous notifier is put back after
        // super.onCreate, so other components keep theirs.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public View findViewById(int i)
    {
        if(contentView_ == null)
            return null;
        else
            return contentView_.findViewById(i);
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Prefers a view built by the parent; only when that returns null does it inflate
        // fragment_poi_list, with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_poi_list, viewgroup, false);
        return contentView_;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Runs after super.onViewCreated, so the view fields set in onViewChanged are still
        // unassigned while the parent's onViewCreated executes.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // Each lookup goes through findViewById above, so it searches only the stored root; an id
        // absent from the layout leaves its field null.
        mLayoutMapContainer = (AUFrameLayout)hasviews.findViewById(R.id.map_container);
        listView = (AUListView)hasviews.findViewById(R.id.poi_list);
        searchBar = (AUSearchBar)hasviews.findViewById(R.id.search_bar);
        mPrivacyCloseBtn = (AUIconView)hasviews.findViewById(R.id.privacy_close);
        mMapView = (AdapterMapView)hasviews.findViewById(R.id.map_200);
        titleBar = (AUTitleBar)hasviews.findViewById(R.id.title_bar);
        mIVMyLocation = (AUImageView)hasviews.findViewById(R.id.map_my_location);
        mPrivacyBar = (LinearLayout)hasviews.findViewById(R.id.privacy_bar);
    }

    public void finishRefresh()
    {
        // The task is queued with zero delay and checks the fragment's state again when it runs,
        // because by then the activity may have finished or the fragment may have been detached;
        // in that case the parent's finishRefresh is skipped with no error.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                if(PoiListFragment_.this.getActivity() == null || PoiListFragment_.this.getActivity().isFinishing() || isDetached())
                    return;
                else
                    PoiListFragment_.super.finishRefresh();
            }
        }, 0L);
    }

    public void addOrUpdateCenterMarker(final double latitude, final double longitude)
    {
        // The coordinates are captured as final values, so the marker goes to the position passed
        // at call time even though the update runs later.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run()
            {
                if(getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                else
                    PoiListFragment_.super.addOrUpdateCenterMarker(latitude, longitude);
            }
        }, 0L);
    }

    public void queryNearbyLocationsAndShowFooter(final boolean state)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                if(getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                else
                    PoiListFragment_.super.queryNearbyLocationsAndShowFooter(state);
            }
        }, 0L);
    }

    public void getKeyWordToSearch()
    {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run()
            {
                if(getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                else
                    PoiListFragment_.super.getKeyWordToSearch();
            }
        }, 0L);
    }

    public void addOrUpdateLocatedCityHeader(final String cityCode, final ReGeocodeResult regeocodeResult)
    {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run()
            {
                if(getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                else
                    PoiListFragment_.super.addOrUpdateLocatedCityHeader(cityCode, regeocodeResult);
            }
        }, 0L);
    }

    public void updateList(final List<PoiItem> poiList, final boolean shouldAdd)
    {
        // The list and flag reach the parent unchanged when the task runs; only the list reference
        // is captured, so changes the caller makes to that list before then are seen by the
        // parent.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run()
            {
                if(getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                else
                    PoiListFragment_.super.updateList(poiList, shouldAdd);
            }
        }, 0L);
    }

    public void addOrUpdateMyLocationMarker(final double latitude, final double longitude)
    {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run()
            {
                if(getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                else
                    PoiListFragment_.super.addOrUpdateMyLocationMarker(latitude, longitude);
            }
        }, 0L);
    }

    public void addOrUpdateCurrLocationHeader(final PoiItem pi)
    {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run()
            {
                if(getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                else
                    PoiListFragment_.super.addOrUpdateCurrLocationHeader(pi);
            }
        }, 0L);
    }
}
