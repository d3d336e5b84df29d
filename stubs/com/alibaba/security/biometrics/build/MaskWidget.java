// Stand-in for the liveness SDK's face mask widget (circle, progress ring, animations): a plain
// text line showing the current action, tip or text; the scale animation ends at once.
package com.alibaba.security.biometrics.build;

import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.security.biometrics.face.auth.view.MaskView;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public class MaskWidget extends BaseWidget {
    private int progress;
    private boolean paused;

    public MaskWidget(RelativeLayout layout, WindowManager windowManager) {
        super(layout, windowManager);
    }

    public void setScreenSize(int height, int width) {
    }

    public void onNavigationStart() {
        setVisible(true);
    }

    public void hideCover() {
    }

    public void showCover() {
    }

    public void pauseRefresh() {
        paused = true;
    }

    public void pause() {
        paused = true;
    }

    public void startAnimation() {
        paused = false;
    }

    public void startScale(float from, float to, int duration, MaskView.MaskAnimationListener listener) {
        if (listener != null) {
            listener.onScaleStart();
            listener.onScaleEnd();
        }
    }

    public void clearTip() {
        setText("");
    }

    public void showTip(String tip, int direction) {
        setText(tip);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void fillProgress(int progress) {
        this.progress = progress;
    }

    public void hide() {
        setVisible(false);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }

    public void showDetectAction(LivenessDetector.DetectType detectType, int index, int totalCount) {
        setText(detectType + " " + index + "/" + totalCount);
    }

    public void setDetectType(LivenessDetector.DetectType detectType) {
        setText(String.valueOf(detectType));
    }

    public void setMaskVisible(boolean visible) {
        setVisible(visible);
    }

    public void clear() {
        setText("");
        progress = 0;
    }
}
