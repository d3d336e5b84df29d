package com.alibaba.wireless.voiceofusers;

import android.os.Build;

import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the user-feedback library's manager (com.alibaba.wireless.voiceofusers). Its monitor
 * describes this device and the time it was prepared; it holds no log files. Called members only.
 */
public class FeedbackMgr {
    private static final FeedbackMgr INSTANCE = new FeedbackMgr();

    private final IMonitor monitor = new IMonitor() {
        private long preparedAt;

        @Override
        public void prepare() {
            preparedAt = System.currentTimeMillis();
        }

        @Override
        public List<LogElement> outputDesc() {
            List<LogElement> list = new ArrayList<>();
            list.add(new LogElement("device", Build.MANUFACTURER + " " + Build.MODEL));
            list.add(new LogElement("os", "Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"));
            list.add(new LogElement("time", String.valueOf(preparedAt)));
            return list;
        }

        @Override
        public List<LogElement> outputFile() {
            return new ArrayList<>();
        }
    };

    public static FeedbackMgr getInstance() {
        return INSTANCE;
    }

    public IMonitor getMonitor() {
        return monitor;
    }
}
