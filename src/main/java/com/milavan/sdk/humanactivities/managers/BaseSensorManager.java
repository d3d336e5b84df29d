/*
 * Root of every sensor manager: it keeps the Context given at construction and requires start and
 * stop from each subclass.
 */
package com.milavan.sdk.humanactivities.managers;

import android.content.Context;

public abstract class BaseSensorManager {

    protected Context mContext;

    protected BaseSensorManager(Context context) {
        this.mContext = context;
    }

    public abstract void start();

    public abstract void stop();

}
