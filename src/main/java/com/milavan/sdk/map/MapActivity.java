package com.milavan.sdk.map;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.milavan.sdk.multi.operate.R;

/**
 * A screen with a map (order_map_view) under a page container (wx_container); subclasses draw on
 * mAMap. The map view follows the activity's lifecycle.
 */
public class MapActivity extends AppCompatActivity {
    protected MapView mMapView;
    protected AMap mAMap;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_order_map);
        mMapView = (MapView) findViewById(R.id.order_map_view);
        mMapView.onCreate(bundle);
        mAMap = mMapView.getMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
