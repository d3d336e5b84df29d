/*
 * A DialogFragment with a title, content and two buttons filled from a DialogModel, shown and
 * removed under the fragment tag "dialog". showDialog removes any fragment already under that tag
 * in the same transaction, adds the transaction to the back stack and shows a new instance. hide
 * removes the tagged fragment with a commit that tolerates state loss. The model and listener are
 * set on instance fields rather than arguments, so a fragment the system recreates has both null;
 * onViewCreated then leaves the views unfilled. The dialog cannot be cancelled, and the buttons
 * only call the listener, without dismissing it.
 */
package com.milavan.cs.home;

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
import com.milavan.octopussdk.uikit.floatlayer.DialogModel;
import com.milavan.octopussdk.uikit.floatlayer.OnDialogClickListener;

public class FloatDialog extends DialogFragment {
    private DialogModel mDialogModel;

    private OnDialogClickListener mOnDialogClickListener;

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_left_btn;
    private TextView tv_right_btn;

    /**
     * Does nothing when activity or model is null. Exceptions are printed and the dialog is not
     * shown; one example is the IllegalStateException that show's commit throws after the activity
     * has saved its state.
     */
    public static void showDialog(AppCompatActivity activity, DialogModel dialogModel, OnDialogClickListener listener){
        if(activity==null || dialogModel==null){
            return;
        }
        try {
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            Fragment prev = manager.findFragmentByTag("dialog");
            if(prev!=null){
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            FloatDialog fragment = new FloatDialog();
            fragment.mDialogModel = dialogModel;
            fragment.mOnDialogClickListener = listener;
            fragment.show(ft, "dialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Commits only when a tagged fragment exists. commitAllowingStateLoss lets the removal run
     * even after onSaveInstanceState.
     */
    public static void hide(AppCompatActivity activity){
        if(activity==null){
            return;
        }
        try {
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            Fragment prev = manager.findFragmentByTag("dialog");
            if(prev!=null){
                ft.remove(prev);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background means only the inflated layout's own background is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_float, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        tv_left_btn = view.findViewById(R.id.tv_left_btn);
        tv_right_btn = view.findViewById(R.id.tv_right_btn);
        if(mDialogModel !=null){
            tv_title.setText(mDialogModel.title);
            // Plain content wins when it is non-empty. Otherwise the spannable contentBuilder is
            // shown, and LinkMovementMethod makes its ClickableSpans respond to taps. Highlight
            // colour 0 removes the tap highlight.
            if(!TextUtils.isEmpty(mDialogModel.content)){
                tv_content.setText(mDialogModel.content);
            }else{
                tv_content.setText(mDialogModel.contentBuilder);
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content.setHighlightColor(0);
            }

            tv_left_btn.setText(mDialogModel.left_icon_name);
            tv_right_btn.setText(mDialogModel.right_icon_name);
            tv_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener leaves the button with no effect.
                    if(mOnDialogClickListener !=null){
                        mOnDialogClickListener.onLeftClick();
                    }
                }
            });
            tv_right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnDialogClickListener !=null){
                        mOnDialogClickListener.onRightClick();
                    }
                }
            });
        }
        // These flags are set on both the Dialog and the fragment, so neither back nor an outside
        // touch dismisses it; only removing the fragment closes it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }
}
