package com.alipay.mobile.egg.displayer;

import android.graphics.Canvas;
import android.view.ViewGroup;

/**
 * Shows the egg effects that args call for over a container: fireEggs starts them, the container
 * calls drawEggs on each frame, and the listener hears when an effect group starts, ends or is
 * cancelled. The animation creator moves each egg.
 */
public interface EggsEffectDisplayer<T> {
    void fireEggs(ViewGroup container, T args);

    void drawEggs(ViewGroup container, Canvas canvas);

    void setEffectDisplayerListener(EffectDisplayerListener listener);

    AnimationCreator getAnimationCreator();
}
