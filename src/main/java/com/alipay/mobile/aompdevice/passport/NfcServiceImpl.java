package com.alipay.mobile.aompdevice.passport;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;

/**
 * NfcService over the platform's NfcAdapter. A discovered tag comes back to the dispatching
 * activity as a new intent; disabling forgets that activity.
 */
public class NfcServiceImpl implements NfcService {
    private NfcAdapter mAdapter;
    private Activity mDispatchActivity;

    @Override
    public void init(Context context) {
        mAdapter = context == null ? null : NfcAdapter.getDefaultAdapter(context);
    }

    @Override
    public boolean isSupported() {
        return mAdapter != null;
    }

    @Override
    public boolean isEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    @Override
    public void enableForegroundDispatch(Activity activity, String[][] techLists) {
        if (mAdapter == null || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        IntentFilter[] filters = {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
        mAdapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
        mDispatchActivity = activity;
    }

    @Override
    public void disableForegroundDispatch() {
        if (mAdapter == null || mDispatchActivity == null) {
            return;
        }
        try {
            mAdapter.disableForegroundDispatch(mDispatchActivity);
        } catch (IllegalStateException e) {
            // the activity is no longer in the foreground: dispatch has already ended
        }
        mDispatchActivity = null;
    }
}
