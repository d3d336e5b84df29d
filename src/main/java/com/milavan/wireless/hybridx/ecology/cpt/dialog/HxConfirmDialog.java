/*
 * Full-screen confirm dialog whose title, description and up to two buttons come from a Builder
 * passed to setBuilder. onCreate inflates hx_confirm_dialog, finds the views and calls
 * updateBuilder once. updateBuilder applies visibility, text and click handling from the builder,
 * or dismisses the dialog when no builder is set. A later setBuilder call does not redraw the
 * views; it only changes the builder that the click handlers read. show() then stretches the
 * window to fill its parent with a transparent background.
 */
package com.milavan.wireless.hybridx.ecology.cpt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavan.wireless.hybridx.ecology.cpt.HxBaseDialog;
import com.milavan.wireless.hybridx.framework.util.StringUtil;
import com.milavan.wireless.sdk.hybridX.R;

public class HxConfirmDialog extends HxBaseDialog {
    /**
     * Defaults give no title or description and two buttons labelled 取消 and 确定 with no listeners,
     * so either button simply dismisses.
     */
    public static class Builder {
        protected boolean        mNeedTitle      = false;
        protected boolean        mNeedDesc       = false;
        protected String         mTitle          = null;
        protected String         mDesc           = null;
        protected int            mDescMaxLines   = 2;
        protected boolean        mNeedBtnLeft    = true;
        protected boolean        mNeedBtnRight   = true;
        protected String         mBtnLeft        = "取消";
        protected String         mBtnRight       = "确定";
        protected OnBtnClickListener mBtnLeftClickListener;
        protected OnBtnClickListener mBtnRightClickListener;

        public Builder needTitle(boolean needTitle) {
            mNeedTitle = needTitle;
            return this;
        }

        public Builder needDesc(boolean needDesc) {
            mNeedDesc = needDesc;
            return this;
        }

        /**
         * Setting the text also turns the section on, so title("A") alone shows the title and
         * leaves the description hidden.
         */
        public Builder title(String title) {
            mTitle = title;
            needTitle(true);
            return this;
        }

        public Builder desc(String desc) {
            mDesc = desc;
            needDesc(true);
            return this;
        }

        public Builder descMaxLines(int descMaxLines) {
            mDescMaxLines = descMaxLines;
            return this;
        }

        public Builder needBtnLeft(boolean needBtnLeft) {
            mNeedBtnLeft = needBtnLeft;
            return this;
        }

        public Builder needBtnRight(boolean needBtnRight) {
            mNeedBtnRight = needBtnRight;
            return this;
        }

        /**
         * The button is shown only if StringUtil.isTrimEmptyOrNull reports the label non-blank;
         * btnLeft("  ", l) hides it even though l is stored.
         */
        public Builder btnLeft(String btnLeft, OnBtnClickListener btnLeftClickListener) {
            mBtnLeft = btnLeft;
            mBtnLeftClickListener = btnLeftClickListener;
            needBtnLeft(!StringUtil.isTrimEmptyOrNull(btnLeft));
            return this;
        }

        public Builder btnRight(String btnRight, OnBtnClickListener btnRightClickListener) {
            mBtnRight = btnRight;
            mBtnRightClickListener = btnRightClickListener;
            needBtnRight(!StringUtil.isTrimEmptyOrNull(btnRight));
            return this;
        }
    }

    /**
     * Returning true keeps the dialog open; returning false, like having no listener, lets the
     * click dismiss it.
     */
    public interface OnBtnClickListener {
        /**
         *
         * @param dialog
         * @return false 需要执行默认的关闭动作，例如 dismiss() dialog
         */
        boolean onClick(HxConfirmDialog dialog);
    }



    private View        mLayoutOutter;
    private View        mLayoutContent;
    private TextView    mTvTitle;
    private TextView    mTvDesc;

    private View        mLayoutBtn;
    private TextView    mBtnLeft;
    private View        mBtnLeftDivider;
    private TextView    mBtnRight;

    /**
     * Read once while the views are set up and again on each button click.
     */
    private Builder     mBuilder;
    public HxConfirmDialog(Context context) {
        super(context);
    }

    public HxConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hx_confirm_dialog);
        mLayoutOutter = findViewById(R.id.layoutOutter);
        mLayoutContent = findViewById(R.id.layoutContent);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvDesc = (TextView) findViewById(R.id.tvDesc);

        mLayoutBtn = findViewById(R.id.layoutBtn);
        mBtnLeft = (TextView) findViewById(R.id.btnLeft);
        mBtnLeftDivider = findViewById(R.id.btnLeftDivider);
        mBtnRight = (TextView) findViewById(R.id.btnRight);
        updateBuilder();
    }

    @Override
    public void show() {
        // super.show() runs first so that onCreate has run and the window and decor view exist.
        // The attributes are then widened to MATCH_PARENT and the padding removed, so the layout
        // covers the screen.
        super.show();
        try {
            Window window = getWindow();
            if (window != null) {
                View view = window.getDecorView();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                view.setPadding(0, 0, 0, 0);
                view.setBackgroundResource(android.R.color.transparent);
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void updateBuilder() {
        // With no builder, the dialog closes itself during onCreate.
        if (mBuilder == null) {
            dismiss();
            return;
        }
        // The content area is collapsed entirely when neither title nor description is wanted; the
        // text views are only updated inside this branch.
        if (mBuilder.mNeedTitle || mBuilder.mNeedDesc) {
            mLayoutContent.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(mBuilder.mNeedTitle ? View.VISIBLE : View.GONE);
            mTvTitle.setText(mBuilder.mTitle);
            mTvDesc.setVisibility(mBuilder.mNeedDesc ? View.VISIBLE : View.GONE);
            mTvDesc.setText(mBuilder.mDesc);
            // The limit is 2 lines unless descMaxLines changed it.
            mTvDesc.setMaxLines(mBuilder.mDescMaxLines);
        } else {
            mLayoutContent.setVisibility(View.GONE);
        }
        if (mBuilder.mNeedBtnLeft || mBuilder.mNeedBtnRight) {
            mLayoutBtn.setVisibility(View.VISIBLE);
            mBtnLeft.setVisibility(mBuilder.mNeedBtnLeft ? View.VISIBLE : View.GONE);
            // The divider follows the left button, so no stray separator shows when only the right
            // button remains.
            mBtnLeftDivider.setVisibility(mBuilder.mNeedBtnLeft ? View.VISIBLE : View.GONE);
            mBtnLeft.setText(mBuilder.mBtnLeft);
            mBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses when there is no builder or listener, or when the listener returns
                    // false. The builder is read at click time, so one set later through
                    // setBuilder is used here.
                    boolean needDismiss = mBuilder == null || mBuilder.mBtnLeftClickListener == null ? true : !mBuilder.mBtnLeftClickListener.onClick(HxConfirmDialog.this);
                    if (needDismiss) {
                        dismiss();
                    }
                }
            });
            mBtnRight.setVisibility(mBuilder.mNeedBtnRight ? View.VISIBLE : View.GONE);
            mBtnRight.setText(mBuilder.mBtnRight);
            mBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean needDismiss = mBuilder == null || mBuilder.mBtnRightClickListener == null ? true : !mBuilder.mBtnRightClickListener.onClick(HxConfirmDialog.this);
                    if (needDismiss) {
                        dismiss();
                    }
                }
            });
        } else {
            // When neither button is wanted, the whole button row is hidden and no click listeners
            // are attached.
            mLayoutBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Call before the first show; after that it only changes which listeners the clicks reach.
     */
    public void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }
}
