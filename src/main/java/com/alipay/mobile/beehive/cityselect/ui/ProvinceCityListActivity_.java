package com.alipay.mobile.beehive.cityselect.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beecitypicker.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-style subclass of the list screen: sets its layout, binds the views into the parent's
 * fields and then runs the parent's afterViews.
 */
public final class ProvinceCityListActivity_ extends ProvinceCityListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        setContentView(R.layout.activity_province_city_list);
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public View findViewById(int id)
    {
        return super.<View>findViewById(id);
    }

    public void onViewChanged(HasViews hasviews)
    {
        titleBar = (AUTitleBar)hasviews.findViewById(R.id.city_list_title_bar);
        locateHeader = (TextView)hasviews.findViewById(R.id.city_list_locate_header);
        listView = (ListView)hasviews.findViewById(R.id.city_list);
        afterViews();
    }
}
