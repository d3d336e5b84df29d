// Stand-in for the liveness SDK's title bar widget: a plain text line; its listener is kept for
// the screen.
package com.alibaba.security.biometrics.build;

import android.view.WindowManager;
import android.widget.RelativeLayout;

public class TitleBarWidget extends BaseWidget {
    public interface TitleBarListener {
        void onStartDetect();

        void onCameraStateChanged(boolean isIntent);
    }

    private final TitleBarListener listener;
    private boolean soundEnable = true;
    private boolean animating;

    public TitleBarWidget(RelativeLayout layout, WindowManager windowManager, TitleBarListener listener) {
        super(layout, windowManager);
        this.listener = listener;
    }

    @Override
    public void reset() {
        setVisible(false);
    }

    public void show() {
        setVisible(true);
    }

    public void startAnimation() {
        animating = true;
    }

    public void stopAnimation() {
        animating = false;
    }

    public void setSoundEnable(boolean soundEnable) {
        this.soundEnable = soundEnable;
    }
}
