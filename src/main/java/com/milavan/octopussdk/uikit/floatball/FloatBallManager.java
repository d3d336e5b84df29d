/*
 * Keeps one process-wide FloatBallManager, created lazily with double-checked locking, through
 * which callers show and hide the floating notice.
 */
package com.milavan.octopussdk.uikit.floatball;

import android.content.Context;

import com.milavan.octopussdk.uikit.notice.NoticeModel;

import java.util.List;

public class FloatBallManager {

    private static FloatBallManager instance;
    private FloatBallAction floatBallAction;

    private FloatBallManager() {
    }

    public static  FloatBallManager getInstance() {
        if (instance == null) {
            synchronized (FloatBallManager.class) {
                if (instance == null) {
                    instance = new FloatBallManager();
                }
            }
        }
        return instance;
    }

    public void show(Context context, List<NoticeModel>noticeModel) {
        if (context == null) {
            return;
        }
        // Each show builds a new FloatBallAction and replaces the stored one, so hide removes only
        // the ball that was shown last.
        floatBallAction = new FloatBallAction(context);
        floatBallAction.doAction(noticeModel);
    }

    public void hide() {
        if (floatBallAction != null) {
            floatBallAction.removeBallView();
        }
    }




}
