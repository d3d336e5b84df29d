/*
 * Shows a two-button dialog built from a DialogModel that cannot be cancelled, and passes button
 * taps to an OnDialogClickListener. showDialog removes any fragment already tagged "dialog" in the
 * same transaction that shows the new one, so one dialog under that tag replaces the other; hide
 * removes it again. The model and listener go into plain fields before show, and onViewCreated
 * reads them to fill the views. They are not fragment arguments, so a fragment the system
 * re-creates finds them null and shows empty views.
 */
package com.milavan.octopussdk.uikit.floatlayer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.octopussdk.R;

public class FloatDialog extends DialogFragment {
    private DialogModel mDialogModel;
    private OnDialogClickListener mOnDialogClickListener;
    private TextView tv_title, tv_content, tv_left_btn, tv_right_btn;

    public static void showDialog(AppCompatActivity activity, DialogModel model, OnDialogClickListener listener) {
        // A null activity or model returns silently and nothing is shown.
        if (activity == null || model == null) {
            return;
        }

        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag("dialog");
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }

            // Records the transaction on the back stack, so popping it undoes both the removal and
            // the show together.
            fragmentTransaction.addToBackStack(null);

            FloatDialog floatDialog = new FloatDialog();
            floatDialog.mDialogModel = model;
            floatDialog.mOnDialogClickListener = listener;
            floatDialog.show(fragmentTransaction, "dialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hide(AppCompatActivity activity) {
        try {
            if (activity == null)
                return;

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag("dialog");
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
                // Allowing state loss lets hide run even after the activity saved its state, but
                // the removal may be lost if that state is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A colour of 0 is fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(R.layout.dialog_float, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_left_btn = (TextView) view.findViewById(R.id.tv_left_btn);
        tv_right_btn = (TextView) view.findViewById(R.id.tv_right_btn);
        if (mDialogModel != null) {
            tv_title.setText(mDialogModel.title);
            // Plain content wins; the spannable is used only when content is null or empty.
            if (!TextUtils.isEmpty(mDialogModel.content))
                tv_content.setText(mDialogModel.content);
            else {
                tv_content.setText(mDialogModel.contentBuilder);
                // The link movement method makes clickable spans respond to taps, and the
                // transparent highlight hides the pressed flash.
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content.setHighlightColor(Color.TRANSPARENT);
            }
            tv_left_btn.setText(mDialogModel.left_icon_name);
            tv_right_btn.setText(mDialogModel.right_icon_name);

            tv_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do not dismiss the dialog here; the listener must call hide if the
                    // dialog should close.
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener.onLeftClick();
                    }
                }
            });

            tv_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDialogClickListener != null) {
                        mOnDialogClickListener.onRightClick();
                    }
                }
            });
        }
        // Back and outside taps cannot close it, so closing depends on hide.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }
}
