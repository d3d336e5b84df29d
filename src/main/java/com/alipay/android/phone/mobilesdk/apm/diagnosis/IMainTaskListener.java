package com.alipay.android.phone.mobilesdk.apm.diagnosis;

/** Receives the main thread's message dispatch and finish events of one capture section. */
interface IMainTaskListener {
    void onStart();

    void onRestart(boolean isClicking);

    void onStop();

    void onCancel();

    void onUpdateDispatchMainTask(long when, String msg);

    void onUpdateFinishMainTask(long when, String msg, boolean handlerFinish);

    void onUpdateSubTask(long when, String msg);
}
