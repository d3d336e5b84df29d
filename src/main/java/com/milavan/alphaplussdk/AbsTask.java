/*
 * Lets subclasses supply only a run() body; each constructor passes its name, UI-thread flag or
 * priority straight to Task.
 */
package com.milavan.alphaplussdk;

/**
 * 抽象任务：doRun 中同步执行 run()，执行完毕后立即回调 onFinish
 */
public abstract class AbsTask extends Task {
    public AbsTask(String n) {
        super(n);
    }

    public AbsTask(String n, boolean in_ui_thread) {
        super(n, in_ui_thread);
    }

    public AbsTask(String n, int priority) {
        super(n, priority);
    }

    @Override
    public void doRun(OnFinishListener listener) {
        // If run() throws, onFinish is never called.
        run();
        listener.onFinish();
    }

    public abstract void run();
}
