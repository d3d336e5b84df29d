/*
 * Dialog that shows share_menu_layout pinned to the bottom of the screen, with no title, no window
 * background and the bottom animation style. Every constructor runs the same setup. show() then
 * stretches the window to full screen width, and its height follows the content.
 */
package com.milavan.wireless.adapter.impl.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.milavan.wireless.adapter.impl.R;

public class ShareMenuDialog extends Dialog {

    public ShareMenuDialog(Context context) {
        super(context);
        initDialog();
    }

    public ShareMenuDialog(Context context, int theme) {
        super(context, theme);
        initDialog();
    }

    public ShareMenuDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog();
    }

    /**
     * Shared by all constructors; runs inside the constructor, before the dialog is shown.
     */
    private void initDialog() {
        Window window = getWindow();
        // Must come before setContentView; the platform rejects requesting window features after
        // content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_menu_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottomDialogAnimationStyle);
        // Removing the window background leaves only the layout's own drawing visible around the
        // menu.
        window.setBackgroundDrawable(null);
    }

    @Override
    public void show() {
        super.show();

        //对话框宽度铺满屏幕，高度随内容自适应
        Window window = getWindow();
        // Starts from a copy of the current attributes so that only size and margins change and
        // the gravity and animation set earlier stay.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0;
        params.verticalMargin = 0;
        window.setAttributes(params);
    }
}
