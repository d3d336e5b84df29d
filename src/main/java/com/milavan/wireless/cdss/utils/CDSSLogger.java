/*
 * Formats and routes the module's log calls. d, i and w fill "{}" placeholders in the message from
 * the varargs through appendLogMessage, prefix the tag with MODULE, and cut the text into pieces
 * of at most SPLIT_COUNT characters. Each piece goes to sLogAdapter when one is set, or to
 * android.util.Log otherwise. e and its alias error reach the same sinks without formatting or
 * splitting, and reportLog forwards only to the adapter, optionally sampled. The only mutable
 * state is the static sLogAdapter, which every method reads at call time.
 */
package com.milavan.wireless.cdss.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;

public class CDSSLogger {

    /**
     * Prepended to every tag with a dot, so a name of "DB" is logged under "dorado.DB".
     */
    public static final String MODULE = "dorado";

    //log第一级分类
    public static final String ERROR_TAG = "ERROR"; //错误日志
    public static final String INIT_TAG = "INIT"; //初始化
    public static final String REQUEST_TAG = "REQUEST"; //请求
    public static final String ACK_TAG = "ACK"; //发消息
    public static final String UPWARD_TAG = "UPWARD"; //状态上报
    public static final String DATA_TAG = "DATA";
    public static final String SYNC_SEQUENCE_TAG = "SYNC_SEQUENCE";
    public static final String DELAY = "DELAY";
    public static final String TAG_DB = "DB";
    public static final String JSON_PARSE = "JSON_PARSE";
    public static final String TAG_DB_CONFIG = "DB_CONFIG";
    public static final String TAG_SYNC_DATA = "DB_SYNC_DATA";
    public static final String ERROR_TRACK_TAG = "TRACK";

    public static final String MTOP_CHANNEL = "MTOP";

    public static final String MQTT_CHANNEL = "MQTT";

    // 单条日志的最大长度，超出部分分段输出
    public static final int SPLIT_COUNT = 1000;

    public static final String REPORT_TYPE_MTOP = "dorado_mtop";

    /**
     * When null, d, i, w and e fall back to android.util.Log and reportLog does nothing; as a
     * public static, setting it changes every later call.
     */
    public static LogAdapter sLogAdapter;

    public static void d(String name, String message, Object... args) {
        name = MODULE + "." + name;
        String[] logs = splitLog(appendLogMessage(message, args));
        for (String log : logs) {
            if (sLogAdapter != null) {
                sLogAdapter.d(name, log);
            } else {
                Log.d(name, appendLogMessage(message, args));
            }
        }
    }

    /**
     * Returns the text whole when it fits, else ceil(length / SPLIT_COUNT) consecutive pieces;
     * 2500 characters give 2 + 1 = 3 pieces covering [0,1000), [1000,2000) and [2000,2500), while
     * exactly 2000 gives two.
     */
    private static String[] splitLog(String log) {
        if (log.length() <= SPLIT_COUNT) {
            return new String[]{log};
        }
        int arrayLength = log.length() / SPLIT_COUNT + (log.length() % SPLIT_COUNT == 0 ? 0 : 1);
        String[] logArray = new String[arrayLength];
        int index = 0;
        while (index < arrayLength) {
            int begin = index * SPLIT_COUNT;
            index = index + 1;
            int end = index * SPLIT_COUNT;
            // Only the last piece can be short, so its end is clamped to the text length.
            if (end > log.length()) {
                end = log.length();
            }
            logArray[index - 1] = log.substring(begin, end);
        }
        return logArray;
    }

    public static void i(String name, String message, Object... args) {
        name = MODULE + "." + name;
        String[] logs = splitLog(appendLogMessage(message, args));
        for (String log : logs) {
            if (sLogAdapter != null) {
                sLogAdapter.i(name, log);
            } else {
                Log.i(name, appendLogMessage(message, args));
            }
        }
    }

    /**
     * Each argument in turn replaces the first remaining "{}", and once none remain the rest are
     * appended after a "|"; "a={} b={}" with 1, 2, 3 becomes "a=1 b=2|3". With null or no
     * arguments the message comes back unchanged.
     */
    public static String appendLogMessage(String logMessage, Object[] messages) {
        if (null != messages && messages.length != 0) {
            for (Object message : messages) {
                String messageForPrint = getString(message);
                if (logMessage.contains("{}")) {
                    // replaceFirst treats the replacement as a regex replacement, so the arg's text
                    // is quoted to keep any "$" or "\" literal.
                    logMessage = logMessage.replaceFirst("\\{\\}", Matcher.quoteReplacement(messageForPrint));
                } else {
                    logMessage += "|" + messageForPrint;
                }
            }

            return logMessage;
        } else {
            return logMessage;
        }
    }

    /**
     * Strings skip JSON.toJSONString, which would wrap them in quotes; byte arrays are decoded
     * with the platform default charset, and anything fastjson cannot serialize becomes an empty
     * string instead of throwing.
     */
    private static String getString(Object message) {
        if (message instanceof byte[]) {
            return new String((byte[]) message);
        } else if (message instanceof String) {
            return (String) message;
        } else {
            try {
                return JSON.toJSONString(message);
            } catch (Throwable e) {
                return "";
            }
        }
    }

    public static void w(String name, String message, Object... args) {
        name = MODULE + "." + name;
        String[] logs = splitLog(appendLogMessage(message, args));
        for (String log : logs) {
            if (sLogAdapter != null) {
                sLogAdapter.w(name, log);
            } else {
                Log.w(name, appendLogMessage(message, args));
            }
        }
    }

    /**
     * Unlike d, i and w, the message is neither formatted nor split, and the throwable is passed
     * through to the sink.
     */
    public static void e(String name, String message, Throwable throwable) {
        name = MODULE + "." + name;
        if (sLogAdapter != null) {
            sLogAdapter.e(name, message, throwable);
        } else {
            Log.e(name, message, throwable);
        }
    }

    public static void debug(String name, String message, Object... args) {
        d(name, message, args);
    }

    public static void warn(String name, String message, Object... args) {
        w(name, message, args);
    }

    public static void error(String name, String message, Throwable throwable) {
        e(name, message, throwable);
    }

    /**
     * A null array yields an empty list; otherwise the list is fixed-size and backed by the given
     * array.
     */
    public static <T> List<T> asList(T... ts) {
        if (ts == null) {
            return Collections.emptyList();
        }
        try {
            return Arrays.asList(ts);
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    public static void reportLog(final String logInfo) {
        if (sLogAdapter != null) {
            sLogAdapter.reportLog(logInfo);
        }
    }

    /**
     * Reports with probability 1/sampleRate, about one call in ten for 10; sampleRate must be
     * positive, since Random.nextInt throws IllegalArgumentException otherwise.
     */
    public static void reportLog(final String logInfo, int sampleRate) {
        final Random random = new Random();
        if (random.nextInt(sampleRate) == 0) {
            if (sLogAdapter != null) {
                sLogAdapter.reportLog(logInfo);
            }
        }
    }
}
