package com.alipay.mobile.map.widget.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.AdapterLocationSource;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.framework.service.OnLocateListener;
import com.alipay.mobile.map.model.LatLonPoint;

/**
 * Base of the map widget views: keeps the context and runs init() once the view is built, so a
 * subclass sets itself up there. onCreateView makes the map, lets the subclass set it up and, when
 * my-location is on, locates the device (the map's location source): a fix becomes mMyLocation
 * and its city mCity, is shown and told to the locate listener; a failure is told too.
 */
public class BaseMapViewImpl extends FrameLayout implements AdapterLocationSource {
    protected Context mContext;
    protected AdapterAMap mAMap;
    protected LBSLocation mMyLocation;
    protected OnLocateListener mOnLocateListener;
    protected String mBizType;
    protected String mCity;
    protected boolean mIsMyLocationEnable = true;

    private OnLBSLocationListener mLocationListener;
    private ProgressDialog mProgressDialog;

    public BaseMapViewImpl(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BaseMapViewImpl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        init();
    }

    protected void init() {
    }

    public void onCreateView(Bundle savedInstanceState) {
        mAMap = new AdapterAMap();
        setUpMap();
        if (mIsMyLocationEnable) {
            activate(null);
        }
    }

    protected void setUpMap() {
    }

    public void setOnLocateListener(OnLocateListener listener) {
        mOnLocateListener = listener;
    }

    @Override
    public void activate(final OnAdapterLocationChangedListener listener) {
        LBSLocationManagerService service = MicroServiceUtil.getExtServiceByInterface(LBSLocationManagerService.class);
        if (service == null) {
            onLocationFail(-1);
            return;
        }
        LBSLocationRequest request = new LBSLocationRequest();
        request.setBizType(mBizType);
        request.setNeedAddress(true);
        mLocationListener = new OnLBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation location) {
                if (location == null) {
                    onLocationFail(-1);
                    return;
                }
                if (listener != null) {
                    Location fix = new Location(mBizType);
                    fix.setLatitude(location.getLatitude());
                    fix.setLongitude(location.getLongitude());
                    listener.onLocationChanged(fix);
                }
                onLocationSuccess(location);
            }

            @Override
            public void onLocationFailed(int errorCode) {
                onLocationFail(errorCode);
            }
        };
        service.locationWithRequest(request, mLocationListener);
    }

    @Override
    public void deactivate() {
        stopLocation();
    }

    protected void stopLocation() {
        LBSLocationManagerService service = MicroServiceUtil.getExtServiceByInterface(LBSLocationManagerService.class);
        if (service != null && mLocationListener != null) {
            service.stopLocation(mLocationListener);
        }
    }

    protected void onLocationSuccess(LBSLocation location) {
        mMyLocation = location;
        if (location.getReGeocodeResult() != null) {
            mCity = location.getReGeocodeResult().getCity();
        }
        showMyPosition();
        if (mOnLocateListener != null) {
            mOnLocateListener.onLocateSuccess(new LatLonPoint(location.getLatitude(), location.getLongitude()));
        }
    }

    protected void onLocationFail(int reason) {
        if (mOnLocateListener != null) {
            mOnLocateListener.onLocateFail();
        }
    }

    protected void showMyPosition() {
    }

    protected void showProgressDialog(String message) {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    protected void dismissProgressDialog() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }
}
