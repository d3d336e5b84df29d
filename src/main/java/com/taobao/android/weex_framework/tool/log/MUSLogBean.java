/*
 * Display record for one log line, with the time already formatted by MUSLogUtil and any Throwable
 * message folded into msg.
 */
package com.taobao.android.weex_framework.tool.log;

public class MUSLogBean {
    public CharSequence errorMsg;
    public String time;
    public int level;
    public String tag;
    public String msg;

    public MUSLogBean(long time, int level, String tag, String msg, Throwable throwable) {
        this.level = level;
        this.msg = msg;
        this.tag = tag;
        if (throwable != null) {
            // A null msg becomes the text null followed by the throwable line.
            this.msg += "\n" + "Throwable: " + throwable.getMessage();
        }
        this.time = MUSLogUtil.formatTime(time);
    }

    public MUSLogBean(long time, int level, String tag, String msg) {
        this(time, level, tag, msg, null);
    }

}
