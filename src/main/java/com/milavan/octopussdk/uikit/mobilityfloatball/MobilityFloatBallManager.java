/*
 * Process-wide singleton entry point that shows the float ball for a notice.
 */
package com.milavan.octopussdk.uikit.mobilityfloatball;

import android.content.Context;

import com.milavan.octopussdk.uikit.notice.NoticeModel;

public class MobilityFloatBallManager {
    private static MobilityFloatBallManager instance;
    private MobilityFloatBallAction mMobilityFloatBallAction;

    /**
     * Lazily creates the single instance, checking again under the class lock so two racing first
     * callers get one object.
     */
    public static MobilityFloatBallManager getInstance() {
        if (instance == null)
            synchronized (MobilityFloatBallManager.class) {
                if (instance == null)
                    instance = new MobilityFloatBallManager();
            }

        return instance;

    }

    public void show(Context context, NoticeModel model) {
        if (context == null)
            return;
        // Each show builds a new action with its own view; this class does not remove a ball added
        // by an earlier call.
        mMobilityFloatBallAction = new MobilityFloatBallAction(context);
        mMobilityFloatBallAction.doAction(model);
    }
}
