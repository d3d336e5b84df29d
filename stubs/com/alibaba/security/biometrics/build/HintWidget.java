// Stand-in for the liveness SDK's hint widget: a plain text line that can be dismissed.
package com.alibaba.security.biometrics.build;

import android.view.WindowManager;
import android.widget.RelativeLayout;

public class HintWidget extends BaseWidget {
    public HintWidget(RelativeLayout layout, WindowManager windowManager) {
        super(layout, windowManager);
    }

    @Override
    public void reset() {
        setVisible(true);
    }

    public void dismiss() {
        setVisible(false);
    }
}
