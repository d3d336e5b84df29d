package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.alipay.mobile.antui.basic.AUDialog;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * A dialog that closes when a touch first goes down outside its window area.
 */
public class WithoutSlapDialog extends AUDialog {

    public WithoutSlapDialog(Context context) {
        super(context);
    }

    protected WithoutSlapDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public WithoutSlapDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so a gesture that starts inside and moves out does not
        // dismiss the dialog.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(event)) {
            LoggerFactory.getTraceLogger().debug("MessagePopMenu", "touch out of bounds");
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Bounds come from the window's x, y, width and height attributes. When these are
        // WRAP_CONTENT or MATCH_PARENT, the width and height are negative constants, and the check
        // then compares against them as they are.
        return x < params.x || y < params.y ||
                x > params.x + params.width ||
                y > params.y + params.height;
    }

}
