package com.alipay.mobile.egg.displayer;

import com.alipay.mobile.egg.EggEffectGroup;

/** Hears an egg effect group start to show, finish, or be cancelled by another group. */
public interface EffectDisplayerListener {
    void onPreEffectDisplay(EggEffectGroup group);

    void onFinishEffectDisplay(EggEffectGroup group);

    void onCancelEffectDisplay(EggEffectGroup group);
}
