/*
 * A bottom sheet style dialog with an optional hint line, three choice rows and a cancel row,
 * inflated once in the constructor. Tapping a choice passes its index (0, 1 or 2) to the listener
 * and then dismisses. Cancel, or a touch outside, dismisses without any callback. The text setters
 * are the only code here that changes row visibility, and only to VISIBLE, so a row shown once
 * stays shown.
 */
package com.milavan.sdk.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavan.sdk.multi.operate.R;

public class BottomDialog extends Dialog implements View.OnClickListener{
    private View mContentView;
    private TextView mHintText;
    private TextView mTvFirstChoose;
    private TextView mTvSecondChoose;
    private TextView mTvThirdChoose;
    private TextView mTvCancel;
    /**
     * May stay null; onClick checks it before every callback.
     */
    private OnConfirmListener listener;
    /**
     * Needed for inflation and window size in initView; onDestroy clears it, which leaves the
     * views already built untouched.
     */
    private Context context;

    public BottomDialog(Context context) {
        this(context, R.style.CNCustomdialog);

    }

    private BottomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's XML layout params are dropped; the width is set
        // through the window attributes below.
        mContentView = inflater.inflate(R.layout.cn_dialog_bottom, null);
        mHintText = (TextView)mContentView.findViewById(R.id.tv_hint);
        mTvFirstChoose = (TextView)mContentView.findViewById(R.id.tv_first_choose);
        mTvSecondChoose = (TextView)mContentView.findViewById(R.id.tv_second_choose);
        mTvThirdChoose = (TextView)mContentView.findViewById(R.id.tv_third_choose);
        mTvCancel = (TextView)mContentView.findViewById(R.id.tv_cancel);
        setContentView(mContentView);

        int width = getWinWidth(context);
        int height = getWinHeight(context);
        // Width becomes the full display width and the y offset the full display height, both in
        // pixels from the default display.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = width;
        lp.y = height;
        this.getWindow().setAttributes(lp);

        mTvFirstChoose.setOnClickListener(this);
        mTvSecondChoose.setOnClickListener(this);
        mTvThirdChoose.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // A touch outside cancels the dialog, which also dismisses it without calling the
        // listener.
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_first_choose) {
            if(listener!=null) {
                listener.onConfirm(0);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_second_choose) {
            if(listener!=null) {
                listener.onConfirm(1);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_third_choose) {
            if(listener!=null) {
                listener.onConfirm(2);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }
    /**
     * Receives 0 for the first choice, 1 for the second and 2 for the third.
     */
    public interface OnConfirmListener {

        void onConfirm(int index);
    }

    public void setOnConfirmListener(OnConfirmListener listener){
        this.listener = listener;
    }

    /**
     * Queries the WindowManager of the given context on each call instead of the stored field.
     */
    public int getWinWidth(Context context) {
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        return width;
    }

    public int getWinHeight(Context context) {
        int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
        return height;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void onDestroy(){
        this.context = null;
    }

    /**
     * A null or empty string is ignored, so it cannot hide a hint already shown.
     */
    public void setHintText(String hintText) {
        if(!TextUtils.isEmpty(hintText)) {
            mHintText.setVisibility(View.VISIBLE);
            mHintText.setText(hintText);
            mContentView.findViewById(R.id.tv_hint_divider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 0 means no resource and is ignored; any other value is passed to setText as a string
     * resource id.
     */
    public void setHintText(int hintText) {
        if(hintText != 0) {
            mHintText.setVisibility(View.VISIBLE);
            mHintText.setText(hintText);
            mContentView.findViewById(R.id.tv_hint_divider).setVisibility(View.VISIBLE);
        }
    }

    public void setFirstText(String firstText) {
        if(!TextUtils.isEmpty(firstText)) {
            mTvFirstChoose.setVisibility(View.VISIBLE);
            mTvFirstChoose.setText(firstText);
            mContentView.findViewById(R.id.tv_first_divider).setVisibility(View.VISIBLE);
        }
    }

    public void setFirstText(int firstText) {
        if(firstText != 0) {
            mTvFirstChoose.setVisibility(View.VISIBLE);
            mTvFirstChoose.setText(firstText);
            mContentView.findViewById(R.id.tv_first_divider).setVisibility(View.VISIBLE);
        }
    }

    public void setSecondText(String secondText) {
        if(!TextUtils.isEmpty(secondText)) {
            mTvSecondChoose.setVisibility(View.VISIBLE);
            mTvSecondChoose.setText(secondText);
            mContentView.findViewById(R.id.tv_second_divider).setVisibility(View.VISIBLE);
        }
    }

    public void setSecondText(int secondText) {
        if(secondText != 0) {
            mTvSecondChoose.setVisibility(View.VISIBLE);
            mTvSecondChoose.setText(secondText);
            mContentView.findViewById(R.id.tv_second_divider).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the other rows, the third row has no divider to reveal.
     */
    public void setThirdText(String thirdText) {
        if(!TextUtils.isEmpty(thirdText)) {
            mTvThirdChoose.setVisibility(View.VISIBLE);
            mTvThirdChoose.setText(thirdText);
        }
    }

    public void setThirdText(int thirdText) {
        if(thirdText != 0) {
            mTvThirdChoose.setVisibility(View.VISIBLE);
            mTvThirdChoose.setText(thirdText);
        }
    }
}
