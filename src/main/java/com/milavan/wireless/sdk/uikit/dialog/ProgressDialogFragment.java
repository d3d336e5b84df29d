/*
 * Builds a loading dialog whose layout shows a message next to an icon that runs a rotation
 * animation. The text comes from getShowMsg, which prefers a value given to setMsg, then the
 * argument stored by newInstance, then DEFAULT_MSG. onCreateDialog reads the message once, so
 * setMsg must be called before the dialog is created for the change to appear.
 */
package com.milavan.wireless.sdk.uikit.dialog;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.wireless.sdk.uikit.R;

public class ProgressDialogFragment extends BaseDialogFragment {

    private static final String KEY_MSG = "key_msg";
    private static final String DEFAULT_MSG = "载入中";
    private String msg;

    public static ProgressDialogFragment newInstance(String msg) {
        //setArguments
        Bundle bundle = new Bundle();
        // Null or empty messages are kept out of the bundle, so getString in getShowMsg returns
        // DEFAULT_MSG for the missing key.
        if(!TextUtils.isEmpty(msg)) {
            bundle.putString(KEY_MSG, msg);
        }
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setArguments(bundle);
        return progressDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getContext(), R.style.CustomDialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.layout_loading_dlg, null);

        TextView tvMessage = (TextView) contentView.findViewById(R.id.tv_message);
        tvMessage.setText(getShowMsg());

        dialog.setContentView(contentView);
        dialog.getWindow().setWindowAnimations(R.style.CustomDialogFastFade);
        // An empty BitmapDrawable replaces the themed window background, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        ImageView ivLoadingIcon = (ImageView)contentView.findViewById(R.id.iv_loading_icon);
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_loading_icon);
        // A linear interpolator keeps the rotation speed constant, with no easing at the start or
        // end of each cycle.
        rotate.setInterpolator(new LinearInterpolator());

        ivLoadingIcon.startAnimation(rotate);

        return dialog;
    }

    private String getShowMsg() {
        String showMsg = msg;
        // msg is only non-empty after setMsg, so newInstance("Saving") alone shows "Saving" and
        // newInstance(null) shows DEFAULT_MSG.
        if(TextUtils.isEmpty(msg)) {
            if(getArguments() != null) {
                showMsg = getArguments().getString(KEY_MSG, DEFAULT_MSG);
            } else {
               showMsg = DEFAULT_MSG;
            }
        }

        return showMsg;
    }

    public void setMsg(String msg) {
        // Empty input stores DEFAULT_MSG rather than null, so setMsg("") overrides any argument
        // message with the default.
        if(TextUtils.isEmpty(msg)) {
            this.msg = DEFAULT_MSG;
        } else {
            this.msg = msg;
        }
    }
}
