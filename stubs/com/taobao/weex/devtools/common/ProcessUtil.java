// Stand-in for the Weex devtools helper that names the current process (read from /proc).
package com.taobao.weex.devtools.common;

import java.io.FileInputStream;
import java.io.IOException;

public class ProcessUtil {
    public static String getProcessName() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            while (end < n && buf[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buf, 0, end, "UTF-8") : null;
        } catch (IOException e) {
            return null;
        }
    }
}
