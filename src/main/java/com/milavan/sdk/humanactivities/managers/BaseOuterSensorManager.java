/*
 * Base for external sensor managers; its init hook runs from the constructor and here does
 * nothing.
 */
package com.milavan.sdk.humanactivities.managers;

import android.content.Context;

/**
 * 外置传感器抽象类
 */
public abstract class BaseOuterSensorManager extends BaseSensorManager{

    protected BaseOuterSensorManager(Context context) {
        super(context);
        init();
    }

    protected void init() {

    }
}
