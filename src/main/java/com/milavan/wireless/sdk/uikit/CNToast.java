/*
 * Wraps Android Toast creation so callers get a one-line call that returns the shown Toast, or
 * null when the context is null. The showShort overloads, show and the int overload of showLong
 * call Toast.makeText and show on the calling thread. The CharSequence overload of showLong routes
 * work to the main looper when needed. showObvious and showTwoLineDark inflate their own layouts
 * into a new Toast before showing it.
 */
package com.milavan.wireless.sdk.uikit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * @Title: CNToast.java
 * @Description: 对cn系列的Toast进行封装
 */
public class CNToast {
    public static Toast showShort(Context mContext, CharSequence message) {
        if (mContext == null) {
            return null;
        }

        Toast mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        mToast.show();
        return mToast;
    }

    /**
     * message is a string resource id, resolved by Toast.makeText.
     */
    public static Toast showShort(Context mContext, int message) {
        if (mContext == null) {
            return null;
        }
        Toast mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        mToast.show();
        return mToast;
    }

    public static Toast showLong(final Context mContext, final CharSequence message) {
        if (mContext == null) {
            return null;
        }

        // Without a looper on the calling thread the toast is created and shown on the main
        // looper, and null is returned.
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                }
            });
            return null;
        }

        // The calling thread has a looper here, so the toast is built on it. Only show is moved to
        // the main thread when the caller is elsewhere, so the returned toast may not be on screen
        // yet.
        final Toast mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);

        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            mToast.show();
        } else {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mToast.show();
                }
            });
        }

        return mToast;
    }


    public static Toast showLong(Context mContext, int message) {
        if (mContext == null) {
            return null;
        }
        Toast mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
        mToast.show();
        return mToast;
    }

    /**
     * 支持自定义显示时长
     */
    public static Toast show(Context mContext, CharSequence message, int duration) {
        if (mContext == null) {
            return null;
        }

        // duration goes straight to Toast.makeText, whose documented values are LENGTH_SHORT and
        // LENGTH_LONG.
        Toast mToast = Toast.makeText(mContext, message, duration);
        mToast.show();
        return mToast;
    }


    public static Toast showObvious(Context mContext, int iconId, int stringId) {
        // Resolves the string resource through the context and delegates to the CharSequence
        // overload.
        return showObvious(mContext, iconId, mContext.getText(stringId));
    }

    /**
     * 显示一个明显的提示面板
     */
    public static Toast showObvious(Context mContext, int iconId, CharSequence hint) {
        if (mContext == null) {
            return null;
        }

        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must provide tv_hint and iv_icon. The inflated view replaces the default
        // toast view and is centred with no offset.
        View view = inflate.inflate(R.layout.layout_obvious_toast, null);

        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        tvHint.setText(hint);

        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(iconId);

        Toast toast = new Toast(mContext);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    /**
     * 显示一个双行提示面板（深色背景，可以配置显示时长）
     */
    public static Toast showTwoLineDark(Context mContext, String hintLine1, String hintLine2, int gravity, int duration) {
        if (mContext == null) {
            return null;
        }

        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.layout_toast_two_line_dark, null);

        TextView tvLine1 = (TextView) view.findViewById(R.id.tv_line1);
        tvLine1.setText(hintLine1);

        TextView tvLine2 = (TextView) view.findViewById(R.id.tv_line2);
        tvLine2.setText(hintLine2);

        Toast toast = new Toast(mContext);
        toast.setView(view);
        // Caller-supplied gravity positions the panel with zero x and y offsets, and duration is
        // applied as given.
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(duration);
        toast.show();
        return toast;
    }
}
