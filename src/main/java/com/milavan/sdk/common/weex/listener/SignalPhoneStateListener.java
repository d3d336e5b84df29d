/*
 * Keeps the shared CNNetworkState singleton's mobile fields current and broadcasts them. The
 * constructor and each signal callback call getMobileType, which refreshes the mobile-data flag
 * and network type. The callback then stores the signal level and calls sendBroadcast with the
 * saved Context, so receivers get a full snapshot of the singleton after every change.
 */
package com.milavan.sdk.common.weex.listener;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.milavan.sdk.common.weex.model.CNNetWorkType;
import com.milavan.sdk.common.weex.model.CNNetworkState;
import com.milavan.sdk.common.weex.utils.NetWorkTypeUtils;

public class SignalPhoneStateListener extends PhoneStateListener {

    private Context mContext;
    private TelephonyManager mTelephonyManager;
    /**
     * This is the same instance that isNetWorkFine and other writers read, so writes made here are
     * visible to them.
     */
    private CNNetworkState mState = CNNetworkState.getInstance();

    public SignalPhoneStateListener(Context context, TelephonyManager telephonyManager) {
        this.mContext = context;
        this.mTelephonyManager = telephonyManager;
        getMobileType();
    }

    @Override public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        getMobileType();
        // From API 23 the level comes directly from getLevel. Older versions look up getLteLevel
        // by reflection; if that fails or returns a non-Integer, the previous level is kept.
        if (Build.VERSION.SDK_INT >= 23) {
            mState.mMobileLevel = signalStrength.getLevel();
        } else {
            try {
                Object obj = signalStrength.getClass().getMethod("getLteLevel").invoke(signalStrength);
                if (obj instanceof Integer) {
                    mState.mMobileLevel = (int) obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mState.sendBroadcast(mContext);
    }

    private void getMobileType() {
        try {
            mState.isMobileEnable = NetWorkTypeUtils.isMobileEnableReflex(mContext);
            if (mTelephonyManager != null) {
                // A null type leaves the last stored mobile type in place.
                CNNetWorkType type = NetWorkTypeUtils.getMobileType(mTelephonyManager.getNetworkType(), null);
                if (type != null) {
                    mState.mMobileType = type.getValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
