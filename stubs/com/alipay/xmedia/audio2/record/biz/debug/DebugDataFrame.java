package com.alipay.xmedia.audio2.record.biz.debug;

import com.alipay.xmedia.common.biz.log.Logger;

/**
 * Stand-in for the media SDK's frame debug trace: counts the bytes received and sent in one
 * recording and writes the totals to the log.
 */
public class DebugDataFrame {
    private static final Logger LOGGER = new Logger("AudioRecord.DebugDataFrame");
    private static long received;
    private static long sent;

    public static synchronized void resetSend() {
        received = 0;
        sent = 0;
    }

    public static synchronized void printRecv(int length, int frameSize) {
        received += length;
        LOGGER.p("recv " + length + " frameSize=" + frameSize);
    }

    public static synchronized void printSend(int length, int lastSent, boolean collected, boolean end) {
        sent += length;
        LOGGER.p("send " + length + " last=" + lastSent + " collected=" + collected + " end=" + end);
    }

    public static synchronized void writeEncodeLength() {
        LOGGER.d("encoded received=" + received + " sent=" + sent);
    }
}
