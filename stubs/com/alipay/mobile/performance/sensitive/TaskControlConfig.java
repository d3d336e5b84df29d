package com.alipay.mobile.performance.sensitive;

/** Stand-in for the mPaaS thread-control settings of a scene: force mode, time limit (s), stop callback and whether log writing may go on. */
public class TaskControlConfig {
    public interface IStopReasonCallback {
        void onStop(int stopReasonCode);
    }

    private boolean force;
    private int overTime;
    private IStopReasonCallback stopReasonCallback;
    private boolean passWriteLog;

    public boolean isForce() {
        return force;
    }

    public int getOverTime() {
        return overTime;
    }

    public IStopReasonCallback getStopReasonCallback() {
        return stopReasonCallback;
    }

    /** Whether log writing may go on while the scene runs. */
    public boolean isPassWriteLog() {
        return passWriteLog;
    }

    public static class Builder {
        private final TaskControlConfig config = new TaskControlConfig();

        public Builder setForce(boolean force) {
            config.force = force;
            return this;
        }

        public Builder setOverTime(int overTime) {
            config.overTime = overTime;
            return this;
        }

        public Builder setStopReasonCallback(IStopReasonCallback callback) {
            config.stopReasonCallback = callback;
            return this;
        }

        public Builder setPassWriteLog(boolean passWriteLog) {
            config.passWriteLog = passWriteLog;
            return this;
        }

        public TaskControlConfig build() {
            return config;
        }
    }
}
