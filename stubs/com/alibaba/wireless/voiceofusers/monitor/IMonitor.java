package com.alibaba.wireless.voiceofusers.monitor;

import java.util.List;

/**
 * Stand-in for the user-feedback library's monitor (com.alibaba.wireless.voiceofusers): it gathers
 * the app's state as titled entries for a feedback report. Called members only.
 */
public interface IMonitor {

    void prepare();

    List<LogElement> outputDesc();

    List<LogElement> outputFile();

    class LogElement {
        public String title;
        public String desc;

        public LogElement(String title, String desc) {
            this.title = title;
            this.desc = desc;
        }
    }
}
