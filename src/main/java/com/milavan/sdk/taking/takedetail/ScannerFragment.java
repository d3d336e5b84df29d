package com.milavan.sdk.taking.takedetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.wireless.zbar.ZBarScannerView;

/**
 * Camera preview of the waybill scanner; decoded codes go to the hosting activity when it is a
 * ZBarScannerView.ResultHandler, and torch() switches the flash.
 */
public class ScannerFragment extends Fragment {
    private ZBarScannerView mScannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScannerView = new ZBarScannerView(getActivity());
        return mScannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof ZBarScannerView.ResultHandler) {
            mScannerView.setResultHandler((ZBarScannerView.ResultHandler) getActivity());
        }
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    public void torch(boolean on) {
        if (mScannerView != null) {
            mScannerView.setFlash(on);
        }
    }
}
