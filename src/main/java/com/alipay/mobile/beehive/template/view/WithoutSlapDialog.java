package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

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
        // The touch is in the window's own coordinates, so the bounds are the decor view's
        // laid-out size; the window's width and height attributes may be the negative
        // WRAP_CONTENT or MATCH_PARENT constants, and its x and y are offsets on the screen.
        View decor = getWindow().getDecorView();
        return x < 0 || y < 0 ||
                x > decor.getWidth() ||
                y > decor.getHeight();
    }

}
