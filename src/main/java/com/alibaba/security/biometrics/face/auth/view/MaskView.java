package com.alibaba.security.biometrics.face.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 人脸框遮罩
 */
public class MaskView extends View {

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 遮罩缩放动画回调
     */
    public interface MaskAnimationListener {
        void onScaleStart();

        void onScaleEnd();
    }
}
