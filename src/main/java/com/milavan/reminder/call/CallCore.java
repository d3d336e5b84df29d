package com.milavan.reminder.call;

import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.milavan.reminder.util.DialogUtil;
import com.milavan.reminder.util.Utils;
import com.milavan.reminder.widget.FloatingView;

/**
 * Base of the call handlers the notification listener builds per source package: holds the order
 * card shown over an incoming call and answers or ends the call.
 */
public abstract class CallCore {

    /** Name of the handler for the system telephony (phone-state broadcasts). */
    public static final String SYSTEM_CALL = "system_call";

    protected final Context mContext;
    protected final String mPackage;
    protected FloatingView mFloatingView;
    /** 1 while a call rang on a locked screen, until it is picked up. */
    protected int mStatus;

    protected CallCore(Context context, String pkg) {
        mContext = context;
        mPackage = pkg;
        if (context != null) {
            mFloatingView = new FloatingView(context);
        }
    }

    /**
     * The handler for a package: the system call handler for "system_call"; other packages have
     * none (null).
     */
    public static CallCore createCallCore(Context context, String pkg) {
        if (SYSTEM_CALL.equals(pkg)) {
            return new SystemCallCore(context, pkg);
        }
        return null;
    }

    public String getPackage() {
        return mPackage;
    }

    protected boolean isLocked() {
        if (mContext == null) {
            return false;
        }
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    /**
     * After a call that rang on a locked screen is picked up: asks the user to let the card show
     * over the lock screen, with a way to the app's settings.
     */
    protected void showLockGuide() {
        Utils.doHit("cnreminder_lock_guide", null);
        try {
            DialogUtil.showDialog(mContext, "来电时手机处于锁屏状态，订单卡片无法显示。请在设置中允许锁屏显示。",
                    "去设置", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + mContext.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }, null);
        } catch (Exception e) {
            Log.v(Utils.TAG, "lock guide not shown: " + e.getMessage());
        }
    }

    protected abstract void acceptCall();

    protected abstract void endCall();

    public abstract void onNotificationPosted(Notification notification);

    public abstract void onNotificationRemoved(Notification notification);

    public abstract void onDestroy();
}
