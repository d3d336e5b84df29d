/*
 * Applies the same pattern as the list fragment to PoiSearchFragment. Its own notifier is
 * registered during onCreate and fires after onViewCreated to bind the search bar, the
 * empty-result text and the result list from the root kept by onCreateView. finishRefresh,
 * doSearch and updateList are queued on UiThreadExecutor with no delay. Each is skipped without
 * error if, when it runs, there is no activity, the activity is finishing or the fragment is
 * detached.
 */
package com.alipay.mobile.beehive.poiselect.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.beelocationpicker.R;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PoiSearchFragment_ extends PoiSearchFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PoiSearchFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The registration made by init_ goes to onViewChangedNotifier_ because it is the current
        // notifier at this point; the previous notifier is restored afterwards.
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
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        // Falls back to inflating fragment_poi_search, unattached, only when the parent supplies
        // no view.
        if(contentView_ == null)
            contentView_ = layoutinflater.inflate(R.layout.fragment_poi_search, viewgroup, false);
        return contentView_;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Called by the notifier after onViewCreated; before that these three fields are unset, and a
     * missing id leaves its field null.
     */
    public void onViewChanged(HasViews hasviews)
    {
        searchBar = (AUSearchBar)hasviews.findViewById(R.id.search_bar);
        emptyView = (AUTextView)hasviews.findViewById(R.id.search_no_result);
        listView = (AUListView)hasviews.findViewById(R.id.search_result_list);
    }

    public void finishRefresh()
    {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run()
            {
                if(getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                else
                    PoiSearchFragment_.super.finishRefresh();
            }
        }, 0L);
    }

    public void doSearch(final String word)
    {
        // The word is captured at call time; if the activity is gone or the fragment is detached
        // when the task runs, no search is started.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                if(getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                else
                    PoiSearchFragment_.super.doSearch(word);
            }
        }, 0L);
    }

    public void updateList(final List<PoiItem> poiList, final boolean shouldAdd)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                if(getActivity() == null || getActivity().isFinishing() || isDetached())
                    return;
                else
                    PoiSearchFragment_.super.updateList(poiList, shouldAdd);
            }
        }, 0L);
    }
}
