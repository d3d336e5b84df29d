/* Stand-in for the Unicorn (Weex 2) renderer: its logger, writing to the Android log. */
package io.unicorn;

public class Log {
    public static void v(String tag, String message) {
        android.util.Log.v(tag, message);
    }
}
