package com.alipay.mobile.map.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.alipay.mobile.framework.service.OnLocateListener;
import com.alipay.mobile.framework.service.OnSearchListener;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.LatLonPointEx;

/** Stand-in for the map host's map view contract, with its lifecycle, markers, locate and navigation. */
public interface APMapView {
    void onCreateView(Bundle savedInstanceState);

    void onResumeView();

    void onPauseView();

    void onDestroyView();

    void onSaveInstance(Bundle outState);

    void setOnLocateListener(OnLocateListener listener);

    void setOnSearchListener(OnSearchListener listener);

    void showPointEx(LatLonPointEx point, float zoom);

    void moveToLatLng(LatLonPoint point, float zoom);

    void startNavigate(double latitude, double longitude, String destination);

    /** The maps engine is a host: a blank view that draws no map, keeps its listeners and never locates. */
    class Blank extends FrameLayout implements APMapView {
        public Blank(Context context) {
            super(context);
        }

        @Override
        public void onCreateView(Bundle savedInstanceState) {
        }

        @Override
        public void onResumeView() {
        }

        @Override
        public void onPauseView() {
        }

        @Override
        public void onDestroyView() {
        }

        @Override
        public void onSaveInstance(Bundle outState) {
        }

        @Override
        public void setOnLocateListener(OnLocateListener listener) {
        }

        @Override
        public void setOnSearchListener(OnSearchListener listener) {
        }

        @Override
        public void showPointEx(LatLonPointEx point, float zoom) {
        }

        @Override
        public void moveToLatLng(LatLonPoint point, float zoom) {
        }

        @Override
        public void startNavigate(double latitude, double longitude, String destination) {
        }
    }
}
