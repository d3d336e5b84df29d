/*
 * A Dialog that shows the share_dialog layout as a full-width sheet anchored to the bottom of the
 * screen. Each constructor calls init(), which requests the no-title feature before setContentView
 * because Android rejects requestFeature once content is set. init() also sets the bottom gravity,
 * the slide animation and an empty background. show() then widens the shown window.
 */
package com.milavan.sharesdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class ShareMenuDialog extends Dialog {
    public ShareMenuDialog(Context context) {
        super(context);
        init();
    }

    public ShareMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public ShareMenuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        Window window = getWindow();
        // 取消标题区域
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_dialog);

        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottomDialogAnimationStyle); //添加动画
        window.setBackgroundDrawable(null); //去除窗口背景
    }

    @Override
    public void show() {
        super.show();

        //设置宽度
        final Window window = getWindow();
        // Copying the current attributes first keeps the gravity and animation from init(), so
        // only the size and margins change.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        wlp.horizontalMargin = 0;
        wlp.verticalMargin = 0;
        window.setAttributes(wlp);

    }
}
