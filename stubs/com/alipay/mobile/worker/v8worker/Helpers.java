package com.alipay.mobile.worker.v8worker;

/** Stand-in for the V8 (J2V8) worker's log helpers. */
class Helpers {
    /** A message over 3000 characters keeps its first and last 1500, joined by " ... ". */
    static String makeLogMsg(String msg) {
        if (msg == null || msg.length() <= 3000) {
            return msg;
        }
        return msg.substring(0, 1500).trim() + " ... " + msg.substring(msg.length() - 1500).trim();
    }
}
