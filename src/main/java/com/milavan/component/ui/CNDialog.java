/*
 * Builds a centered modal dialog from a layout, with an optional HTML title and message, up to two
 * buttons, a title icon or custom content, and logs each showing through InsightUtil. The Builder
 * collects settings through chained setters, and create() turns them into a CNDialog: it wires
 * button clicks to the stored listeners and sizes the window from the display. The static show
 * helpers build, create and show in one call. create() casts the Builder's context to Activity to
 * read the display, so that context must be an Activity.
 */
package com.milavan.component.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.insight.base.InsightNodeDef;

import java.util.HashMap;
import java.util.Map;

@InsightNodeDef(type = 1000, key = "cndialog", moduleType = "native", desc = "弹窗")
public class CNDialog extends Dialog {
    /**
     * Module key passed to InsightUtil.appendAction each time a dialog is shown.
     */
    public final static String MODULE_NAME = "cndialog";
    /**
     * Copied from the Builder in create() and read only by show() for logging; a CNDialog made
     * through a constructor directly logs nulls here.
     */
    String title, msg;

    public CNDialog(Context context, boolean flag, OnCancelListener listener) {
        super(context, flag, listener);
    }

    public CNDialog(Context context, int theme) {
        super(context, theme);
    }

    public CNDialog(Context context) {
        super(context);
    }

    /**
     * Logging runs before super.show(), and again on every call, including repeated shows of the
     * same dialog.
     */
    @Override
    public void show() {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("msg", msg);
        InsightUtil.appendAction(MODULE_NAME, map);
        super.show();
    }

    /**
     * Single-button shortcut: touching outside cancels, and the button runs the listener (which
     * may be null) and then dismisses.
     */
    public static CNDialog show(Activity context, String title, String msg, String positiveLabel,
                                   DialogInterface.OnClickListener listener) {
        Builder builder = new Builder(context);
        builder.setCanceledOnTouchOutside(true);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveLabel, listener);
        builder.setAutoDismiss(true);
        CNDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Two-button shortcut; both buttons run their own listener and then dismiss, as autoDismiss is
     * set to true.
     */
    public static CNDialog show(Activity context, String title, String msg, String positiveLabel,
                                   DialogInterface.OnClickListener listener, String negativeLabel, DialogInterface.OnClickListener lis) {
        Builder builder = new Builder(context);
        builder.setCanceledOnTouchOutside(true);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveLabel, listener);
        builder.setNegativeButton(negativeLabel, lis);
        builder.setAutoDismiss(true);
        CNDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Holds settings until create(); each create() makes a new CNDialog, so one Builder can
     * produce several dialogs.
     */
    public static class Builder {


        private Context context;

        private String positiveButtonText, negativeButtonText;
        private String message;
        private String title;
        private View contentView;

        private DialogInterface.OnClickListener positiveButtonClickListener,
                negativeButtonClickListener;


        /**
         * When true, a button click dismisses the dialog after its listener has run.
         */
        private boolean autoDismiss = true;


        /**
         * When true, the window height is fixed at 60% of the display height instead of wrapping
         * its content.
         */
        private boolean isStaticHeight = false;
        /**
         * Hides the whole title bar, so the title and icon are not shown either.
         */
        private boolean isNoTitlebar = false;
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;
        /**
         * When true, create() sets the window type to TYPE_SYSTEM_ALERT.
         */
        private boolean global = false;


        /**
         * Zero means no icon is set, leaving the title_icon view as the layout defines it.
         */
        private int titleIcon = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAutoDismiss(boolean val) {
            autoDismiss = val;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // getText returns a CharSequence; toString drops any styling the resource holds.
            this.message = context.getText(message).toString();
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getText(title).toString();
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * The resource text is resolved at once through the context; the label stays null (button
         * hidden) only if no setter is called.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context
                    .getText(positiveButtonText).toString();
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context
                    .getText(negativeButtonText).toString();
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setTitleIcon(int iconId) {
            this.titleIcon = iconId;
            return this;
        }

        public Builder setGlobal(boolean val) {
            this.global = val;
            return this;
        }

        /**
         * Uses the library's default cn_dialog layout.
         */
        public CNDialog create() {
            return create(R.layout.cn_dialog);
        }

        /**
         * The layout must contain views with ids custom_dialog_titlebar, title, positiveButton,
         * negativeButton, divider, dialog_layout_button, message, content and title_icon, as each
         * is looked up and used directly.
         */
        public CNDialog create(int layout) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CNDialog dialog = new CNDialog(context, R.style.cndialog);
            dialog.title = title;
            dialog.msg = message;

            // Inflated without a parent, then added with full width and wrapped height;
            // setContentView below sets it again with the computed size.
            View layoutView = inflater.inflate(layout, null);
            dialog.addContentView(layoutView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (isNoTitlebar) {
                layoutView.findViewById(R.id.custom_dialog_titlebar)
                        .setVisibility(View.GONE);
            } else {
                layoutView.findViewById(R.id.custom_dialog_titlebar)
                        .setVisibility(View.VISIBLE);
                // A null or empty title hides the title view; otherwise the title is parsed as
                // HTML, so tags such as bold render as styling.
                if (TextUtils.isEmpty(title)) {
                    layoutView.findViewById(R.id.title).setVisibility(View.GONE);
                } else {
                    layoutView.findViewById(R.id.title).setVisibility(View.VISIBLE);
                    ((TextView) layoutView.findViewById(R.id.title)).setText(Html
                            .fromHtml(title));
                }
            }

            // Counts the visible buttons so the divider shows only between two of them.
            int btnNum = 0;
            if (positiveButtonText != null) {
                btnNum++;
                ((Button) layoutView.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                // Labels over five characters drop to 14sp, e.g. "Cancel" (6) shrinks while "OK"
                // (2) keeps the layout's size.
                if (positiveButtonText.length() > 5) {
                    ((Button) layoutView.findViewById(R.id.positiveButton))
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                }

                // The click handler reads the Builder's listener and autoDismiss fields when
                // clicked, not when create() runs, so changing them on the Builder later affects
                // dialogs already created.
                layoutView.findViewById(R.id.positiveButton).setOnClickListener(
                        new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (positiveButtonClickListener != null) {
                                    positiveButtonClickListener.onClick(
                                            dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                                if (autoDismiss)
                                    dialog.dismiss();
                            }
                        });
            } else {
                // A null label hides the button; its click handler is never set.
                layoutView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            if (negativeButtonText != null) {
                btnNum++;
                ((Button) layoutView.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                if (negativeButtonText.length() > 5) {
                    ((Button) layoutView.findViewById(R.id.negativeButton))
                            .setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                }
                // Mirrors the positive button, passing BUTTON_NEGATIVE to the listener.
                layoutView.findViewById(R.id.negativeButton).setOnClickListener(
                        new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (negativeButtonClickListener != null) {
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                                if (autoDismiss)
                                    dialog.dismiss();
                            }
                        });
            } else {
                layoutView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // Divider is visible only when btnNum is 2, i.e. both buttons are shown.
            layoutView.findViewById(R.id.divider).setVisibility(btnNum >= 2 ? View.VISIBLE : View.GONE);
            // With no buttons at all, the whole button bar is hidden.
            if (positiveButtonText == null && negativeButtonText == null) {
                layoutView.findViewById(R.id.dialog_layout_button)
                        .setVisibility(View.GONE);
            }


            // A message takes precedence: when one is set, contentView is ignored. The message is
            // parsed as HTML and left-aligned.
            if (message != null) {
                TextView tx = ((TextView) layoutView.findViewById(R.id.message));
                tx.setText(Html.fromHtml(message));
                tx.setGravity(Gravity.LEFT);
            } else if (contentView != null) {
                ((LinearLayout) layoutView.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layoutView.findViewById(R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }


            // The icon appears only when titleIcon is nonzero, and only if the title bar is not
            // hidden.
            if (titleIcon != 0) {
                ((ImageView) layoutView.findViewById(R.id.title_icon))
                        .setImageResource(titleIcon);
                ((ImageView) layoutView.findViewById(R.id.title_icon))
                        .setVisibility(View.VISIBLE);
            }
            Window window = dialog.getWindow();
            // lp is the window's own attributes object, changed in place below and then passed to
            // setContentView.
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            if (global) {
                lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // Casts the context to Activity; width is 80% of the display, e.g. 1080 px gives 864
            // px, and a sticky height on a 1920 px display gives 1152 px.
            Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            if (isStaticHeight)
                lp.height = (int) (display.getHeight() * 0.6);
            else
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = (int) (display.getWidth() * 0.8);
            dialog.setContentView(layoutView, lp);


            // Applied last, after the content and size are set, from the Builder's flags, which
            // both default to true.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            // Remembers the most recently created dialog so Builder.dismiss() can close it.
            dialogmiss = dialog;
            return dialog;
        }

        private CNDialog dialogmiss;

        /**
         * Must be called after create(); it closes only the last dialog this Builder created.
         */
        public void dismiss() {
            dialogmiss.dismiss();
        }

        /**
         * Sets isStaticHeight, which switches the window between 60% of display height and wrapped
         * height.
         */
        public Builder setHeigthSticky(boolean s) {
            isStaticHeight = s;
            return this;
        }

        public Builder setNoTitlebar(boolean s) {
            isNoTitlebar = s;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

    }


}
