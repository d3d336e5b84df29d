/*
 * Samples this process's memory and thread figures and reports them as cost metrics.
 * MemInfoMonitor fills a map from Debug.MemoryInfo stats, heap usage against the large memory
 * class, and VmSize, VmRSS and Threads read from /proc/<pid>/status. run() takes one sample: an
 * instance built with only a logger stores it as the baseline in AlipayApmMonitorCallback, while
 * one built with cluster and page ids logs each chosen field, logs any rise over the stored
 * baseline, and then replaces the baseline. The logger is a static field set by either
 * constructor, so a constructor must run before any sampling logs.
 */
package com.alipay.android.phone.fulllinktracker.biz.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.biz.AlipayApmMonitorCallback;
import com.alipay.mobile.quinox.utils.ContextHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlipayPerformMonitorUtil implements Runnable {
    private static final String TAG = "FLink.AlipayPerform";

    /**
     * Taken once at class load from ContextHolder's context and shared by getMemoryInfo.
     */
    private static ActivityManager activityManager = (ActivityManager) ContextHolder.getContext()
            .getSystemService(Context.ACTIVITY_SERVICE);


    public static class MemInfoMonitor {

        /**
         * Returns false below API 23, where getMemoryStats does not exist, when no memory info is
         * available, or when any step throws; in that case the map may hold partial entries.
         */
        private static boolean dumpMemInfo(Map<String, String> map) {
            if (Build.VERSION.SDK_INT < 23)
                return false;

            long t0 = System.currentTimeMillis();
            Debug.MemoryInfo memInfo = getMemoryInfo();
            if (memInfo == null) {
                mlog.d(TAG, "memInfo is null");
                return false;
            }

            try {
                map.putAll(memInfo.getMemoryStats());

                long maxAppMemorySize = 0;
                long usedAppMemorySize = 0;
                long percentJavaMem = 0;

                ActivityManager am = (ActivityManager) ContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    // The large memory class is in MB while the heap figures are in kB, hence the
                    // * 1024: 102400 kB used against 512 MB gives 102400*100/524288 = 19 percent.
                    // A zero class throws ArithmeticException, which is caught below and returned
                    // as false.
                    maxAppMemorySize = am.getLargeMemoryClass(); //M
                    // Falls back to dalvikPrivateDirty when the stats lack summary.java-heap.
                    usedAppMemorySize = map.get("summary.java-heap") != null ? Long.parseLong(map.get("summary.java-heap")) : memInfo.dalvikPrivateDirty;
                    percentJavaMem = usedAppMemorySize * 100 / (maxAppMemorySize * 1024);
                    map.put("percentJavaMem", String.valueOf(percentJavaMem));
                    map.put("javaHeap", String.valueOf(usedAppMemorySize));
                }
                // Only the keys getVmSize actually found are copied, so a missing /proc line
                // leaves that key absent.
                HashMap<String,String> exInfo = getVmSize();

                if (exInfo.containsKey("VmSize")) {
                    map.put("VmSize", exInfo.get("VmSize"));
                }
                if (exInfo.containsKey("VmRSS")) {
                    map.put("VmRSS", exInfo.get("VmRSS"));
                }
                if (exInfo.containsKey("Threads")) {
                    map.put("Threads", exInfo.get("Threads"));
                }

            } catch (Throwable e) {
                mlog.w(TAG, e.toString());
                return false;
            }
            long t1 = System.currentTimeMillis();
            mlog.e(TAG, "getTotalMemory cost:" + (t1 - t0) + " VmRSS is " + map.get("VmRSS")
                    + " Vmsize is " + map.get("VmSize") + " threadCount is " + map.get("Threads")
                    + " total-pss is " + map.get("summary.total-pss") + " nativeHeap is " + map.get("summary.native-heap")
                    + " javaHeap is " + map.get("javaHeap"));

            return true;
        }

        /**
         * Asks for this pid's info only; an empty array or any throwable, including one from a
         * null manager, yields null. Because it is synchronized, concurrent samples query one at a
         * time.
         */
        private static synchronized Debug.MemoryInfo getMemoryInfo() {
            try {
                Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(new int[]{ android.os.Process.myPid() });
                if (processMemoryInfo.length > 0) {
                    return processMemoryInfo[0];
                } else {
                    return null;
                }
            } catch (Throwable e) {
                return null;
            }
        }


        private static int getAppId() {
            return android.os.Process.myPid();
        }

        /**
         * Keeps the first digit run on VmSize, VmRSS and Threads lines, e.g. "VmRSS:  183204 kB"
         * gives "183204", so values stay in the file's kB. Any failure, including a missing file,
         * returns whatever was collected so far, possibly nothing.
         */
        static public HashMap<String,String> getVmSize(){

            HashMap<String,String> map = new HashMap<String, String>();
            String path = String.format("/proc/%s/status", getAppId());
            String status = null;
            try {
                status = getStringFromFile(path);
                // Trimming drops the newline that convertStreamToString adds after the last line.
                status = status.trim();
                String[] szStatus = status.split("\n");
                for (String line : szStatus) {
                    if (line.startsWith("VmSize")) {
                        Pattern p = Pattern.compile("\\d+");
                        Matcher matcher = p.matcher(line);
                        if (matcher.find()){
                            map.put("VmSize", matcher.group());
                        }

                    } else if (line.startsWith("VmRSS")) {
                        Pattern p = Pattern.compile("\\d+");
                        Matcher matcher = p.matcher(line);
                        if (matcher.find()){
                            map.put("VmRSS", matcher.group());
                        }


                    } else if (line.startsWith("Threads")) {
                        Pattern p = Pattern.compile("\\d+");
                        Matcher matcher = p.matcher(line);
                        if (matcher.find()){
                            map.put("Threads", matcher.group());
                        }

                    }
                }
            } catch (Exception e) {
                // do nothing
            }
            return map;
        }

        /**
         * Each line gets a '\n' appended, so the result ends in one; I/O errors escape unchecked
         * through sneakyThrow.
         */
        protected static String convertStreamToString(InputStream is) {
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable t2) {
                        throw sneakyThrow(t2);
                    }
                }
            }
            return sb.toString();
        }


        /**
         * The stream is closed in finally even when reading fails; the read error then propagates
         * unchecked.
         */
        protected static String getStringFromFile(String filePath) {
            File file = new File(filePath);
            FileInputStream fin = null;
            String result = null;
            try {
                fin = new FileInputStream(file);
                result = convertStreamToString(fin);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (Throwable t2) {
                        throw sneakyThrow(t2);
                    }
                }
            }
            return result;
        }
        /**
         * The unchecked cast lets a checked exception leave without a throws clause; the
         * RuntimeException return type only lets callers write throw sneakyThrow(t) so the
         * compiler sees that path end.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
            throw (T) t;
        }
    }

    public static class ThreadMonitor {
        /**
         * Climbs to the root thread group so activeCount estimates threads across all groups, not
         * just the caller's; returns false after logging any error.
         */
        private static boolean dumpThreadNum(Map<String, String> cost) {
            try {
                ThreadGroup root = Thread.currentThread().getThreadGroup();
                while (root.getParent() != null) {
                    root = root.getParent();
                }
                cost.put("threadCount", String.valueOf(root.activeCount()));
                return true;
            } catch (Throwable t) {
                mlog.e(TAG, "Fill cost data for thread error", t);
            }
            return  false;
        }
    }

    /**
     * True for the logger-only constructor, so run stores a baseline instead of logging costs.
     */
    private boolean isRecordBackMem;
    private String mClusterId;
    private String mPageId;

    private static IFLLog mlog;

    public AlipayPerformMonitorUtil(IFLLog log, String clusterId, String pageId) {
        mlog = log;
        mClusterId = clusterId;
        mPageId = pageId;
        isRecordBackMem = false;
    }

    public AlipayPerformMonitorUtil(IFLLog log) {
        mlog = log;
        isRecordBackMem = true;
    }

    @Override
    public void run() {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            if (!MemInfoMonitor.dumpMemInfo(map)) {
                return;
            }

            if (isRecordBackMem) {
                AlipayApmMonitorCallback.setBackMeminfo(map);
            } else {
                // Snapshot stored by the previous run in either mode; only fields found in it get
                // a diff.
                HashMap<String, String> backMap = AlipayApmMonitorCallback.getBackMeminfo();

                // Only seven fields are reported; the two summary stats are renamed to nativeHeap
                // and totalPss, and every other field is skipped.
                for (String field : map.keySet()) {
                    String key = field;
                    if ("percentJavaMem".equals(field)) {
                        key = field;
                    } else if ("VmSize".equals(field)) {
                        key = field;
                    } else if ("javaHeap".equals(field)) {
                        key = field;
                    } else if ("Threads".equals(field)) {
                        key = field;
                    } else if ("VmRSS".equals(field)) {
                        key = field;
                    } else if ("summary.native-heap".equals(field)) {
                        key = "nativeHeap";
                    } else if ("summary.total-pss".equals(field)) {
                        key = "totalPss";
                    } else {
                        continue;
                    }

                    FullLinkSdk.getCommonApi().logCost(key, Math.round(Double.valueOf(map.get(field))), mClusterId, mPageId, true);
                    if (backMap.containsKey(field)) {
                        // Unlike the rounding through Double above, Long.valueOf needs an integer
                        // string; a NumberFormatException lands in the outer catch and ends the
                        // loop before the baseline is replaced. Example: VmRSS 200000 now and
                        // 180000 before logs diff_VmRSS 20000, while a drop or no change logs
                        // nothing.
                        Long delta = Long.valueOf(map.get(field)) - Long.valueOf(backMap.get(field));
                        if (delta > 0) {
                            FullLinkSdk.getCommonApi().logCost(("diff_" + key), delta, mClusterId, mPageId, true);
                        }
                    }
                }
                // The new sample becomes the baseline for the next run.
                AlipayApmMonitorCallback.setBackMeminfo(map);
            }
        } catch (Throwable t) {
            mlog.e(TAG, "AlipayPerformMonitorUtil.run error", t);
        }
    }
}
