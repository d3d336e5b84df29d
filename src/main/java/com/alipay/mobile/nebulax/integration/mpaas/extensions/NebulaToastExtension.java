/*
 * Shows and hides toast messages for the container, picking the widget by whether the app may
 * currently post notifications. showToast maps the type string to an icon and checks notification
 * permission through reflection. When notifications are allowed it shows a standard toast. When
 * they are blocked it shows an AUToast popup, if the context is an Activity and the config switch
 * is on, and an APSuperToast otherwise. Each widget is kept in its own field, which later calls
 * overwrite and hideToast never clears. hideToast acts on every field that is non-null.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.ariver.app.api.point.view.ToastPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.basic.AUToastPopupWindow;
import com.alipay.mobile.commonui.widget.toast.APSuperToast;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.lang.reflect.Method;

public class NebulaToastExtension implements ToastPoint {

    /**
     * Hold the widgets from the latest showToast call on each path. hideToast acts on all non-null
     * ones, so a toast from an earlier path stays referenced until it is replaced.
     */
    private APSuperToast superToast = null;
    private Toast toast;
    private AUToastPopupWindow popupWindow = null;

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void showToast(Context context, String message, int duration, String type, int xOffset, int yOffset) {
        try {
            int iconId = toastIconFor(type);
            // Blocked path: prefer the AUToast popup, which needs an Activity and the config
            // switch enabled; otherwise build an APSuperToast by hand.
            if (!isNotificationAllowed(context)) {
                RVLogger.d("NebulaToastPoint", "toast not have permission use showSuperToast");
                if (isAUSuperToastEnabled() && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    popupWindow = AUToast.showSuperToast(activity, iconId, message);
                } else {
                    superToast = new APSuperToast(context);
                    superToast.setText(message);
                    superToast.setDuration(duration);
                    superToast.setBackground(APSuperToast.Background.GRAY);
                    superToast.setTextColor(Color.WHITE);
                    // An unknown or null type gives an icon id of 0, so no image is set.
                    if (iconId != 0) {
                        superToast.setImageView(context.getResources().getDrawable(iconId));
                    }
                    // The super toast is always centred and ignores xOffset and yOffset.
                    superToast.setGravity(Gravity.CENTER, 0, 0);
                    superToast.show();
                }
            } else {
                // The allowed path uses LENGTH_LONG whatever duration was passed, and it is the
                // only path that applies the offsets.
                toast = AUToast.makeToast(context, iconId, message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, xOffset, yOffset);
                toast.show();
            }
        } catch (Exception e) {
            // Failures while building or showing are logged and not passed on to the caller.
            RVLogger.e("", e);
        }

    }

    @Override
    public void hideToast() {
        if (superToast != null) {
            // The super toast is hidden by setting its view to GONE rather than by dismissing it.
            superToast.getView().setVisibility(View.GONE);
        }
        if (toast != null) {
            try {
                toast.cancel();
            } catch (Throwable throwable) {
                H5Log.e("NebulaToastPoint", throwable);
            }
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Maps "success", "fail" and "exception" to drawables; any other value, including null,
     * returns 0. TextUtils.equals keeps the comparison null-safe.
     */
    private static int toastIconFor(String type) {
        int iconId = 0;
        if (TextUtils.equals(type, "success")) {
            iconId = R.drawable.h5_toast_ok;
        } else if (TextUtils.equals(type, "fail")) {
            iconId = R.drawable.h5_toast_false;
        } else if (TextUtils.equals(type, "exception")) {
            iconId = R.drawable.h5_toast_exception;
        }
        return iconId;
    }

    /**
     * Due to the notification ban, the user can not see the toast, so we use a optimized toast.
     *
     * @param context the context
     * @return true if toast is allowed.
     */
    private static boolean isNotificationAllowed(Context context) {
        boolean ret;
        // On API 26 and above, getImportance is called reflectively on the notification service.
        // Any nonzero value counts as allowed, and a reflection failure also returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Object nm = context.getSystemService(Context.NOTIFICATION_SERVICE);
            Class aClass = nm.getClass();
            int importance = 0;
            try {
                Method method = aClass.getDeclaredMethod("getImportance");
                importance = (int)method.invoke(nm);
            } catch (Throwable e) {
                RVLogger.e("AUToast", "isNotifyChangedAllowed" + e.getMessage());
                return true;
            }
            ret = importance != 0;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // From API 18 to 25 the app-op check decides. Only a result of 1 counts as blocked, so
            // the -1 returned on failure counts as allowed. Below API 18 toasts are always treated
            // as allowed.
            ret = 1 != checkAppOp(context);//k:11, api is 18
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Calls checkOp reflectively with the fixed op code 11, the calling uid and this package name.
     * It returns -1 if the method cannot be found or invoked.
     */
    private static int checkAppOp(Context context) {
        Object ops = context.getSystemService(Context.APP_OPS_SERVICE);
        Class<?> aClass = ops.getClass();
        int result = -1;
        try {
            Method method = aClass.getDeclaredMethod("checkOp",
                new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            result = (int) method.invoke(ops, new Object[] {
                11,
                Binder.getCallingUid(),
                context.getPackageName()
            });
        } catch (Throwable e) {
            RVLogger.e("SimpleToast", e.getMessage());
        }
        return result;
    }

    private static boolean isAUSuperToastEnabled() {
        String enable = null;
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            enable = configProvider.getConfig("h5_showAUSuperToast");
        }
        // Enabled unless the value equals "no" ignoring case. A missing provider or an unset key
        // leaves enable null, which counts as enabled.
        return !"no".equalsIgnoreCase(enable);
    }

}
