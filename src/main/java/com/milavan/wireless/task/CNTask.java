/*
 * Base for startup tasks. run() logs wall-clock start and end around the subclass's doTask and
 * logs any Exception instead of rethrowing it, so the end line is still written.
 */
package com.milavan.wireless.task;

import android.util.Log;

import com.milavan.alphaplussdk.AbsTask;
import com.milavan.android.log.CNLog;

public abstract class CNTask extends AbsTask {

    /**
     * Shares BootManager's tag so both classes' logs filter together.
     */
    public static final String TAG = "BootManager";


    public CNTask(String name, boolean needWait) {
        super(name, needWait);
    }

    @Override
    public void run() {
        doLog(TAG, mName + ":start--->"+System.currentTimeMillis());
        try {
            doTask();
        } catch (Exception e) {
            CNLog.e(TAG, e);
        }
        doLog(TAG, mName + ":end--->"+System.currentTimeMillis());
    }

    private void doLog(String tag, String msg){
        Log.v(tag, msg);
    }

    public abstract void doTask();
}
